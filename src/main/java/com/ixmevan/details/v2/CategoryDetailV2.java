/*
 * Holds one category record as three strings with paired getters and setters; nothing is validated
 * or derived, so each value stays null until its setter runs.
 */
package com.ixmevan.details.v2;

import com.ixmevan.details.AbstractDetail;

public class CategoryDetailV2 extends AbstractDetail {
	private String classificationUID;
	private String name;
	private String metadataUID;
	
	public String getClassificationUID() {
		return classificationUID;
	}
	public void setClassificationUID(String classificationUID) {
		this.classificationUID = classificationUID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMetadataUID() {
		return metadataUID;
	}
	public void setMetadataUID(String metadataUID) {
		this.metadataUID = metadataUID;
	}

}
