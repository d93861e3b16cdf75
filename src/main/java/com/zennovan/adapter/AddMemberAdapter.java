/*
 * Lists member items in an order set by MyLetterSectionListItemComparator. Each row is a header
 * layout wrapping an item layout, with a letter label derived from the item's sort string. The
 * label is shown only on the row that comes first among all items sharing that letter. The
 * constructor sorts the caller's list in place, and that same list is the one the ArrayAdapter
 * reads.
 */
package com.zennovan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovan.Utils.ChineseUtil;
import com.zennovan.liuying.R;
import com.zennovan.widget.IndexView.MyLetterSectionListItemComparator;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.talridor.lettersectionlist.LetterSectionListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddMemberAdapter extends ArrayAdapter<LetterSectionListItem> {
    private int resource;
	private int headerRes;

    public AddMemberAdapter(Context context, int resource, List<LetterSectionListItem> objects, int headerResId) {
        // headerResId is passed to super, but getView inflates both layouts itself, so the item
        // layout id is kept separately in resource.
        super(context, headerResId, objects);
        Collections.sort(objects, new MyLetterSectionListItemComparator());

        this.resource = resource;
        this.headerRes = headerResId;
    }


    @Override
    public View getView(int position, View v, ViewGroup parent) {

        LetterSectionListItem item = getItem(position);
        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout headerLayout;
        // A new row nests the item layout inside the header layout. A recycled row already has
        // that nesting and is reused as is.
        if (v == null ) {

            headerLayout = (LinearLayout) vi.inflate(headerRes, null);
			TypefaceHelper.typeface(headerLayout);

			View innerLayout = vi.inflate(resource, null);
			TypefaceHelper.typeface(innerLayout);

            headerLayout.addView(innerLayout);

        } else {
            headerLayout = (LinearLayout)v;
        }

		TextView letterTv =  (TextView) headerLayout.findViewById(R.id.item_row_letter);
		letterTv.setText(ChineseUtil.getFirstLetter(item.getSortString()));

        letterTv.setVisibility(isFirstOfLetterGroup(item) ? View.VISIBLE : View.GONE);

        return headerLayout;
    }

    /**
     * Collects every item whose first letter matches this item's, sorts that group with the same
     * comparator and checks whether this item is first by uniqueId. The item itself is always in
     * its own group, so items.get(0) has an element. For example, if the sorted group for a letter
     * starts with the item whose uniqueId is 7, only that row shows the letter. Each call scans
     * the whole adapter, so binding one row costs time proportional to the item count.
     */
    private boolean isFirstOfLetterGroup(LetterSectionListItem item) {

        ArrayList<LetterSectionListItem> items = new ArrayList<LetterSectionListItem>();
        for (int i = 0; i < this.getCount(); i++) {
            if (ChineseUtil.getFirstLetter(getItem(i).getSortString()).equals(ChineseUtil.getFirstLetter(item.getSortString()))) {
                items.add(getItem(i));
            }
        }
        Collections.sort(items, new MyLetterSectionListItemComparator());

        return items.get(0).getUniqueId() == item.getUniqueId();
    }
}
