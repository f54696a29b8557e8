/*
 * Shows each merchant category as a checkbox row and writes the user's ticks straight back into
 * the shared list as "1" or "0". Each tick redraws the list and calls the registered callback's
 * showUIButton, so setCallback must run before the first tick, since the listener calls the
 * callback without checking it.
 */
package com.ixmevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixmevan.details.MerchantCategorizationDetail;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.factory.APIFactory;

import java.util.List;

public class InterestListAdapter extends BaseAdapter {

    Context context;

    /**
     * Held by reference, so the caller reads the updated selections from its own list.
     */
    List<MerchantCategorizationDetail> interestList;

    public APIFactory apifactory= new APIFactory();

    /**
     * One checkbox per row, found once when the row is inflated.
     */
    public class ViewHolder {
        CheckBox chkInterest;
    }

    public InterestListAdapter(Context context, List<MerchantCategorizationDetail> interestArray) {
        this.context = context;
        this.interestList = interestArray;
    }

    @Override
    public int getCount() {
        return interestList.size();
    }
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only new rows are inflated; recycled rows reuse the holder kept in the tag.
        if (convertView == null) {

            LayoutInflater minflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = minflater.inflate(R.layout.other_view_interest_item,
                    null);

            ViewHolder holder = new ViewHolder();
            //Inflate the View
            holder.chkInterest = (CheckBox) convertView.findViewById(R.id.chkInterest);

            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Recycled rows must point at the current position
        holder.chkInterest.setTag(position);
        // Label comes from the category name at this position.
        holder.chkInterest.setText(interestList.get(position).getName());



        // getSelected must not be null, and only "1" counts as checked. The listener of an earlier
        // bind is removed first, so that setting the state here fires none.
        holder.chkInterest.setOnCheckedChangeListener(null);
        if(interestList.get(position).getSelected().equals("1")) {
            holder.chkInterest.setChecked(true);
        } else {
            holder.chkInterest.setChecked(false);
        }

        // The listener reads the row index from the checkbox tag, which is an Integer set above on
        // every bind.
        holder.chkInterest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int index = (int) buttonView.getTag();
                if(isChecked){
                    interestList.get(index).setSelected("1");
                } else {
                    interestList.get(index).setSelected("0");
                }

                // Redrawing rebinds the visible rows, which first drops this listener before
                // setting the checked state, so the redraw does not call back into itself.
                notifyDataSetChanged();

                callback.showUIButton();
            }
        });



        return convertView;
    }


    /**
     * Lets the owner react to every change of a selection through showUIButton.
     */
    public static interface adapterCallback {
        void showUIButton();
    }

    /**
     * Stays null until setCallback is called.
     */
    private adapterCallback callback;
    public void setCallback(adapterCallback callback){
        this.callback = callback;
    }

}
