/*
 * Builds one dashboard row for each string, in a recycled menu_list layout. Each row's drawable is
 * read from the icon array at the same position as its text.
 */
package com.ixmevan.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivivex.egratify.R;

/**
 * Dashboard rows: the text of each entry with the drawable of the icon array at the same index,
 * drawn in the row's icon view.
 */
public class DashBoardListAdapter extends BaseAdapter {

	Context context;
	String[] textArray;
	TypedArray iconArray;

	public DashBoardListAdapter(Context context, String[] textArray, TypedArray iconArray) {
		this.context = context;
		this.textArray = textArray;
		this.iconArray = iconArray;
	}

	@Override
	public int getCount() {
		// The count comes only from the text array, so the icon array needs at least as many
		// entries.
		return textArray.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the text or the icon.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.menu_list, null);

			// The holder is stored as the view's tag on first inflation, so a recycled row skips
			// findViewById.
			ViewHolder holder = new ViewHolder();
			holder.iconText = (TextView) convertView.findViewById(R.id.iconTextView);
			holder.tv = (TextView) convertView.findViewById(R.id.dashBoardListTextView);

			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Sets the drawable as the left compound drawable at its intrinsic size.
		holder.iconText.setCompoundDrawablesWithIntrinsicBounds(iconArray.getDrawable(position), null, null, null);
		holder.tv.setText(textArray[position]);

		return convertView;
	}

	class ViewHolder {
		TextView iconText;
		TextView tv;
	}
}
