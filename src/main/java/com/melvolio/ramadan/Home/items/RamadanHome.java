/*
 * Holds one row of Ramadan timetable data as strings, with a getter and setter for each field. The
 * two filled constructors set separate groups of fields: the four-argument one sets id, date,
 * sahri and iftar, and the two-argument one sets leap_id and unleap_id. Any field the chosen
 * constructor does not set stays null until a setter assigns it.
 */
package com.melvolio.ramadan.Home.items;

public class RamadanHome {
    private String id;
    private String date;
    private String sahri;
    private String iftar;
    private String leap_id;
    private String unleap_id;

    /**
     * Leaves all six fields null.
     */
    public RamadanHome() {

    }

    public RamadanHome(String id, String date, String sahri, String iftar) {
        this.id = id;
        this.date = date;
        this.sahri = sahri;
        this.iftar = iftar;
    }

    public RamadanHome(String leap_id, String unleap_id) {
        this.leap_id = leap_id;
        this.unleap_id = unleap_id;
    }

    public String getLeap_id() {
        return leap_id;
    }

    public void setLeap_id(String leap_id) {
        this.leap_id = leap_id;
    }

    public String getUnleap_id() {
        return unleap_id;
    }

    public void setUnleap_id(String unleap_id) {
        this.unleap_id = unleap_id;
    }

    public String getId() {
        return id;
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

    public String getSahri() {
        return sahri;
    }

    public void setSahri(String sahri) {
        this.sahri = sahri;
    }

    public String getIftar() {
        return iftar;
    }

    public void setIftar(String iftar) {
        this.iftar = iftar;
    }
}
