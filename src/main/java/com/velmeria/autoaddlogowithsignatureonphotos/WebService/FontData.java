/*
 * Holds one font name and makes it Parcelable so it can pass between Android components:
 * writeToParcel writes the single string, and CREATOR rebuilds the object through the Parcel
 * constructor, which reads it back.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.WebService;

import android.os.Parcel;
import android.os.Parcelable;

public class FontData implements Parcelable
{
    private String font_name;

    protected FontData(Parcel in) {
        font_name = in.readString();
    }

    /**
     * Leaves font_name null until setFontName is called; writeString and readString carry a null
     * through a parcel as null.
     */
    public FontData()
    {
    }

    public static final Creator<FontData> CREATOR = new Creator<FontData>() {
        @Override
        public FontData createFromParcel(Parcel in) {
            return new FontData(in);
        }

        @Override
        public FontData[] newArray(int size) {
            return new FontData[size];
        }
    };

    public String getFontName() {
        return font_name;
    }

    public void setFontName(String font_name) {
        this.font_name = font_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(font_name);
    }
}
