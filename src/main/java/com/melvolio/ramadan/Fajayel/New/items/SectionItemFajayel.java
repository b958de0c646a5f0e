/*
 * Holds a section's id and title as plain strings, with no checks on either value.
 */
package com.melvolio.ramadan.Fajayel.New.items;

public class SectionItemFajayel {

    private String id;
    private String title;

    public SectionItemFajayel() {
    }

    public SectionItemFajayel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getSectionId() {
        return id;
    }

    public void setSectionId(String id) {
        this.id = id;
    }

    /**
     * The section name is read from and written to the title field.
     */
    public String getSectionName() {
        return this.title;
    }

    public void setSectionName(String title) {
        this.title = title;
    }
}
