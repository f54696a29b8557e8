/*
 * Extends Detail directly rather than AbstractDetail, and adds no members.
 */
package com.ixmevan.details;

import com.brivivex.rest.api.platform.common.detail.Detail;

public class AccountDetail extends Detail  {
	
}
