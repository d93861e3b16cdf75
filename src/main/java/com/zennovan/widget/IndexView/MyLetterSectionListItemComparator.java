/*
 * Orders letter-section items by the first letter ChineseUtil derives from each sort string,
 * breaking ties with unique ids.
 */
package com.zennovan.widget.IndexView;

import com.zennovan.Utils.ChineseUtil;
import com.talridor.lettersectionlist.LetterSectionListItem;
import com.talridor.lettersectionlist.LetterSectionListItemComparator;

public class MyLetterSectionListItemComparator extends
		LetterSectionListItemComparator {
	@Override
	public int compare(LetterSectionListItem i1, LetterSectionListItem i2) {
        int c = ChineseUtil.getFirstLetter(i1.getSortString()).compareTo(ChineseUtil.getFirstLetter(i2.getSortString()));
		if (c == 0) {
			// Ids compare as text, so id 10 sorts before id 9.
			c = String.valueOf(i1.getUniqueId()).compareTo(String.valueOf(i2.getUniqueId()));
		}
		return c;
	}
}
