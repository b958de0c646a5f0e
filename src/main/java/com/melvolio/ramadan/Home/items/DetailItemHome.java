package com.melvolio.ramadan.Home.items;

/**
 * One city of ramadan_time as read for the home screen; the fields match those of DetailItem.
 */
public class DetailItemHome {
    private String id;
    private String city;
    private String lat;
    private String lng;
    private String zone;

    public DetailItemHome(String id, String city, String lat, String lng, String zone) {
        this.id = id;
        this.city = city;
        this.lat = lat;
        this.lng = lng;
        this.zone = zone;
    }
}
