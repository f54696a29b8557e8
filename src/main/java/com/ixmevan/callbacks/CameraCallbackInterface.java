package com.ixmevan.callbacks;

/**
 * The item picked in the camera/gallery chooser.
 */
public interface CameraCallbackInterface {

    void action(int selection);
}
