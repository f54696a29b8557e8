/*
 * Builds each side-menu row from one IActivity entry: an icon glyph drawn in the FontAwesome
 * typeface, the entry's name and, for the "Shopping Cart" entry, the cart count. Login state from
 * App_Manager hides the type-300 "Login" entry once the user is signed in and the type-400
 * "Logout" entry otherwise. A new row view is inflated on every call, so no visibility carries
 * over from an earlier row.
 */
package com.ixmevan.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmevan.types.IActivity;
import com.ixmevan.utils.App_Manager;
import com.ixmevan.utils.FontAwesome;
import com.brivivex.egratify.R;

public class MenuListAdapter extends BaseAdapter {

    Context context;

    /**
     * The array length is the row count, and each row reads the entry at its own index.
     */
    IActivity[] textArray;

    /**
     * Child views are looked up afresh on every inflate and stored in the row's tag.
     */
    public class ViewHolder {
        TextView iconText;
        TextView tv , cartCount;
        View devider;
    }

    public MenuListAdapter(Context context, IActivity[] prgmNameList) {
        this.context = context;
        textArray = prgmNameList;
    }

    @Override
    public int getCount() {
        return textArray.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the menu entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The recycled convertView is ignored and replaced, which is why no visibility is reset
        // below.
        LayoutInflater minflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = minflater.inflate(R.layout.menu_list,
                null);

        ViewHolder holder = new ViewHolder();
        //Inflate the View
        holder.iconText = (TextView) convertView.findViewById(R.id.iconTextView);
        holder.tv = (TextView) convertView.findViewById(R.id.dashBoardListTextView);
        holder.cartCount = (TextView) convertView.findViewById(R.id.cartCount);
        holder.devider = convertView.findViewById(R.id.devider);

        convertView.setTag(holder);

        holder.iconText.setTypeface(FontAwesome.getTypeface(context));
        // The icon name goes through Html.fromHtml, so an HTML character entity becomes the glyph
        // drawn by the FontAwesome typeface set above.
        holder.iconText.setText(Html.fromHtml(textArray[position].getIconName()));
        holder.tv.setText(textArray[position].getActivityName());

        //CHECK IF USER HAS LOGGED IN , THEN HIDE LOGIN
        if(new App_Manager(context).isLogin()){
            // Both the type and the exact name must match; a type-300 entry with any other name
            // stays visible.
            if (textArray[position].getType() == 300 && "Login".equals(textArray[position].getActivityName())) {
                holder.iconText.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                holder.cartCount.setVisibility(View.GONE);
                holder.devider.setVisibility(View.GONE);

            }
        } else {
            //HIDE LOG OUT IF NO USER
            if (!new App_Manager(context).isLogin() && textArray[position].getType() == 400 && "Logout".equals(textArray[position].getActivityName())) {
                holder.iconText.setVisibility(View.GONE);
                holder.tv.setVisibility(View.GONE);
                holder.cartCount.setVisibility(View.GONE);
                holder.devider.setVisibility(View.GONE);
            }
        }

        // The count shows only on the entry named exactly "Shopping Cart" and only when above
        // zero, e.g. 3 shows "3" while 0 hides the badge; every other row hides it.
        if(textArray[position].getActivityName().equals("Shopping Cart") && new App_Manager(context).getCartCount()>0){
            holder.cartCount.setVisibility(View.VISIBLE);
            holder.cartCount.setText(""+new App_Manager(context).getCartCount());
        } else {
            holder.cartCount.setVisibility(View.GONE);
        }

        return convertView;
    }
}
