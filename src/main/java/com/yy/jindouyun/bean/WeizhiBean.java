/*
 * Carries one location report as three strings (address, coordinate, time), set field by field and
 * read back through plain getters and setters; nothing is checked or converted.
 */
package com.yy.jindouyun.bean;

/**
 * One location entry posted to lead/updateLocation ("lng,lat" coordinate).
 */
public class WeizhiBean {
    private String address;
    private String coordinate;
    private String time;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
