package com.brivivex.rest.exception;

/**
 * Checked failure of an API call.
 */
public class APIException extends Exception {

	private static final long serialVersionUID = 1L;
}
