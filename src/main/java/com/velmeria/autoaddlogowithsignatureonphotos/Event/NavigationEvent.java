/*
 * Carries a fragment, a tag and an integer position as one value; the three values are fixed in
 * the constructor and only read back through the getters, since no setters exist.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.Event;

import android.support.v4.app.Fragment;

public class NavigationEvent {

    private Fragment mFragment;
    private String mTag;
    private int mPosition;

    public NavigationEvent(Fragment fragment, String tag,int position) {
        mFragment = fragment;
        mTag = tag;
        this.mPosition = position;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public int getPosition() {
        return mPosition;
    }

    public String getTag() {
        return mTag;
    }
}
