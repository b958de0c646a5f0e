package com.melvolio.ramadan.Time.items;

/**
 * One city of ramadan_time. lat, lng and zone are numbers as text (zone is the UTC offset), read
 * with Double.parseDouble by the callers.
 */
public class DetailItem {
    private String id;
    private String city;
    private String lat;
    private String lng;
    private String zone;

    public DetailItem() {
    }

    public DetailItem(String id, String city, String lat, String lng, String zone) {
        this.id = id;
        this.city = city;
        this.lat = lat;
        this.lng = lng;
        this.zone = zone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
