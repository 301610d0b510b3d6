package com.velmeria.autoaddlogowithsignatureonphotos;

/**
 * Holds the app's custom permission name as a string constant.
 */
public final class Manifest {
    public static final class permission {
        /**
         * <p><strong>Internal use only.</strong>
         * Permission necessary for GCM.
         */
        public static final String C2D_MESSAGE = "com.velmeria.autoaddlogowithsignatureonphotos.permission.C2D_MESSAGE";
    }
}
