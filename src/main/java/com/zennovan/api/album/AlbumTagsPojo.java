/*
 * Holds an album tag, with two names, a logo URL and a background color string, filled from JSON
 * and compared by tagId.
 */
package com.zennovan.api.album;

import android.graphics.Color;

import com.zennovan.Utils.MiscUtils;
import com.zennovan.api.PojoParent;

import org.json.JSONObject;

public class AlbumTagsPojo extends PojoParent<AlbumTagsPojo> {
    public long   tagId        = -1;
    public String tagName_En   = "";
    public String tagName_Zn   = "";
    public String pathImageURL = "";
    public String background   = "#000000";

    @Override
    protected AlbumTagsPojo json2pojo(JSONObject in) {
        tagId = in.optLong("tagId");
        tagName_En = in.optString("name_en");
        tagName_Zn = in.optString("name_zh");
        pathImageURL = in.optString("tagLogo");
        background = in.optString("background");
        // optString returns "" for a missing key, so an absent or empty background falls back to
        // "#000000" (black) before getBackgroundColor parses it.
        background = background == null || background.isEmpty() ? "#000000" : background;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so this is true for the same reference, or for another
        // AlbumTagsPojo (or subclass) with the same tagId.
        return this == o || !(o == null || !(o instanceof AlbumTagsPojo)) && tagId == ((AlbumTagsPojo) o).tagId;

    }

    public String getName() {
        return MiscUtils.isZn() ? tagName_Zn : tagName_En;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // XOR-folds the 64-bit tagId into 32 bits; tagId 5 adds 5 to 31 times the inherited hash.
        result = 31 * result + (int) (tagId ^ (tagId >>> 32));
        return result;
    }

    public int getBackgroundColor() {
        // Color.parseColor throws IllegalArgumentException for text it cannot read as a color.
        return Color.parseColor(background);
    }
}
