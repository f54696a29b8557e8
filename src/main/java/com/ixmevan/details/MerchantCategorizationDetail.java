package com.ixmevan.details;

/**
 * A merchant category of the interest list; selected is "1" or "0".
 */
public class MerchantCategorizationDetail extends AbstractDetail {

	private String name;
	private String selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}
}
