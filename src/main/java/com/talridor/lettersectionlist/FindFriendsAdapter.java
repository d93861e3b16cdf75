package com.talridor.lettersectionlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.letterheaderlist.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows are sorted by LetterSectionListItemComparator; the first row of each first-letter group
 * shows that letter as a header.
 */
public class FindFriendsAdapter extends ArrayAdapter<LetterSectionListItem> {
	
	private int resource;
	private int headerRes;

	/**
	 * The constructor that will make the data ordered alphabetically.
	 * A header letter is shown in front of the first item of each
	 * alphabetical group.
	 * 
	 * */
    public  FindFriendsAdapter(Context context, int resource, List<LetterSectionListItem> objects, int header) {
        super(context,header,objects);
        
        //sort the list of items that will be displayed alphabetically
        Collections.sort(objects, new LetterSectionListItemComparator());
        // Sorting reorders the caller's list in place. Every sort string must be non-empty, since
        // its first character is read.
        this.resource = resource;
        this.headerRes = header;
        
    }
    
   
    
    

    /**
     * Provides a view for an AdapterView (ListView, GridView, etc.)
     *
     * Headers will appear depending on if the desired item is the first one
     * in an alphabetical group.
     * 
     * */
    @Override
    public View getView(int position, View v, ViewGroup parent) { 
        LetterSectionListItem prod = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        LinearLayout headerAndItemContentLayout;
        TextView tvHeaderLetter;
        //Get the InflaterService that will inflate our view 
        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (v == null) {
        	headerAndItemContentLayout = (LinearLayout)vi.inflate(headerRes, null);
        	// Typefaces are applied only when a row is inflated; recycled rows keep the ones
        	// already set.
        	TypefaceHelper.typeface(headerAndItemContentLayout);
        	//Inflate the actual item content view, and put it into the header layout
        	View contentLayout = vi.inflate(resource, null);
        	TypefaceHelper.typeface(contentLayout);
        	headerAndItemContentLayout.addView(contentLayout);
        	    
        }else{
        	// A recycled row still shows its previous item's header, so the letter and its
        	// visibility are reset below on every call.
        	headerAndItemContentLayout = (LinearLayout) v;
        }
        //Get the header letter TextView from the view
        tvHeaderLetter = (TextView)headerAndItemContentLayout.findViewById(R.id.item_row_letter);
        //Set the header letter TextView
        
        tvHeaderLetter.setText(prod.getSortString().substring(0, 1));
        //Check to see if the header field should be shown
        tvHeaderLetter.setVisibility(isFirstOfLetterGroup(prod) ? View.VISIBLE : View.GONE);
        //Return the formatted view
        return headerAndItemContentLayout;
      
        
       
        
    }
    /**
     * Collects the adapter's items that start with the same letter as the
     * given item, sorts them and compares unique Ids to see if the current
     * item is the first one in that group
     * */
    private boolean isFirstOfLetterGroup(LetterSectionListItem currItem) { 
        //hold temp items to check for
        ArrayList<LetterSectionListItem> temp = new ArrayList<LetterSectionListItem>();
        for (int i = 0; i < this.getCount(); i++) {
        	// Exact char match, so 'a' and 'A' fall into separate groups. The group always holds
        	// currItem, so get(0) has an element.
        	if(this.getItem(i).getSortString().charAt(0) == currItem.getSortString().charAt(0)){
        		temp.add(this.getItem(i));
        	}
        }
        //sort the temp list
        Collections.sort(temp, new LetterSectionListItemComparator());
        
        //see if current view is first in group list
        if(temp.get(0).getUniqueId() == currItem.getUniqueId()){
        	// Example: for Adam, Alice and Bob with Alice current, the group is Adam and Alice;
        	// Adam sorts first, so Alice gets no header.
        	return true;
        }
        return false;      
    }
 
}
