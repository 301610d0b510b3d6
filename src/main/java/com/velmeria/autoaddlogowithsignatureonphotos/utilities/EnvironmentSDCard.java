package com.velmeria.autoaddlogowithsignatureonphotos.utilities;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the storage volumes that the app can see, one Device per volume root.
 */
public class EnvironmentSDCard {

    private static final String TYPE_PRIMARY = "intern";
    private static final String TYPE_SD = "MicroSD";

    /**
     * One entry per external files dir of the app; each dir is mapped back to its volume root.
     */
    public static Device[] getExternalStorage(Context context) {
        ArrayList<Device> devices = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                // A volume that is not mounted gives a null entry.
                if (dir != null) {
                    devices.add(new Device(dir));
                }
            }
        }
        return devices.toArray(new Device[0]);
    }

    public static class Device {
        private final String mPath;
        private final String mType;
        private final boolean mAvailable;

        Device(File filesDir) {
            String path = filesDir.getAbsolutePath();
            // The files dir is <root>/Android/data/<package>/files.
            int index = path.indexOf("/Android/data/");
            mPath = index > 0 ? path.substring(0, index) : path;
            mType = Environment.isExternalStorageRemovable(filesDir) ? TYPE_SD : TYPE_PRIMARY;
            mAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(filesDir));
        }

        public String getType() {
            return mType;
        }

        public boolean isAvailable() {
            return mAvailable;
        }

        public String getAbsolutePath() {
            return mPath;
        }
    }
}
