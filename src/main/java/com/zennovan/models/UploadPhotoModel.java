/*
 * Wraps a selected photo with an upload state that starts PENDING, copying only its original path
 * and checked flag.
 */
package com.zennovan.models;

import com.photoselector.model.PhotoModel;

public class UploadPhotoModel extends PhotoModel {

    public enum UploadResult {
        PENDING, SUCCESS, FAILURE, UPLOADING
    }

    public UploadResult uploadResult = UploadResult.PENDING;

    public UploadPhotoModel(PhotoModel photoModel) {
        super(photoModel.getOriginalPath(), photoModel.isChecked());
    }
}
