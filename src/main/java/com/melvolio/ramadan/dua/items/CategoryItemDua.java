/*
 * Holds one dua category's id and title; the no-argument constructor and the setters let a
 * database reader fill it field by field.
 */
package com.melvolio.ramadan.dua.items;

/**
 * One dua category: its id and title.
 */
public class CategoryItemDua {
    private String id;
    private String title;

    public CategoryItemDua() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
