/*
 * Shows list items sorted by the library's LetterSectionListItemComparator, each wrapped in a
 * header layout whose letter view appears only on the first item of its letter. The item layout is
 * added inside the header layout once, at inflation, and recycled views are reused whole.
 */
package com.zennovan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.talridor.lettersectionlist.LetterSectionListItem;
import com.talridor.lettersectionlist.LetterSectionListItemComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FindFriendsAdapter extends ArrayAdapter<LetterSectionListItem> {

	private int resource;
	private int headerRes;

	public FindFriendsAdapter(Context context, int textViewResourceId, List<LetterSectionListItem> objects, int headerResource) {
		super(context, headerResource, objects);
		// Sorting after the super call works on the same list the base adapter holds, so getItem
		// positions follow the sorted order.
		Collections.sort(objects, new LetterSectionListItemComparator());
		resource = textViewResourceId;
		headerRes = headerResource;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		LetterSectionListItem item = getItem(position);
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout headerLayout;
		if (v == null) {
			headerLayout = (LinearLayout) vi.inflate(headerRes, null);
			TypefaceHelper.typeface(headerLayout);
			View innerLayout = vi.inflate(resource, null);
			headerLayout.addView(innerLayout);
		} else {
			headerLayout = (LinearLayout) v;
		}

		TextView headerLetterTextView = (TextView) headerLayout.findViewById(R.id.item_row_letter);
		headerLetterTextView.setText(item.getSortString().substring(0, 1));
		// GONE rather than INVISIBLE, so rows after the first in a group take no header space.
		headerLetterTextView.setVisibility(isFirstOfLetterGroup(item) ? View.VISIBLE : View.GONE);

		return headerLayout;
	}

	private boolean isFirstOfLetterGroup(LetterSectionListItem currentItem) {

		ArrayList<LetterSectionListItem> items = new ArrayList<LetterSectionListItem>();

		// Collects every item whose sort string starts with the same character, sorts that subset
		// with the same comparator and checks whether the current item comes first by unique id;
		// e.g. if the comparator puts Adam before Anna, only Adam's row shows the letter. The
		// whole list is scanned for each row drawn.
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getSortString().charAt(0) == currentItem.getSortString().charAt(0)) {
				items.add(getItem(i));
			}
		}

		Collections.sort(items, new LetterSectionListItemComparator());
		return items.get(0).getUniqueId() == currentItem.getUniqueId();
	}

}
