package com.obnora.smartbet.modelclass;

/**
 * One child of the Matchs node: the location is the list it belongs to, the logo the result code
 * (0 waiting, 1 won, 2 lost) until the screens turn it into a drawable id.
 */
public class Matchs {
    private int location, logo;
    private String date, match, tip;

    public int getLocation() {
        return location;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getDate() {
        return date;
    }

    public String getMatch() {
        return match;
    }

    public String getTip() {
        return tip;
    }
}
