/*
 * A text item paired with a selected flag, made Parcelable so lists of items can be passed between
 * Android components in a Parcel. writeToParcel and the private Parcel constructor must handle the
 * same fields in the same order: the string first, then a byte for the flag.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleItemListModel implements Parcelable {

    private String itemData;
    private boolean isSelected;

    /**
     * Starts with an empty string rather than null, and unselected.
     */
    public SingleItemListModel() {
        super();
        itemData = "";
        isSelected = false;
    }

    private SingleItemListModel(Parcel in) {
        itemData = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        isSelected = in.readByte() != 0;
    }

    public SingleItemListModel(String itemData, boolean isSelected) {
        super();
        this.itemData = itemData;
        this.isSelected = isSelected;
    }

    public static final Creator<SingleItemListModel> CREATOR = new Creator<SingleItemListModel>() {
        @Override
        public SingleItemListModel createFromParcel(Parcel in) {
            return new SingleItemListModel(in);
        }

        @Override
        public SingleItemListModel[] newArray(int size) {
            return new SingleItemListModel[size];
        }
    };

    public String getItemData() {
        return itemData;
    }

    public void setItemData(String itemData) {
        this.itemData = itemData;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemData);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
