/*
 * Opens the stored-notification list from the Me tab and checks its empty state. It then pushes a
 * like and a friend request and checks row order, row text, the highlight, and which screen each
 * click starts.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static com.zennovan.liuying.PushSettingsWork.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.user.UserPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Row 72: the list of stored push messages, opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {
    @Test
    public void notificationListOpensUserAlbumAndFriendRequest() throws Exception {
        MainActivity main = signIn(user("Ann"));
        long bob = user("Bob");
        long album = album(sid(bob), "name", "Trip");
        tap(main.llMy);
        tap(main.findViewById(R.id.notification_lin));
        NotificationActivity list = open(main, NotificationActivity.class);
        // Before any push the list is empty and shows its placeholder text.
        assertEquals(View.VISIBLE, list.tvEmpty.getVisibility());
        assertEquals("No notifications", list.tvEmpty.getText().toString());

        push(msg("like_album", bob, "Bob", album, "Trip"));
        push(msg("send_friend_request", bob, "Bob", 0, null));
        Backend.waitFor(() -> list.listView.getAdapter().getCount() == 2);
        assertEquals(View.GONE, list.tvEmpty.getVisibility());
        // The request was pushed last yet sits at position 0, so the list shows the newest message
        // first.
        View request = list.listView.getAdapter().getView(0, null, list.listView);
        View like = list.listView.getAdapter().getView(1, null, list.listView);
        // The like row starts with the light blue background; once its spans are clicked, a
        // freshly built row comes back white, so a click clears the highlight.
        assertEquals(Color.parseColor("#EEF4FF"), ((ColorDrawable) like.getBackground()).getColor());
        TextView likeText = like.findViewById(R.id.tv_name);
        assertEquals("Bob " + main.getString(R.string.like_album) + " Trip", likeText.getText().toString().trim());

        // The row text carries two clickable spans: the first opens Bob's profile, the second the
        // album, each passed in the KEY-POJO extra.
        ClickableSpan[] spans = ((Spanned) likeText.getText()).getSpans(0, likeText.length(), ClickableSpan.class);
        spans[0].onClick(likeText);
        assertEquals(bob, ((UserPojo) shadowOf(list).getNextStartedActivity().getSerializableExtra("KEY-POJO")).userId);
        spans[1].onClick(likeText);
        assertEquals(album, ((AlbumPojo) shadowOf(list).getNextStartedActivity().getSerializableExtra("KEY-POJO")).id);
        like = list.listView.getAdapter().getView(1, null, list.listView);
        assertEquals(Color.WHITE, ((ColorDrawable) like.getBackground()).getColor());

        // Tapping the request row opens the new-friends screen, and nothing else is started,
        // because getNextStartedActivity consumes each started intent in turn.
        tap(request);
        assertEquals(ActivityNewFriends.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
