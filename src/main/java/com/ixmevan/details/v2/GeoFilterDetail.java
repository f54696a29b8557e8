package com.ixmevan.details.v2;

import com.ixmevan.details.AbstractDetail;

/**
 * Location part of a MerchantFilterDetail.
 */
public class GeoFilterDetail extends AbstractDetail {
}
