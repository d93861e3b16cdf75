package com.zennovan.Utils;

import java.nio.charset.Charset;

/**
 * Index letter of a name: Latin letters upper-cased, the pinyin initial for the common Chinese
 * characters (GB2312 level 1, which is ordered by pinyin), "#" for anything else.
 */
public class ChineseUtil {
    private static final Charset GB2312 = Charset.forName("GB2312");
    // First GB2312 section-position code of each initial; the last value ends level 1.
    private static final int[] BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static String getFirstLetter(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "#";
        }
        char c = text.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length == 2) {
            int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
            for (int i = 0; i < INITIALS.length(); i++) {
                if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
                    return String.valueOf(INITIALS.charAt(i));
                }
            }
        }
        return "#";
    }
}
