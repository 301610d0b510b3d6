// Small stand-in for the image picker library's ImagePicker: collects the options and starts
// ImagePickerActivity for a result. The native library calls these methods through JNI, so the
// signatures must stay as they are.
package com.nguyenhoanglam.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    static final String EXTRA_FOLDER_MODE = "folderMode";
    static final String EXTRA_FOLDER_TITLE = "folderTitle";
    static final String EXTRA_IMAGE_TITLE = "imageTitle";
    static final String EXTRA_SINGLE = "single";
    static final String EXTRA_SHOW_CAMERA = "showCamera";
    static final String EXTRA_IMAGE_DIRECTORY = "imageDirectory";

    private final Activity activity;
    private boolean folderMode;
    private String folderTitle;
    private String imageTitle;
    private boolean single;
    private boolean showCamera;
    private String imageDirectory;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker folderMode(boolean folderMode) {
        this.folderMode = folderMode;
        return this;
    }

    public ImagePicker folderTitle(String folderTitle) {
        this.folderTitle = folderTitle;
        return this;
    }

    public ImagePicker imageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
        return this;
    }

    public ImagePicker single() {
        this.single = true;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker imageDirectory(String imageDirectory) {
        this.imageDirectory = imageDirectory;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_FOLDER_MODE, folderMode);
        intent.putExtra(EXTRA_FOLDER_TITLE, folderTitle);
        intent.putExtra(EXTRA_IMAGE_TITLE, imageTitle);
        intent.putExtra(EXTRA_SINGLE, single);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_IMAGE_DIRECTORY, imageDirectory);
        activity.startActivityForResult(intent, requestCode);
    }
}
