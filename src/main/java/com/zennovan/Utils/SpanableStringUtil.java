/*
 * Each public method builds a SpannableStringBuilder from private append helpers, and show puts it
 * in the TextView. Each clickable piece gets an anonymous Link span that captures its own user,
 * album, count or comment and calls the matching callback. A null callback turns a tap into a
 * no-op. Spaces between pieces come from appendText and appendAlbum.
 */
package com.zennovan.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zennovan.adapter.LVCommentAdapter;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.CommentPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.liuying.R;

import java.util.List;

/**
 * Fills TextViews with lines whose user names, album names, counts and comment texts are
 * clickable and report to the given callbacks.
 */
public class SpanableStringUtil {
    /**
     * Names shown before the total count takes over.
     */
    private static final int MAX_LIKE_NAMES = 5;

    public interface OnClickWordCallBack {
        void onClickWord(View view, UserPojo userPojo);

        void onClickNumber(View view, int number);
    }

    public interface OnClickAblumCallBack {
        void onClickAblum(View view, AlbumPojo albumPojo);
    }

    public interface OnClickConmentCallBack {
        void callBack(View view, CommentPojo commentPojo);
    }

    /**
     * Highlighted links take the paint's link colour; others keep the text colour. Underlines are
     * removed in both cases.
     */
    private abstract static class Link extends ClickableSpan {
        private final boolean highlight;

        Link(boolean highlight) {
            this.highlight = highlight;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (highlight) {
                ds.setColor(ds.linkColor);
            }
            ds.setUnderlineText(false);
        }
    }

    /**
     * The span covers exactly the appended text. EXCLUSIVE_EXCLUSIVE keeps later appends out of
     * it. Null text appends nothing, and the span then covers an empty range.
     */
    private static void append(SpannableStringBuilder sb, String text, ClickableSpan span) {
        int start = sb.length();
        sb.append(text == null ? "" : text);
        if (span != null) {
            sb.setSpan(span, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void appendText(SpannableStringBuilder sb, String text) {
        // Adds a space only when neither side already has whitespace at the join. "Ann" + "liked"
        // gives "Ann liked", while " liked" is appended as it is.
        if (sb.length() > 0 && !Character.isWhitespace(sb.charAt(sb.length() - 1))
                && text != null && !text.isEmpty() && !Character.isWhitespace(text.charAt(0))) {
            sb.append(' ');
        }
        append(sb, text, null);
    }

    private static void appendUser(SpannableStringBuilder sb, final UserPojo user, final OnClickWordCallBack callBack) {
        // A null user gives an empty span, whose callback would receive null.
        append(sb, user == null ? "" : user.username, new Link(true) {
            @Override
            public void onClick(View widget) {
                if (callBack != null) {
                    callBack.onClickWord(widget, user);
                }
            }
        });
    }

    private static void appendAlbum(SpannableStringBuilder sb, final AlbumPojo album, final OnClickAblumCallBack callBack) {
        // Unlike appendText, the space is added even when the album name turns out empty.
        if (sb.length() > 0 && !Character.isWhitespace(sb.charAt(sb.length() - 1))) {
            sb.append(' ');
        }
        append(sb, album == null ? "" : album.name, new Link(true) {
            @Override
            public void onClick(View widget) {
                if (callBack != null) {
                    callBack.onClickAblum(widget, album);
                }
            }
        });
    }

    private static void show(TextView tv, SpannableStringBuilder sb) {
        tv.setText(sb);
        // LinkMovementMethod is what delivers taps to ClickableSpan. The transparent highlight
        // hides the tap background.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.TRANSPARENT);
    }

    /** "<user> <text> <album>". */
    public static void setTextByAlbumType(TextView tv, UserPojo user, String text, AlbumPojo album,
                                          OnClickWordCallBack userCallBack, OnClickAblumCallBack albumCallBack) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendUser(sb, user, userCallBack);
        appendText(sb, text);
        appendAlbum(sb, album, albumCallBack);
        show(tv, sb);
    }

    public static void setApplyAblumName(TextView tv, UserPojo user, String text, AlbumPojo album,
                                         OnClickWordCallBack userCallBack, OnClickAblumCallBack albumCallBack) {
        // Same layout as setTextByAlbumType.
        setTextByAlbumType(tv, user, text, album, userCallBack, albumCallBack);
    }

    public static void setTypeOne(TextView tv, UserPojo user, String suffix, AlbumPojo album,
                                  OnClickWordCallBack userCallBack, OnClickAblumCallBack albumCallBack) {
        // Same layout as setTextByAlbumType, with the suffix as the middle text.
        setTextByAlbumType(tv, user, suffix, album, userCallBack, albumCallBack);
    }

    /** "<user> <suffix>". */
    public static void setTypeTwo(TextView tv, UserPojo user, String suffix, OnClickWordCallBack userCallBack) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendUser(sb, user, userCallBack);
        appendText(sb, suffix);
        show(tv, sb);
    }

    /** "<operator> added <member> in the album <album>". */
    public static void setTextByAlbumAddUser(TextView tv, UserPojo operator, UserPojo member, AlbumPojo album,
                                             OnClickWordCallBack userCallBack, OnClickAblumCallBack albumCallBack) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendUser(sb, operator, userCallBack);
        // The connecting words come from string resources, so they follow the device language.
        appendText(sb, tv.getContext().getString(R.string.added));
        appendUser(sb, member, userCallBack);
        appendText(sb, tv.getContext().getString(R.string.in));
        appendAlbum(sb, album, albumCallBack);
        show(tv, sb);
    }

    /** "<text> <album>", only the album clickable. */
    public static void setTextBySystemAlbumType(TextView tv, String text, AlbumPojo album, OnClickAblumCallBack albumCallBack) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendText(sb, text);
        appendAlbum(sb, album, albumCallBack);
        show(tv, sb);
    }

    /**
     * The first names of the likers, comma separated, then the total count when there are more;
     * the count reports onClickNumber with the number of likers.
     */
    public static void setTvLikeText(TextView tv, final List<UserPojo> users, final OnClickWordCallBack callBack) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int size = users == null ? 0 : users.size();
        // With 7 likers, 5 names are shown, separated by ", ".
        for (int i = 0; i < size && i < MAX_LIKE_NAMES; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            appendUser(sb, users.get(i), callBack);
        }
        if (size > MAX_LIKE_NAMES) {
            sb.append(' ');
            // The likes resource is formatted with the full count, 7 in the example above. Its
            // placeholder must take an int.
            append(sb, String.format(tv.getContext().getString(R.string.likes), size), new Link(true) {
                @Override
                public void onClick(View widget) {
                    if (callBack != null) {
                        callBack.onClickNumber(widget, size);
                    }
                }
            });
        }
        show(tv, sb);
    }

    /**
     * "<commenter>: <content>", or "<commenter> @<replyTo>: <content>" for a reply. Names go to
     * the user callback, the rest of the line to the comment callback.
     */
    public static void setTvNameText(final CommentPojo comment, TextView tv, UserPojo commenter, UserPojo replyTo,
                                     OnClickWordCallBack userCallBack, String content, final OnClickConmentCallBack commentCallBack) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendUser(sb, commenter, userCallBack);
        // The "@" part is added only for a reply target with a nonzero id and a non-empty name.
        if (replyTo != null && replyTo.userId != 0 && replyTo.username != null && !replyTo.username.isEmpty()) {
            sb.append(" @");
            appendUser(sb, replyTo, userCallBack);
        }
        // The colon and content form one span without highlight, so the line reads as plain text
        // but still reports the comment on tap.
        append(sb, ": " + (content == null ? "" : content), new Link(false) {
            @Override
            public void onClick(View widget) {
                if (commentCallBack != null) {
                    commentCallBack.callBack(widget, comment);
                }
            }
        });
        show(tv, sb);
    }

    /** "<commenter>: <content>"; the name opens the commenter's card. */
    public static void setCommentSpan(final Activity activity, TextView tv, final CommentPojo comment, final OnClickConmentCallBack callBack) {
        // No reply target is passed, and no count is ever built, so onClickNumber stays empty. A
        // null name is ignored when tapped.
        setTvNameText(comment, tv, comment.userWhoCommented, null, new OnClickWordCallBack() {
            @Override
            public void onClickWord(View view, UserPojo userPojo) {
                if (userPojo != null) {
                    IntentUtils.openFriendCard(activity, userPojo);
                }
            }

            @Override
            public void onClickNumber(View view, int number) {
            }
        }, comment.content, callBack);
    }

    /** The user's own comment; tapping it hands the position to the delete listener. */
    public static void setCommentText(TextView tv, final int position, final CommentPojo comment,
                                      final LVCommentAdapter.OnDeleteCommentListener listener) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The whole content is one span; null content leaves the view empty.
        append(sb, comment.content, new Link(false) {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onDelete(position, comment);
                }
            }
        });
        show(tv, sb);
    }
}
