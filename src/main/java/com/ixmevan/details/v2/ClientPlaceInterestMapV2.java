/*
 * Links a place to a client through three string identifiers, each set and read on its own with no
 * check that they agree.
 */
package com.ixmevan.details.v2;

import com.ixmevan.details.AbstractDetail;

public class ClientPlaceInterestMapV2 extends AbstractDetail{
	/**
	 * All three fields share one declaration and start as null.
	 */
	private String placeUID,clientUID,clientId;

	public String getPlaceUID() {
		return placeUID;
	}

	public void setPlaceUID(String placeUID) {
		this.placeUID = placeUID;
	}

	public String getClientUID() {
		return clientUID;
	}

	public void setClientUID(String clientUID) {
		this.clientUID = clientUID;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}


}
