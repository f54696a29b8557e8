package com.ixmevan.reseller;

/**
 * Gifts Received: the gifts the person has received, which the wallet lists.
 */
public class GiftHistoryReceivedListActivity extends MyWalletActivity {
}
