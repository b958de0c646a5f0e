/*
 * Holds one Eid dua as plain text fields, each with its own getter and setter. EidActivity keeps
 * the list returned by DatabaseAccessor.getEid in its static listDataHeader, where the fragments
 * read it.
 */
package com.melvolio.ramadan.Eid.Dua.items;

/**
 * One row of eid; the fields match those of DuaItem without a category.
 */
public class EidItem {
    private String id;
    private String title;
    private String dua;
    private String transliteration;
    private String meaning;
    private String source;
    private String benefit;
    private String audio;

    /**
     * The no-argument constructor sets no field, so any getter whose setter never ran returns
     * null. Readers that show these fields should treat null like missing text.
     */
    public EidItem() {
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

    public String getDua() {
        return dua;
    }

    public void setDua(String dua) {
        this.dua = dua;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBenefit() {
        return benefit;
    }

    public void setBenefit(String benefit) {
        this.benefit = benefit;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
