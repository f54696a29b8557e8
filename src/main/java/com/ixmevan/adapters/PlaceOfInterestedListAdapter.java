/*
 * Shows places of interest in one of two layouts, chosen by mode. "edit" gives a single line of
 * place name and city with a cancel button; any other mode gives separate place and city-country
 * lines with no listener. In edit mode the cancel button opens a confirmation dialog, then sends a
 * delete request through RunApi with the place id, and a successful reply removes the row from the
 * shared list and refreshes the view. mode is fixed at construction, so every recycled row already
 * has the layout that mode expects.
 */
package com.ixmevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixmevan.callbacks.ApiCallback;
import com.ixmevan.callbacks.RunApi;
import com.ixmevan.callbacks.TrueCallback;
import com.ixmevan.delegate.ResellerDelegate;
import com.ixmevan.details.PlacesOfInterest;
import com.ixmevan.utils.AppUtil;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.CommonServices;
import com.brivivex.egratify.R;
import com.brivivex.rest.api.platform.common.detail.Detail;
import com.brivivex.rest.api.platform.factory.APIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaceOfInterestedListAdapter extends BaseAdapter {
    public APIFactory apifactory=new APIFactory();
    Context context;
    List<PlacesOfInterest> placesOfInterests;

    /**
     * Compared with "edit" on every inflate and every bind, so it must be non-null or equals
     * throws.
     */
    String mode;
    App_Manager app_Manager;

    public PlaceOfInterestedListAdapter(Context context, List<PlacesOfInterest> placesOfInterests,String mode) {
        this.context = context;
        this.placesOfInterests = placesOfInterests;

        this.mode = mode;
        app_Manager = new App_Manager(context);
    }
    @Override
    public int getCount() {
        return placesOfInterests.size();
    }
    @Override
    public Object getItem(int arg0) {
        return arg0;
    }
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if(convertView == null)
        {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The layout is chosen only when a row is first inflated. A recycled view keeps the
            // layout it was built with, which stays correct because mode never changes.
            if(mode.equals("edit"))
            {
                convertView = vi.inflate(R.layout.other_place_item,null);

                holder = new ViewHolder();
                holder.tvAddress = (TextView)convertView.findViewById(R.id.txtPlace);
                holder.img = (ImageButton)convertView.findViewById(R.id.imgCancel);

                convertView.setTag(holder);

                // A focusable child inside a list row takes focus from the row; making the button
                // unfocusable keeps item clicks on the row working.
                holder.img.setFocusable(false);
            }
            else
            {
                convertView = vi.inflate(R.layout.other_view_place_item,null);
                holder = new ViewHolder();
                holder.tvPlace = (TextView)convertView.findViewById(R.id.txtPlace);
                holder.tvAddress = (TextView)convertView.findViewById(R.id.txtAddress);
                holder.img = (ImageButton)convertView.findViewById(R.id.imgCancel);

                convertView.setTag(holder);
            }


        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        if(mode.equals("edit"))
        {
            // Edit rows put name and city together in tvAddress; tvPlace is never assigned for
            // this layout and is not touched on this path.
            holder.tvAddress.setText(placesOfInterests.get(position).getPlaceName()+ ", "+placesOfInterests.get(position).getCity());

            holder.img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The id is read at click time from the list at the bound position.
                    showConfirmDialog(placesOfInterests.get(position).getId() , position);
                }

            });
        }
        else
        {
            // View rows split the data: the place name goes to its own line and city plus country
            // to the address line, for example "Paris, France".
            holder.tvPlace.setText(placesOfInterests.get(position).getPlaceName());
            holder.tvAddress.setText(placesOfInterests.get(position).getCity()+", "+placesOfInterests.get(position).getCountry());

        }
        return convertView;
    }

    public class ViewHolder{
        TextView tvPlace,tvAddress;
        ImageButton img;
    }

    private void showConfirmDialog(final String id,final int position) {
        CommonServices commonServices = new CommonServices();
        commonServices.confirmationDialog(context,context.getResources().getString(R.string.confirmaiton_title),
                context.getResources().getString(R.string.sure_delete_message) , new TrueCallback() {
                    @Override
                    public void action(boolean isDelete) {
                        if (isDelete)
                            deletePlaceOfInterested(id,position);
                    }
                });
    }

    /**
     * Sends kInterestDeletePlaceClient with a single "id" parameter. Only onSuccessMessage updates
     * the list; onSuccess does nothing.
     */
    private void deletePlaceOfInterested(String id,final int postion) {
            HashMap<String,String> values = new HashMap<>();
            values.put("id",id);

            new RunApi(context).fireApiWithParams(ResellerDelegate.kInterestDeletePlaceClient,new PlacesOfInterest(), values, new ApiCallback() {
                @Override
                public void onSuccessMessage(Context context, ArrayList<Detail> list) {
                    // Uses the context handed to the callback, which shadows the adapter's field.
                    AppUtil.show(context, context.getResources().getString(R.string.deleted_successfully));
                    // Removes by the position captured at bind time, so the list must not change
                    // before the reply arrives.
                    placesOfInterests.remove(postion);
                    PlaceOfInterestedListAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onSuccess(ArrayList<Detail> list) {}
            });
        }
}
