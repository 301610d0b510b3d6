/*
 * Holds one entry describing another app: a numeric id, a name, a package name, a short URL and an
 * icon URL, each read and replaced through its own getter and setter.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.model;

/**
 *
 * For Setting And Getting Other App details
 */

public class OtherAppGetSet {

    private int id;
    private String app_name, app_package_name;
    private String app_short_url, app_icon_url;

    /**
     * This is the only constructor, so every instance starts with all five values. Nothing checks
     * them, so null strings are kept as given.
     */
    public OtherAppGetSet(int id, String app_name, String app_package_name, String app_short_url, String app_icon_url) {
        this.id = id;
        this.app_name = app_name;
        this.app_package_name = app_package_name;
        this.app_short_url = app_short_url;
        this.app_icon_url = app_icon_url;
    }

    public String getApp_icon_url() {
        return app_icon_url;
    }

    public void setApp_icon_url(String app_icon_url) {
        this.app_icon_url = app_icon_url;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public void setApp_package_name(String app_package_name) {
        this.app_package_name = app_package_name;
    }

    public String getApp_short_url() {
        return app_short_url;
    }

    public void setApp_short_url(String app_short_url) {
        this.app_short_url = app_short_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


}
