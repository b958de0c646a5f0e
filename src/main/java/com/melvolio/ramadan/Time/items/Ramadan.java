package com.melvolio.ramadan.Time.items;

/**
 * One day of yearly: its id, its date as "MMM-dd" (e.g. "Mar-01") and its number.
 */
public class Ramadan {
    private String id;
    private String date;
    private String no;

    public Ramadan() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
