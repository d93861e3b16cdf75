/*
 * Two lookup tables, built once in the static initializer from one list of name and code point
 * pairs, serve both directions. Cheat-sheet codes are found with a regular expression and swapped
 * in one pass. Unicode text is walked code point by code point, and a variation selector after a
 * matched emoji is dropped with it.
 */
package com.zennovan.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts between emoji cheat-sheet codes such as ":smile:", as the server stores them, and
 * Unicode emoji, as the device shows them. Codes and emoji not in the table are left as they are.
 */
public class EmojiMapUtil {
    /**
     * Only lower-case letters, digits, '_', '+' and '-' may sit between the colons, so ":+1:"
     * matches but ":Smile:" is never touched.
     */
    private static final Pattern CODE = Pattern.compile(":([a-z0-9_+\\-]+):");
    private static final Map<String, String> CODE_TO_UNICODE = new HashMap<String, String>();
    private static final Map<Integer, String> UNICODE_TO_CODE = new HashMap<Integer, String>();

    static {
        Object[][] table = {
                {"smile", 0x1F604}, {"smiley", 0x1F603}, {"grin", 0x1F601}, {"joy", 0x1F602}, {"wink", 0x1F609},
                {"blush", 0x1F60A}, {"heart_eyes", 0x1F60D}, {"kissing_heart", 0x1F618}, {"relaxed", 0x263A},
                {"stuck_out_tongue", 0x1F61B}, {"sunglasses", 0x1F60E}, {"smirk", 0x1F60F}, {"neutral_face", 0x1F610},
                {"unamused", 0x1F612}, {"sweat", 0x1F613}, {"pensive", 0x1F614}, {"confused", 0x1F615},
                {"disappointed", 0x1F61E}, {"angry", 0x1F620}, {"rage", 0x1F621}, {"cry", 0x1F622},
                {"sob", 0x1F62D}, {"scream", 0x1F631}, {"astonished", 0x1F632}, {"flushed", 0x1F633},
                {"sleeping", 0x1F634}, {"mask", 0x1F637}, {"innocent", 0x1F607}, {"heart", 0x2764},
                {"broken_heart", 0x1F494}, {"star", 0x2B50}, {"sparkles", 0x2728}, {"fire", 0x1F525},
                {"+1", 0x1F44D}, {"-1", 0x1F44E}, {"ok_hand", 0x1F44C}, {"clap", 0x1F44F}, {"wave", 0x1F44B},
                {"pray", 0x1F64F}, {"muscle", 0x1F4AA}, {"tada", 0x1F389}, {"gift", 0x1F381}, {"cake", 0x1F370},
                {"camera", 0x1F4F7}, {"sunny", 0x2600}, {"cloud", 0x2601}, {"umbrella", 0x2614}, {"snowflake", 0x2744},
                {"rose", 0x1F339}, {"dog", 0x1F436}, {"cat", 0x1F431}, {"beer", 0x1F37A}, {"coffee", 0x2615},
        };
        for (Object[] row : table) {
            // Code points above 0xFFFF, such as 0x1F604, become a surrogate pair of two chars
            // here. 0x263A stays a single char.
            String unicode = new String(Character.toChars((Integer) row[1]));
            CODE_TO_UNICODE.put((String) row[0], unicode);
            UNICODE_TO_CODE.put((Integer) row[1], ":" + row[0] + ":");
        }
    }

    public static String replaceCheatSheetEmojis(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = CODE.matcher(text);
        // The appendReplacement overload used here takes a StringBuffer.
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String unicode = CODE_TO_UNICODE.get(m.group(1));
            // quoteReplacement keeps any '$' or '\' in the replacement literal. A code missing
            // from the table is written back as the whole match, colons included.
            m.appendReplacement(sb, Matcher.quoteReplacement(unicode != null ? unicode : m.group()));
        }
        // Copies the text after the last match, or the whole text when nothing matched.
        m.appendTail(sb);
        return sb.toString();
    }

    public static String replaceUnicodeEmojis(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            // codePointAt joins a surrogate pair, so 0x1F604 is looked up as one value rather than
            // as two halves.
            int cp = text.codePointAt(i);
            String code = UNICODE_TO_CODE.get(cp);
            if (code != null) {
                sb.append(code);
            } else {
                sb.appendCodePoint(cp);
            }
            // Advances by two chars for a supplementary code point and by one otherwise.
            i += Character.charCount(cp);
            if (code != null && i < text.length() && text.charAt(i) == '\uFE0F') {
                i++;
            }
        }
        return sb.toString();
    }
}
