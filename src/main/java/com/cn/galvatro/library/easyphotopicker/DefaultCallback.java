package com.cn.galvatro.library.easyphotopicker;

/**
 * EasyImage.Callbacks with an empty onImagePickerError and onCanceled, so a caller only has to
 * write onImagePicked.
 */
public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
