/*
 * Reports a saved file's path and whether saving succeeded.
 */
package com.media.camera;

public interface FileCallback {
    void onFileSaved(String savePath, boolean success);
}
