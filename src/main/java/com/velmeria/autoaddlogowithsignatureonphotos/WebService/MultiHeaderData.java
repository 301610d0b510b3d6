/*
 * Carries one record of banner or header settings, with every field held as a string, and makes it
 * Parcelable so it can pass between Android components. The full constructor sets all fourteen
 * fields, while the two shorter ones set only four or five and leave the rest null. writeToParcel
 * and the Parcel constructor, reached through CREATOR, move the fields in one fixed order, and
 * that order is the contract between them.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.WebService;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiHeaderData implements Parcelable {

    /**
     * Every field is a String, including enable, multi_enable and is_clickable, so any check on
     * them compares text.
     */
    private String id;
    private String enable;
    private String multi_enable;
    private String type;
    private String user;
    private String banner_text;
    private String image_url;
    private String link;
    private String redirection;
    private String is_clickable;
    private String banner_color;
    private String text_color;
    private String last_modified_date;
    private String offer_inapp_id;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added, removed or
     * moved on one side only shifts every later value into the wrong field; for example, swapping
     * link and redirection here would put the stored redirection text into link.
     */
    protected MultiHeaderData(Parcel in) {
        id = in.readString();
        enable = in.readString();
        multi_enable = in.readString();
        type = in.readString();
        user = in.readString();
        banner_text = in.readString();
        image_url = in.readString();
        link = in.readString();
        redirection = in.readString();
        is_clickable = in.readString();
        banner_color = in.readString();
        text_color = in.readString();
        last_modified_date = in.readString();
        offer_inapp_id = in.readString();
    }

    /**
     * Lets Android rebuild instances from a parcel; newArray returns an array of the requested
     * size holding only nulls, for the framework to fill.
     */
    public static final Creator<MultiHeaderData> CREATOR = new Creator<MultiHeaderData>() {
        @Override
        public MultiHeaderData createFromParcel(Parcel in) {
            return new MultiHeaderData(in);
        }

        @Override
        public MultiHeaderData[] newArray(int size) {
            return new MultiHeaderData[size];
        }
    };

    public MultiHeaderData(String id, String enable, String multi_enable, String type, String user, String banner_text, String image_url, String link, String redirection, String is_clickable, String banner_color, String text_color, String last_modified_date, String offer_inapp_id) {
        this.id = id;
        this.enable = enable;
        this.multi_enable = multi_enable;
        this.type = type;
        this.user = user;
        this.banner_text = banner_text;
        this.image_url = image_url;
        this.link = link;
        this.redirection = redirection;
        this.is_clickable = is_clickable;
        this.banner_color = banner_color;
        this.text_color = text_color;
        this.last_modified_date = last_modified_date;
        this.offer_inapp_id = offer_inapp_id;
    }

    /**
     * Sets only multi_enable, type, link and redirection, and the other ten fields, id included,
     * stay null. Because writeString accepts null, such an object still parcels and reads back
     * with those nulls.
     */
    public MultiHeaderData(String multi_enable, String type, String link, String redirection) {
        this.multi_enable = multi_enable;
        this.type = type;
        this.link = link;
        this.redirection = redirection;
    }

    /**
     * Works like the four-argument constructor but also sets banner_text, which leaves nine fields
     * null.
     */
    public MultiHeaderData(String multi_enable, String type, String link, String redirection, String banner_text) {
        this.multi_enable = multi_enable;
        this.type = type;
        this.link = link;
        this.redirection = redirection;
        this.banner_text = banner_text;
    }

    /**
     * Returns 0 because only strings are written and no file descriptors go into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * These getters and setters store and return values unchanged, without validation, so null or
     * any text can be set.
     */
    public String getIs_clickable() {
        return is_clickable;
    }

    public void setIs_clickable(String is_clickable) {
        this.is_clickable = is_clickable;
    }

    public String getRedirection() {
        return redirection;
    }

    public void setRedirection(String redirection) {
        this.redirection = redirection;
    }

    public String getOffer_inapp_id() {
        return offer_inapp_id;
    }

    public void setOffer_inapp_id(String offer_inapp_id) {
        this.offer_inapp_id = offer_inapp_id;
    }

    public String getLast_modified_date() {
        return last_modified_date;
    }

    public void setLast_modified_date(String last_modified_date) {
        this.last_modified_date = last_modified_date;
    }

    public String getMulti_enable() {
        return multi_enable;
    }

    public void setMulti_enable(String multi_enable) {
        this.multi_enable = multi_enable;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getBanner_text() {
        return banner_text;
    }

    public void setBanner_text(String banner_text) {
        this.banner_text = banner_text;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBanner_color() {
        return banner_color;
    }

    public void setBanner_color(String banner_color) {
        this.banner_color = banner_color;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    /**
     * Writes all fourteen strings in declaration order, the same order the Parcel constructor
     * reads them back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(enable);
        parcel.writeString(multi_enable);
        parcel.writeString(type);
        parcel.writeString(user);
        parcel.writeString(banner_text);
        parcel.writeString(image_url);
        parcel.writeString(link);
        parcel.writeString(redirection);
        parcel.writeString(is_clickable);
        parcel.writeString(banner_color);
        parcel.writeString(text_color);
        parcel.writeString(last_modified_date);
        parcel.writeString(offer_inapp_id);
    }
}
