package com.ixmevan.details;

/**
 * Empty base shared by GiftSentFilterDetail and WalletFilterDetail.
 */
public class FilterDetail extends AbstractDetail {

	
}
