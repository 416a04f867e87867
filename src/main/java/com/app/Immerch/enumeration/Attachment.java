/*
 * Lists the attachment kinds, each with a fixed numeric id from 0 to 8 that matches its
 * declaration order.
 */
package com.app.Immerch.enumeration;

public enum Attachment {
    RECORDER(0),
    CAMERA(1),
    VIDEO_CAM(2),
    AUDIO(3),
    IMAGE(4),
    VIDEO(5),
    FILE(6),
    CONTACT(7),
    LOCATION(8);

    private int id;

    Attachment(int state) {
        this.id = state;
    }

    public int getId() {
        return id;
    }
}
