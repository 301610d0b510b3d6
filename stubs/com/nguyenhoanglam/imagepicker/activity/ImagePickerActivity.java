// Small stand-in for the image picker library's ImagePickerActivity: a plain list of the device's
// images (newest first); a tap returns that one image in the "selectedImages" extra with
// RESULT_OK, back returns RESULT_CANCELED. Folder mode and the camera option are not offered.
package com.nguyenhoanglam.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

public class ImagePickerActivity extends Activity {

    private final ArrayList<Image> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(ImagePicker.EXTRA_IMAGE_TITLE);
        if (title != null) {
            setTitle(title);
        }

        ArrayList<String> names = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        // The stub queries MediaStore at once without asking for the storage permission, unlike
        // the library's picker, which requests read access before it loads images.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Image image = new Image(cursor.getLong(0), cursor.getString(1), cursor.getString(2));
                    images.add(image);
                    names.add(cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }

        // The stub lists only display names in a plain text ListView, unlike the library's picker,
        // which shows image thumbnails in a grid.
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<Image> selected = new ArrayList<>();
                selected.add(images.get(position));
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", selected));
                finish();
            }
        });
        setContentView(listView);
    }
}
