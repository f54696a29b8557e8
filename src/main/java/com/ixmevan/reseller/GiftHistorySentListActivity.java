package com.ixmevan.reseller;

import android.widget.BaseAdapter;

import com.ixmevan.adapters.GiftHistorySentActivityListAdapter;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.FilterDetail;
import com.ixmevan.details.GiftSentFilterDetail;

/**
 * Gifts Sent: the gifts the person has sent (kCustomerGiftSent), paged as the wallet is; each row
 * can be viewed and, while it may be, resent.
 */
public class GiftHistorySentListActivity extends MyWalletActivity {

	@Override
	BaseAdapter getAdapter() {
		return new GiftHistorySentActivityListAdapter(this, gifts);
	}

	@Override
	FilterDetail getFilter() {
		return new GiftSentFilterDetail();
	}

	@Override
	ResellerDelegate getService() {
		return ResellerDelegate.kCustomerGiftSent;
	}
}
