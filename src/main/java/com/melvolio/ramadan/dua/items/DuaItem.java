/*
 * Carries one dua's texts from the database reader to the dua screens: a reader builds it with the
 * no-argument constructor and fills it through the setters, and the pages read the values back
 * through the getters.
 */
package com.melvolio.ramadan.dua.items;

/**
 * One row of duas. The database fills every field, with "" for a NULL column; audio is a file
 * name without ".mp3", or "" when the dua has no audio.
 */
public class DuaItem {
    private String id;
    /**
     * Id of the CategoryItemDua this row belongs to; it has a setter only, so nothing reads it
     * back through this class.
     */
    private String cat_id;
    private String title;
    /**
     * Arabic text as stored, with its diacritics, in logical order.
     */
    private String dua;
    private String transliteration;
    private String meaning;
    private String source;
    private String benefit;
    /**
     * The downloaded file is stored under this name plus ".mp3" in the ramadantos folder, so
     * sahrir_niyat becomes sahrir_niyat.mp3.
     */
    private String audio;

    public DuaItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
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
