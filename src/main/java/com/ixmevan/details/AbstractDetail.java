/*
 * Serializable base class that the detail beans in this package extend instead of Detail directly.
 */
package com.ixmevan.details;

import com.brivivex.rest.api.platform.common.detail.Detail;

import java.io.Serializable;

public class AbstractDetail extends Detail implements Serializable{

	private static final long serialVersionUID = 1L;
	
}
