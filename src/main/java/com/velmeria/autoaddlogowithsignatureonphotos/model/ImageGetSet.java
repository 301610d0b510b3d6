/*
 * Plain holder for one image's record: a path string plus six int values, with a getter and setter
 * for each and no checks on what is stored. Callers either fill every field through the
 * seven-argument constructor or start empty and use the setters.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.model;

/**
 * For Setting and Getting Image Details
 */
public class ImageGetSet {

    private int sign;
    private String img_path;
    private int done;
    private int fired;
    private int pending;
    private int gps;
    private int date;

    /**
     * Leaves img_path null and every int field at 0 until the setters are called.
     */
    public ImageGetSet() {

    }

    /**
     * Argument order differs from field order: path, pending, done, fired, date, sign, gps. Six
     * arguments share type int, so passing them in declaration order would silently swap values.
     */
    public ImageGetSet(String img_path, int pending, int done, int fired, int date, int sign, int gps) {
        this.img_path = img_path;
        this.pending = pending;
        this.done = done;
        this.fired = fired;
        this.date = date;
        this.sign = sign;
        this.gps = gps;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getFired() {
        return fired;
    }

    public void setFired(int fired) {
        this.fired = fired;
    }

    public int getGps() {
        return gps;
    }

    public void setGps(int gps) {
        this.gps = gps;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public int getPending() {
        return pending;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }


}
