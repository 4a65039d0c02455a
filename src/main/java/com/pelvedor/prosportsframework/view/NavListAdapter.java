/*
 * Supplies the navigation list rows from Const.CONTENT_LIST. Each row shows its entry's icon and
 * tag, plus a lock icon when the entry is licensable and the app is not licensed. The row whose
 * position equals the stored selected index is highlighted. The index starts at 0 and changes
 * through setSelectedIndex, and the change shows when rows are next drawn.
 */
package com.pelvedor.prosportsframework.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.utils.Const;

public class NavListAdapter extends BaseAdapter {

	//=========================================================================
	// Protected members.
	//=========================================================================
	
	protected int mSelectedIndex;

	//=========================================================================
	// Public methods.
	//=========================================================================
	
	@Override
	public int getCount() {
		return Const.CONTENT_LIST.getNavCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only one row layout exists, so any reused view is taken as is. The icons, text,
		// background and id are all set again on each call.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.button_list_row, null);
		}
		Const.ContentInfo contentInfo = Const.CONTENT_LIST.getContentInfo(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.button_layout_icon);
		ImageView lockIcon = (ImageView) convertView.findViewById(R.id.lock_icon);
		TextView text = (TextView) convertView.findViewById(R.id.button_layout_text);
		if ((contentInfo.mIsLicensable == true) &&
			(Const.IS_LICENSED == false)){ 
			lockIcon.setVisibility(View.VISIBLE);
		} else {
			lockIcon.setVisibility(View.GONE);
		}
		icon.setImageResource(contentInfo.mDrawableId);
		text.setText(contentInfo.mTag);

		// Only the selected position gets the selection color; every other row gets a fixed grey.
		if (position == mSelectedIndex)
			convertView.setBackgroundColor(Color.parseColor(Const.COLOR_SELECTION));
		else
			convertView.setBackgroundColor(Color.parseColor("#ff888888"));
		// The view id carries the row position.
		convertView.setId(position);
		return convertView;
	}
	
	public int getSelectedIndex() {
		return mSelectedIndex;
	}
	
	public void setSelectedIndex(int selectedIndex) {
		mSelectedIndex = selectedIndex;
	}

}
