// Small stand-in for the image picker library's ImagePicker: starts ImagePickerActivity for a
// result, titled with imageTitle. The stand-in lists single images only, so the other options are
// accepted and not used. The native library calls these methods through JNI, so the signatures
// must stay as they are.
package com.nguyenhoanglam.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    static final String EXTRA_IMAGE_TITLE = "imageTitle";

    private final Activity activity;
    private String imageTitle;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker folderTitle(String folderTitle) {
        return this;
    }

    public ImagePicker imageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
        return this;
    }

    public ImagePicker single() {
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker imageDirectory(String imageDirectory) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_IMAGE_TITLE, imageTitle);
        activity.startActivityForResult(intent, requestCode);
    }
}
