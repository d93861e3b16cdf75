// Stand-in for the photoselector library, which is not served: one picked image file.
package com.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {
    private String originalPath;
    private boolean isChecked;

    public PhotoModel() {
    }

    public PhotoModel(String originalPath, boolean isChecked) {
        this.originalPath = originalPath;
        this.isChecked = isChecked;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
