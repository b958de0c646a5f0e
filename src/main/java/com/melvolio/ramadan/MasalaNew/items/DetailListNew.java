/*
 * Plain data holder for one detail entry: its own id, the section and sub-section ids it belongs
 * to, the detail text and its source. All five are kept as strings and exposed through getters and
 * setters.
 */
package com.melvolio.ramadan.MasalaNew.items;

public class DetailListNew {
	private String detail_id;
	private String section_id;
	private String sub_section_id;
	private String detail;
	private String detail_source;
	
	public DetailListNew() {
		
	}
	/**
	 * Sets only the text and its source; the three id fields stay null until their setters are
	 * called.
	 */
	public DetailListNew(String detail,String detail_source){
		this.detail = detail;
		this.detail_source = detail_source;
	}
	public String getDetail_id() {
		return detail_id;
	}
	public void setDetail_id(String detail_id) {
		this.detail_id = detail_id;
	}
	public String getSection_id() {
		return section_id;
	}
	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}
	public String getSub_section_id() {
		return sub_section_id;
	}
	public void setSub_section_id(String sub_section_id) {
		this.sub_section_id = sub_section_id;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getDetail_source() {
		return detail_source;
	}
	public void setDetail_source(String detail_source) {
		this.detail_source = detail_source;
	}

}
