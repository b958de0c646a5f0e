package com.melvolio.ramadan.Time.items;

/**
 * One division: its id and name. The timetable keys each division's cities by the trimmed name.
 */
public class CategoryItemTime {
    private String id;
    private String division;

    public CategoryItemTime() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }
}
