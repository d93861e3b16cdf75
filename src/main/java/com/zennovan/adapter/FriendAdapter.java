/*
 * Lists friends sorted by the first letter of their display name, which is the remark when set and
 * the username otherwise. Each row wraps the item layout in a header layout whose letter shows
 * only for the first friend of its letter group. updateRemark edits the shared list and
 * notifyDataSetChanged re-sorts it, so a changed remark moves the friend into its new group.
 */
package com.zennovan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovan.Utils.ChineseUtil;
import com.zennovan.api.user.UserPojo;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendAdapter extends ArrayAdapter<UserPojo> {

	private int itemRes;
	private int headerRes;

	private ArrayList<UserPojo> items;

	public FriendAdapter(Context context, int textViewResourceId, List<UserPojo> objects, int headerResource) {
		super(context, headerResource, objects);

		// The cast requires the caller to pass an ArrayList; items and the base adapter share one
		// list.
		items = (ArrayList<UserPojo>) objects;

		Collections.sort(objects, comparator);

		itemRes = textViewResourceId;
		headerRes = headerResource;
	}

	public void updateRemark(UserPojo pojo) {
		try {
			for (UserPojo p : items) {
				// Matches by userId and copies only the remark; the first match ends the loop, and
				// a user not in the list only triggers the refresh.
				if (p.userId == pojo.userId) {
					p.remark = pojo.remark;
					break;
				}
			}
			
			notifyDataSetChanged();
		} catch (Exception e) {
		}

	}

	private Comparator comparator = new Comparator<UserPojo>() {

		@Override
		public int compare(UserPojo lhs, UserPojo rhs) {
			String name1 = TextUtils.isEmpty(lhs.remark) ? lhs.username : lhs.remark;
			String name2 = TextUtils.isEmpty(rhs.remark) ? rhs.username : rhs.remark;
			// Both sides compare the value ChineseUtil.getFirstLetter returns for the display
			// name.
			int c = ChineseUtil.getFirstLetter(name1).compareTo(ChineseUtil.getFirstLetter(name2));
			if (c == 0) {
				// Ties on first letter fall back to userId compared as text, so 10 sorts before 9
				// because "1" precedes "9".
				c = String.valueOf(lhs.userId).compareTo(String.valueOf(rhs.userId));
			}
			return c;

		}
	};

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		UserPojo item = getItem(position);
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout headerLayout;
		if (v == null) {
			headerLayout = (LinearLayout) vi.inflate(headerRes, null);
			TypefaceHelper.typeface(headerLayout);
			View innerLayout = vi.inflate(itemRes, null);
			TypefaceHelper.typeface(innerLayout);
			headerLayout.addView(innerLayout);
		} else {
			headerLayout = (LinearLayout) v;
		}

		TextView headerLetterTextView = (TextView) headerLayout.findViewById(R.id.item_row_letter);
		String name = TextUtils.isEmpty(item.remark) ? item.username : item.remark;
		headerLetterTextView.setText(ChineseUtil.getFirstLetter(name).toUpperCase());
		headerLetterTextView.setVisibility(isFirstOfLetterGroup(item) ? View.VISIBLE : View.GONE);

		return headerLayout;
	}

	private boolean isFirstOfLetterGroup(UserPojo currentItem) {

		ArrayList<UserPojo> list = new ArrayList<UserPojo>();
		for (int i = 0; i < getCount(); i++) {
			// Groups by equality of the first-letter strings as returned, before the upper-casing
			// used for display; the group is then sorted and the current friend heads it only if
			// its userId matches the first entry.
			String name1 = TextUtils.isEmpty(getItem(i).remark) ? getItem(i).username : getItem(i).remark;
			String name2 = TextUtils.isEmpty(currentItem.remark) ? currentItem.username : currentItem.remark;
			String s1 = ChineseUtil.getFirstLetter(name1);
			String s2 = ChineseUtil.getFirstLetter(name2);

			boolean s = s1.equals(s2);
			if (s) {
				list.add(getItem(i));
			}
		}

		Collections.sort(list, comparator);
		return list.get(0).userId == currentItem.userId;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		// Re-sorting here keeps the list in comparator order after any change reported through
		// this call, including updateRemark.
		Collections.sort(items, comparator);
	}

}
