package com.obnora.smartbet.modelclass;

/**
 * One child of the Announcement node: the text a screen shows when the location is its own.
 */
public class Announcement {
    private String announcement;
    private int location;

    public String getAnnouncement() {
        return announcement;
    }

    public int getLocation() {
        return location;
    }
}
