package com.app.Immerch.listener;

import java.io.File;

/**
 * Receives the face image captured for a registration.
 */
public interface AddFaceListener {
    void onAddFace(File file);
}
