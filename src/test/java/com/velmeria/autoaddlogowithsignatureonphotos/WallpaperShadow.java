package com.velmeria.autoaddlogowithsignatureonphotos;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks, so the
 * screens that show the wallpaper use this one (robolectric.properties): a plain grey wallpaper.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    /** Set by a test: reading the wallpaper fails, as without the storage permission. */
    static boolean denied;

    @Implementation
    protected Drawable getDrawable() {
        if (denied) {
            throw new SecurityException("no storage permission");
        }
        return new ColorDrawable(Color.GRAY);
    }
}
