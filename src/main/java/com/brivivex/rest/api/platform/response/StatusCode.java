/*
 * Lazily created single instance holding a fixed map from three HTTP status codes, as strings, to
 * user-facing messages. IcubeResponse calls exist, which returns the message or null for any
 * unmapped code.
 */
package com.brivivex.rest.api.platform.response;

import java.util.HashMap;

class StatusCode {

	private static StatusCode statusCode;
	 private final HashMap<String, String> errorMap = new HashMap<String, String>();

	private StatusCode() {
		
		errorMap.put("500", "We are unable to process your request. Please try after some time.");		
		errorMap.put("503", "Unable to connect with the server. Please try after some time.");
		errorMap.put("404", "Unable to connect with the server. Please try after some time.");
	}

	public static StatusCode getInstance() {

		if (statusCode == null) {
			statusCode = new StatusCode();
		}

		return statusCode;
	}

    public String exist(String errorCode){

        return errorMap.get(errorCode);
    }

}
