/*
 * The three flows a face step can serve: adding a face, logging in or registering.
 */
package com.app.Immerch.enumeration;

public enum FaceAction {
    ADD_FACE,
    LOGIN_WITH_FACE,
    REGISTRATION
}
