/*
 * Makes the calendar grid draw each month's cells with CaldroidSampleCustomAdapter, passing the
 * month, year, calendar data and extraData.
 */
package com.ixmevan.reseller;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

public class CaldroidSampleCustomFragment extends CaldroidFragment {
	   @Override
   public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
      return new CaldroidSampleCustomAdapter(getActivity(), month, year,
         getCaldroidData(), extraData);
   }
}
