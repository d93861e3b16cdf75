/*
 * Array adapter for an alphabetically sectioned list. Each row is a header layout with the item
 * layout added inside it. The row's letter label shows the first character of the item's sort
 * string. The label is visible only on the item that sorts first among items whose sort strings
 * start with the same character, so each letter appears once as a section heading.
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

public class LetterSectionListAdapter extends ArrayAdapter<LetterSectionListItem> {

	private int resource;
	private List<LetterSectionListItem> items;
    private int headerRes;

    public LetterSectionListAdapter(Context _context, int _resource, List<LetterSectionListItem> _items, int _headerRes) {
		super(_context, _headerRes,_items);	
		items = _items;
		resource = _resource;
		headerRes = _headerRes;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
	
		LetterSectionListItem item = this.getItem(position);
	
		LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout viewToUse;
		// A new row uses the header layout as its LinearLayout root with the item layout appended.
		// A reused view is assumed to have that same structure.
		if (v == null) {
			viewToUse = (LinearLayout)vi.inflate(headerRes, null);
			TypefaceHelper.typeface(viewToUse);

			View viewInner = vi.inflate(resource, null);
			TypefaceHelper.typeface(viewInner);
			viewToUse.addView(viewInner);
		} else {
			viewToUse = (LinearLayout) v;
		}
		TextView letter = (TextView) viewToUse.findViewById(R.id.item_row_letter);
		// The sort string must be non-empty, or substring and charAt throw.
		letter.setText(item.getSortString().substring(0, 1));
		letter.setVisibility(isFirstOfLetterGroup(item) ? View.VISIBLE : View.GONE);
		return viewToUse;
	}
	
	/**
	 * Scans every item on each call, so binding one row costs a full pass plus a sort of its
	 * group. Characters are compared exactly, so 'a' and 'A' form separate groups. For example,
	 * with items Anna, Adam and Bob, Anna's group is {Anna, Adam}. If the comparator puts Adam
	 * first, Anna's letter is hidden and Adam's is shown.
	 */
	private boolean isFirstOfLetterGroup(LetterSectionListItem thisItem) {
		List<LetterSectionListItem> itemsWithSameStartingLetter = new ArrayList<LetterSectionListItem>();
		for(int i = 0; i < this.getCount(); i++){
			if(this.getItem(i).getSortString().charAt(0) == thisItem.getSortString().charAt(0)) {
				itemsWithSameStartingLetter.add(this.getItem(i));
			}
		}
		Collections.sort(itemsWithSameStartingLetter,new  LetterSectionListItemComparator());
		return (itemsWithSameStartingLetter.get(0).getUniqueId() == thisItem.getUniqueId());
	}

	/**
	 * Only delegates to ArrayAdapter and adds no behaviour.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
