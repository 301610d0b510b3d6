/*
 * Wraps a JSON response made of a status string and a list of T items, with Gson mapping the keys
 * status and data onto its fields.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.WebService;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GenericArrayResponse<T> {
    // request response body fields
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Starts as an empty list, so an object whose data key never arrives still returns a list from
     * getValue.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<T> value = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<T> getValue() {
        return value;
    }

    public void setValue(ArrayList<T> value) {
        this.value = value;
    }
}
