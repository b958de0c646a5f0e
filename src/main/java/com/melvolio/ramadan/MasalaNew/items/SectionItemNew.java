/*
 * Holds one section as an id and a title; getSectionId and getSectionName read those two fields,
 * and the matching setters overwrite them.
 */
package com.melvolio.ramadan.MasalaNew.items;

public class SectionItemNew {
	private String id;
	private String title;

	public SectionItemNew() {

	}

	public SectionItemNew(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getSectionId() {
		return id;
	}

	public void setSectionId(String id) {
		this.id = id;
	}

	public String getSectionName() {
		return title;
	}

	public void setSectionName(String title) {
		this.title = title;
	}
}
