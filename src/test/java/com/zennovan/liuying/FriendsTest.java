/*
 * Drives the friend screens against the stub server. These cover the friends list with its cache,
 * filter and side index, the friend card, sending and answering friend requests, recommended
 * friends, friend tags, and contacts from the address book for SMS invites or adding users. The
 * static helpers read row texts by inflating rows from a list's adapter. Contacts is a fake
 * address-book provider filled through addressBook, and the contact screens query it. Several
 * tests first open a screen that writes a cache, because a later screen reads that cache.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.user.FriendPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;
import com.zennovan.event.BusProvider;
import com.zennovan.event.UserEvent;
import com.zennovan.models.Friend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    @After
    public void closeScreens() {
        closeAll();
    }

    /**
     * Inflates each row afresh with getView and reads one TextView from it, skipping header and
     * footer rows. With one header and three friends, the count is 4 and rows 1 to 3 are read.
     * Because every row is drawn, calling this also triggers any load that drawing the last row
     * starts.
     */
    static List<String> rows(ListView list, int nameId) {
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(nameId)).getText().toString());
        }
        return out;
    }

    @Test
    public void myFriendsListShowsCacheThenServerAndFilters() {
        long me = user("Me");
        long bob = user("Bob"), anna = user("anna"), carl = user("Carl");
        befriend(bob, me);
        befriend(me, anna);
        befriend(carl, me);
        signInByPojo(me);
        // The remark "Zed" replaces Carl's name in the list and sorts him last.
        Backend.server().call(sid(me), "POST", "/api/friend/remark", "friendId", String.valueOf(carl), "remark", "Zed");

        ActivityMyFriends activity = start(ActivityMyFriends.class, null);
        Backend.waitFor(() -> activity.listView.getAdapter().getCount() == 4);
        // Names sort without regard to case, and the header row accounts for the fourth adapter
        // entry.
        assertEquals(List.of("anna", "Bob", "Zed"), rows(activity.listView, R.id.txt_name));

        // The filter matches names, remarks and part of a phone number, and shows the empty view
        // when nothing matches.
        activity.withSearchEditText.getEditText().setText("b");
        assertEquals(List.of("Bob"), rows(activity.listView, R.id.txt_name));
        activity.withSearchEditText.getEditText().setText("ze");
        assertEquals(List.of("Zed"), rows(activity.listView, R.id.txt_name));
        activity.withSearchEditText.getEditText().setText(phone(anna).substring(3));
        assertEquals(List.of("anna"), rows(activity.listView, R.id.txt_name));
        activity.withSearchEditText.getEditText().setText("nobody");
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        activity.withSearchEditText.getEditText().setText("");

        // the side index jumps to the first friend of a letter (the header row is position 0)
        activity.indexView.getChildAt(2).performClick();
        assertEquals(2, shadowOf(activity.listView).getSmoothScrolledPosition());

        // a row opens that friend's card
        shadowOf(activity.listView).performItemClick(2);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCardFriend.class.getName(), card.getComponent().getClassName());
        // Position 2 is Bob (header at 0, anna at 1), and his user is passed to the card under
        // KEY-POJO.
        assertEquals(bob, ((UserPojo) card.getSerializableExtra("KEY-POJO")).userId);

        // a second visit shows the cached list before the server answers
        ActivityMyFriends again = start(ActivityMyFriends.class, null);
        assertEquals(List.of("anna", "Bob", "Zed"), rows(again.listView, R.id.txt_name));
        // a reload shows a remark changed elsewhere, though the count of friends stays
        Backend.server().call(sid(me), "POST", "/api/friend/remark", "friendId", String.valueOf(bob), "remark", "Bobby");
        // The list is expected to reload when this event is posted, and it then shows the new
        // remark, "Bobby", though the number of friends is unchanged.
        BusProvider.getInstance().post(new UserEvent(3, null));
        Backend.waitFor(() -> rows(again.listView, R.id.txt_name).contains("Bobby"));
    }

    /** The card as IntentUtils.openFriendCard opens it for a user known by id and name. */
    ActivityCardFriend card(long user, String name) {
        UserPojo u = new UserPojo();
        u.userId = user;
        u.username = name;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCardFriend.class).putExtra("KEY-POJO", u);
        ActivityCardFriend card = start(ActivityCardFriend.class, intent);
        // The card is loaded once its phone field has text.
        Backend.waitFor(() -> card.textView6.getText().length() > 0);
        return card;
    }

    /** Opens the friends list once, which stores the friends cache the card reads. */
    void openFriendList(int friends) {
        ActivityMyFriends list = start(ActivityMyFriends.class, null);
        // One more than the number of friends, for the header row.
        Backend.waitFor(() -> list.listView.getAdapter().getCount() == friends + 1);
    }

    @Test
    public void profileCardShowsUserAlbumsAndFriendship() {
        long me = user("Me"), bob = user("Bob"), dan = user("Dan");
        befriend(me, bob);
        String bobSid = sid(bob);
        for (String name : new String[]{"Trip", "Home", "Cats", "Food"}) {
            album(bobSid, "name", name, "openLevel", "1");
        }
        signInByPojo(me);
        Backend.server().call(sid(me), "POST", "/api/friend/remark", "friendId", String.valueOf(bob), "remark", "Bobby");
        ActivityMyFriends list = start(ActivityMyFriends.class, null);
        Backend.waitFor(() -> list.listView.getAdapter().getCount() == 2);
        // Position 1 is the only friend, Bob, after the header row.
        shadowOf(list.listView).performItemClick(1);
        ActivityCardFriend card = open(list, ActivityCardFriend.class);
        // Waits until the third album slot is filled, as all three slots are filled by then.
        Backend.waitFor(() -> card.imgPictures3.getTag() != null);
        assertEquals("Bob", card.scantxt.getText().toString());
        assertEquals(phone(bob), card.textView6.getText().toString());
        assertEquals("Bobby", card.txtRemarkValue.getText().toString());
        assertEquals(card.getString(R.string.friend_info), card.tvHeadMiddle.getText().toString());
        // The slots hold Bob's newest albums, newest first: Food, Cats, Home. Trip, the oldest, is
        // left out.
        assertEquals("Food", ((AlbumPojo) card.imgPictures1.getTag()).name);
        assertEquals("Home", ((AlbumPojo) card.imgPictures3.getTag()).name);
        assertEquals(card.getString(R.string.card_remove_friend), card.btnDelete.getText().toString());
        // Tapping an album slot starts a screen with KEY_FLAG set to the owner's id as text.
        card.imgPictures2.performClick();
        assertEquals(String.valueOf(bob), shadowOf(card).getNextStartedActivity().getStringExtra("KEY_FLAG"));

        ActivityCardFriend stranger = card(dan, "Dan");
        assertEquals(View.VISIBLE, stranger.btnDelete.getVisibility());
        assertEquals(card.getString(R.string.card_add_friend), stranger.btnDelete.getText().toString());

        // On a user's own card, the add/remove button is hidden and the title reads
        // personal_info_titile.
        ActivityCardFriend mine = card(me, "Me");
        assertEquals(View.GONE, mine.btnDelete.getVisibility());
        assertEquals(card.getString(R.string.personal_info_titile), mine.tvHeadMiddle.getText().toString());
    }

    /** Fills in and sends the friend-request dialog the app shows. */
    static void sendRequestDialog(String message) {
        // The dialog's prefilled text ends with a space and the signed-in user's name.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        assertTrue(input.getText().toString().endsWith(" " + AppContext.getUserPojo().username));
        input.setText(message);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void sendFriendRequestFromCard() {
        long me = user("Me"), dan = user("Dan");
        signInByPojo(me);
        ActivityCardFriend card = card(dan, "Dan");
        card.btnDelete.performClick();
        // The message is 60 characters long, and only its first 50 reach the server.
        String tooLong = "Hello Dan, it is me from the trip, do you remember our walk?";
        sendRequestDialog(tooLong);
        Backend.waitFor(() -> card.getString(R.string.send_request_success).equals(ShadowToast.getTextOfLatestToast()));
        String requests = Backend.server().call(sid(dan), "GET", "/api/friend-requests");
        assertTrue(requests, requests.contains("\"message\":\"" + tooLong.substring(0, 50) + "\""));
        assertTrue(requests.contains("\"userId\":" + me));

        // a request to someone who is already a friend is refused by the server
        befriend(dan, me);
        card.btnDelete.performClick();
        sendRequestDialog("again");
        Backend.waitFor(() -> card.getString(R.string.unknown_error_msg).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void removeFriendFromCard() {
        long me = user("Me"), bob = user("Bob"), eve = user("Eve");
        befriend(me, bob);
        befriend(eve, me);
        signInByPojo(me);
        // Opening the list first stores the friends cache that the card and the later list read.
        openFriendList(2);
        ActivityCardFriend card = card(bob, "Bob");
        assertEquals(card.getString(R.string.card_remove_friend), card.btnDelete.getText().toString());
        card.btnDelete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Removal needs the confirm dialog's yes button.
        confirm.findViewById(R.id.two_btn_dialog_yes).performClick();
        Backend.waitFor(() -> card.getString(R.string.delete_member_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(card.getString(R.string.card_add_friend), card.btnDelete.getText().toString());
        String friends = Backend.server().call(sid(me), "GET", "/api/friends?fromIndex=0&limit=200");
        assertTrue(friends.contains("\"Eve\"") && !friends.contains("\"Bob\""));
        // The card reports RESULT_OK so that the screen that opened it can react to the change.
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());

        ActivityMyFriends list = start(ActivityMyFriends.class, null);
        // Checked straight after start, with no wait, so the list shows the cache without Bob.
        assertEquals(List.of("Eve"), rows(list.listView, R.id.txt_name));
    }

    @Test
    public void setRemarkForFriend() {
        long me = user("Me"), bob = user("Bob");
        befriend(me, bob);
        signInByPojo(me);
        openFriendList(1);
        ActivityCardFriend card = card(bob, "Bob");
        tap(card.findViewById(R.id.lin_remarks));
        ActivityEdit edit = open(card, ActivityEdit.class);
        assertEquals("", edit.editText.getText().toString());

        // A 40-character remark is refused with remark_max_length, and the editor stays open.
        edit.editText.setText("A remark that is far too long for thirty");
        tap(edit.tvHeadConfirm);
        assertEquals(edit.getString(R.string.remark_max_length), ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());

        edit.editText.setText("Bobby");
        tap(edit.tvHeadConfirm);
        Backend.waitFor(edit::isFinishing);
        assertEquals(edit.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.server().call(sid(me), "GET", "/api/user/" + bob).contains("\"remark\":\"Bobby\""));
        // Delivers the editor's result to the card, which then shows the new remark.
        returned(card, edit);
        assertEquals("Bobby", card.txtRemarkValue.getText().toString());

        ActivityMyFriends list = start(ActivityMyFriends.class, null);
        assertEquals(List.of("Bobby"), rows(list.listView, R.id.txt_name));

        // the same remark again closes the editor without a request
        ActivityCardFriend again = card(bob, "Bob");
        assertEquals("Bobby", again.txtRemarkValue.getText().toString());
        tap(again.findViewById(R.id.lin_remarks));
        ActivityEdit same = open(again, ActivityEdit.class);
        assertEquals("Bobby", same.editText.getText().toString());
        tap(same.tvHeadConfirm);
        assertTrue(same.isFinishing());
        // Confirming an unchanged remark closes the editor with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(same).getResultCode());
    }

    @Test
    public void answerFriendRequests() {
        long me = user("Me"), ann = user("Ann"), bob = user("Bob");
        StubServer s = Backend.server();
        // Ann's request has a message; Bob's request, sent later, has an empty one.
        s.call(sid(ann), "POST", "/api/friend-request", "friendId", String.valueOf(me), "message", "Hi, it is Ann");
        s.call(sid(bob), "POST", "/api/friend-request", "friendId", String.valueOf(me), "message", "");
        signInByPojo(me);
        // The flag for unseen friend messages is set here so that the test can check when it is
        // cleared.
        PreferenceUtil.setHasFriendMessage(true);
        ActivityMyFriends myFriends = start(ActivityMyFriends.class, null);
        Backend.waitFor(() -> myFriends.emptyView.getVisibility() == View.VISIBLE);
        tap(myFriends.findViewById(R.id.lin_add_friend));
        ActivityNewFriends activity = open(myFriends, ActivityNewFriends.class);
        FragmentFriendRequest page = fragment(activity, FragmentFriendRequest.class);
        Backend.waitFor(() -> page.listView.getAdapter().getCount() == 2);
        // The newest request comes first, and an empty message shows the apply_add_friend text in
        // its place.
        assertEquals(List.of("Bob", "Ann"), rows(page.listView, R.id.tv_name));
        assertEquals(List.of(activity.getString(R.string.apply_add_friend), "Hi, it is Ann"), rows(page.listView, R.id.tv_apply_message));
        // a request without its sender makes a plain entry instead of failing
        assertEquals(null, Friend.createFriendFromFriendPojo(new FriendPojo()).getFriendName());

        // the name opens the requester's card
        page.listView.getAdapter().getView(1, null, page.listView).findViewById(R.id.tv_name).performClick();
        assertEquals(ann, ((UserPojo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("KEY-POJO")).userId);

        // Accepting Ann marks her row has_been_added, and the flag stays set while Bob's request
        // is still open.
        page.listView.getAdapter().getView(1, null, page.listView).findViewById(R.id.tv_accept).performClick();
        Backend.waitFor(() -> rows(page.listView, R.id.tv_refuse).contains(activity.getString(R.string.has_been_added)));
        assertTrue(PreferenceUtil.hasFriendMessage());
        Backend.waitFor(() -> rows(myFriends.listView, R.id.txt_name).equals(List.of("Ann")));

        // Refusing Bob removes his row. With no request left, the flag is cleared and the server
        // list is empty.
        page.listView.getAdapter().getView(0, null, page.listView).findViewById(R.id.tv_refuse).performClick();
        Backend.waitFor(() -> page.listView.getAdapter().getCount() == 1);
        assertEquals(List.of("Ann"), rows(page.listView, R.id.tv_name));
        assertTrue(!PreferenceUtil.hasFriendMessage());
        assertEquals("[]", s.call(sid(me), "GET", "/api/friend-requests"));
        String friends = s.call(sid(me), "GET", "/api/friends?fromIndex=0&limit=200");
        assertTrue(friends.contains("\"Ann\"") && !friends.contains("\"Bob\""));
    }

    @Test
    public void browseRecommendedFriendsAndAddOne() {
        long me = user("Me"), friend = user("Old friend");
        befriend(me, friend);
        // names.add(0, ...) builds the expected order newest first, "User 12" to "User 1", and
        // last ends as the id of User 12.
        List<String> names = new ArrayList<>();
        long last = 0;
        for (int i = 1; i <= 12; i++) {
            last = user("User " + i);
            names.add(0, "User " + i);
        }
        signInByPojo(me);
        ActivityNewFriends activity = start(ActivityNewFriends.class, null);
        tap(activity.tvRecommendFriend);
        // Tapping the recommend tab moves the pager to page 1.
        assertEquals(1, activity.viewPager.getCurrentItem());
        ListView list = fragment(activity, FragmentRecommendFriends.class).lvRecommed;
        // a page of 10 and the loading row; drawing the last row (scrolling to the end) loads the next page
        Backend.waitFor(() -> list.getAdapter().getCount() == 11);
        // Drawing every row, including the loading row, starts the load of the next page.
        rows(list, R.id.txt_name);
        Backend.waitFor(() -> list.getAdapter().getCount() > 11);
        assertEquals(names, rows(list, R.id.txt_name).subList(0, 12));

        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(last, ((UserPojo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("KEY-POJO")).userId);

        // After the request is sent, the same button must not open a second dialog, which is
        // checked by comparing the latest dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_add_friend).performClick();
        sendRequestDialog("Hello");
        Backend.waitFor(() -> activity.getString(R.string.send_request_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Backend.server().call(sid(last), "GET", "/api/friend-requests").contains("\"message\":\"Hello\""));
        // the row is now marked as asked and its add control no longer opens the dialog
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_add_friend).performClick();
        assertTrue(sent == ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Reads the text of each tag chip, which holds the tag name, its member count and, when
     * marked, a delete sign.
     */
    static List<String> chips(TagsActivity tags) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tags.tagView.getChildCount(); i++) {
            out.add(((TextView) tags.tagView.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /**
     * Reads the usernames in the member grid of the tag editor.
     */
    static List<String> members(CreateTagActivity edit) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < edit.gvMembers.getAdapter().getCount(); i++) {
            out.add(((UserPojo) edit.gvMembers.getAdapter().getItem(i)).username);
        }
        return out;
    }

    /** Ticks the named rows of the friend picker. */
    static void tick(ActivityAddMembers picker, String... names) {
        ListView list = picker.listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row is inflated afresh, and a click on a row whose name is listed selects that
            // friend.
            if (List.of(names).contains(((TextView) row.findViewById(R.id.txt_name)).getText().toString())) {
                row.performClick();
            }
        }
    }

    @Test
    public void createAndEditFriendTag() {
        long me = user("Me");
        for (String name : new String[]{"Ann", "Bob", "Carl"}) {
            befriend(me, user(name));
        }
        signInByPojo(me);
        ActivityMyFriends myFriends = start(ActivityMyFriends.class, null);
        Backend.waitFor(() -> myFriends.listView.getAdapter().getCount() == 4);
        tap(myFriends.findViewById(R.id.lin_tag_friend));
        TagsActivity tags = open(myFriends, TagsActivity.class);
        Backend.waitFor(() -> tags.emptyTagView.getVisibility() == View.VISIBLE);

        // Confirming the picker with nobody selected only shows a toast.
        tap(tags.tvRigth);
        ActivityAddMembers picker = open(tags, ActivityAddMembers.class);
        tap(picker.tvConfirm);
        assertEquals(picker.getString(R.string.please_select_at_least_one_friend), ShadowToast.getTextOfLatestToast());
        tick(picker, "Ann", "Bob");
        tap(picker.tvConfirm);
        CreateTagActivity create = open(picker, CreateTagActivity.class);
        Backend.waitFor(() -> create.gvMembers.getAdapter() != null && create.gvMembers.getAdapter().getCount() == 2);
        // A tag with no name is refused.
        tap(create.tvRigth);
        assertEquals(create.getString(R.string.please_enter_the_tag_name), ShadowToast.getTextOfLatestToast());
        create.edTagName.setText("Family");
        tap(create.tvRigth);
        Backend.waitFor(create::isFinishing);
        // A chip shows the tag name followed by the member count in brackets.
        Backend.waitFor(() -> chips(tags).equals(List.of("Family (2)")));
        assertEquals(View.GONE, tags.emptyTagView.getVisibility());
        assertTrue(tags.tagView.isShown());

        // editing: drop Bob, add Carl, rename
        tags.tagView.getChildAt(0).performClick();
        CreateTagActivity edit = open(tags, CreateTagActivity.class);
        Backend.waitFor(() -> edit.gvMembers.getAdapter() != null && edit.gvMembers.getAdapter().getCount() == 2);
        assertEquals("Family", edit.edTagName.getText().toString());
        // The remove control puts the member grid into delete mode, then position 1 (Bob) is
        // dropped.
        tap(edit.findViewById(R.id.iv_remove));
        edit.gvMembers.getAdapter().getView(1, null, edit.gvMembers).findViewById(R.id.iv_del_member).performClick();
        assertEquals(List.of("Ann"), members(edit));
        tap(edit.findViewById(R.id.iv_add));
        ActivityAddMembers add = open(edit, ActivityAddMembers.class);
        // The picker offers only friends who are not already in the tag, so Ann is absent.
        assertEquals(List.of("Bob", "Carl"), rows(add.listView, R.id.txt_name));
        tick(add, "Carl");
        tap(add.tvConfirm);
        returned(edit, add);
        assertEquals(List.of("Ann", "Carl"), members(edit));
        edit.edTagName.setText("Kin");
        tap(edit.tvRigth);
        Backend.waitFor(edit::isFinishing);
        Backend.waitFor(() -> chips(tags).equals(List.of("Kin (2)")));
        String stored = Backend.server().call(sid(me), "GET", "/api/get-contacts-tags");
        assertTrue(stored, stored.contains("\"tagName\":\"Kin\""));

        // a new tag may not take a name that exists
        tap(tags.tvRigth);
        ActivityAddMembers again = open(tags, ActivityAddMembers.class);
        tick(again, "Bob");
        tap(again.tvConfirm);
        CreateTagActivity same = open(again, CreateTagActivity.class);
        Backend.waitFor(() -> same.gvMembers.getAdapter() != null && same.gvMembers.getAdapter().getCount() == 1);
        same.edTagName.setText("Kin");
        tap(same.tvRigth);
        // A new tag may not reuse the name of an existing tag.
        assertEquals(same.getString(R.string.the_tag_has_been_existed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteFriendTag() {
        long me = user("Me"), ann = user("Ann");
        befriend(me, ann);
        String mySid = sid(me);
        for (String name : new String[]{"Work", "Gym", "Book club"}) {
            // Three tags, each with Ann as the only member, are made directly on the server.
            Backend.server().call(mySid, "POST", "/api/set-friend-tag", "tagName", name, "userIds", String.valueOf(ann));
        }
        signInByPojo(me);
        TagsActivity tags = start(TagsActivity.class, null);
        Backend.waitFor(() -> tags.tagView.getChildCount() == 3);

        // a long press marks the tag for deletion, a tap then deletes it
        tags.tagView.getChildAt(0).performLongClick();
        // A marked chip gets two spaces and a cross after its name.
        assertEquals("Work (1)  ×", chips(tags).get(0));
        tags.tagView.getChildAt(0).performClick();
        Backend.waitFor(() -> chips(tags).equals(List.of("Gym (1)", "Book club (1)")));
        String stored = Backend.server().call(mySid, "GET", "/api/get-contacts-tags");
        assertTrue(stored.contains("Gym") && !stored.contains("Work"));

        // a tag already gone on the server stays, with a message
        Backend.server().call(mySid, "POST", "/api/delete-friends-tag", "tagId",
                stored.replaceAll("(?s).*?\"tagId\":(\\d+).*", "$1"));
        tags.tagView.getChildAt(0).performLongClick();
        tags.tagView.getChildAt(0).performClick();
        Backend.waitFor(() -> tags.getString(R.string.delete_tag_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The failed delete leaves the Gym chip in place, still marked.
        assertEquals(List.of("Gym (1)  ×", "Book club (1)"), chips(tags));

        // the tags cache (read by the member picker) lost only the tag the server deleted
        List<String> cached = new ArrayList<>();
        // The cache holds FriendPojo entries, and only their tag names are compared.
        for (Object t : (List<?>) MiscUtils.readObject(GlobalConstant.getMyTagsCachePath(me), tags)) {
            cached.add(((FriendPojo) t).tagName);
        }
        assertEquals(List.of("Gym", "Book club"), cached);
    }

    /** The device's address book: rows of id, display name and first number (null: none). */
    public static class Contacts extends ContentProvider {
        /**
         * Shared by all queries and filled by addressBook. Each entry is id, display name and
         * number, where the number may be null.
         */
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                for (String[] r : ROWS) {
                    c.addRow(new Object[]{r[0], r[2] == null ? 0 : 1});
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME});
            for (String[] r : ROWS) {
                if (r[0].equals(args[0]) && r[2] != null) {
                    c.addRow(new Object[]{r[2], r[1]});
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Registers the fake provider under the contacts authority and replaces its rows. Each id is
     * the index of the name in the arguments, so ("Ann", n1, "Bob", n2) gives ids "0" and "2". A
     * trailing name with no number is skipped.
     */
    static void addressBook(String... nameAndNumber) {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.ROWS.clear();
        for (int i = 0; i + 1 < nameAndNumber.length; i += 2) {
            Contacts.ROWS.add(new String[]{String.valueOf(i), nameAndNumber[i], nameAndNumber[i + 1]});
        }
    }

    @Test
    public void inviteContactsBySms() {
        long me = user("Me"), carl = user("Carl"), eve = user("Eve");
        befriend(me, eve);
        signInByPojo(me);
        // the home screen caches my friends; a friend is not offered an invite
        MainActivity main = start(MainActivity.class);
        // Waits for the friends cache, since the invite list uses it to leave friends out.
        Backend.waitFor(() -> MiscUtils.readObject(GlobalConstant.getMyFriendCachePath(me), main) != null);
        // Only Ann and Bob are not on the app. Carl and Myself are users, Eve is a friend, and
        // Dave has no number.
        addressBook("Ann", "139 1234 5678", "Bob", "+86 139 8765 4321", "Carl", phone(carl),
                "Myself", phone(me), "Eve", phone(eve), "Dave", null);
        // as the Me tab's invite row starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddContactsActivity.class)
                .putExtra("header_string", RuntimeEnvironment.getApplication().getString(R.string.invite_contact))
                .putExtra("TYPE", "invite_friend");
        AddContactsActivity activity = start(AddContactsActivity.class, intent);
        Backend.waitFor(() -> activity.lv.getAdapter() != null);
        assertEquals(List.of("Ann", "Bob"), rows(activity.lv, R.id.txt_name));

        // Position 2 is Bob, after the header row and Ann, and picking him sets the invite count
        // to 1.
        activity.lv.getAdapter().getView(2, null, activity.lv).performClick();
        assertEquals(activity.getString(R.string.invite) + ": 1", activity.tvRight.getText().toString());
        tap(activity.llHead);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // "+86 139 8765 4321" is sent as 008613987654321: spaces are removed and the plus sign
        // becomes 00.
        assertEquals("smsto:008613987654321", sms.getData().toString());
        assertEquals(activity.getString(R.string.sms_content), sms.getStringExtra("sms_body"));

        // the header row invites everybody at once
        activity.lv.getAdapter().getView(0, null, activity.lv).performClick();
        // The header row picks everyone, so both numbers are joined with ';' in the order they are
        // listed.
        assertEquals("smsto:13912345678;008613987654321", shadowOf(activity).getNextStartedActivity().getData().toString());

        // nobody left to invite
        addressBook("Carl", phone(carl));
        AddContactsActivity none = start(AddContactsActivity.class, intent);
        Backend.waitFor(() -> none.getString(R.string.no_contacts_using_the_application).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, none.loadingView.getVisibility());
    }

    @Test
    public void addContactsAlreadyOnTheApp() {
        // Only Carl and Fay use the app without being friends. Eve is a friend, and Ann's number
        // belongs to no user.
        long me = user("Me"), carl = user("Carl"), eve = user("Eve"), fay = user("Fay");
        befriend(me, eve);
        signInByPojo(me);
        addressBook("Carl at work", phone(carl), "Eve", phone(eve),
                "Fay", phone(fay), "Ann", "139 1234 5678");
        ActivityMyFriends myFriends = start(ActivityMyFriends.class, null);
        Backend.waitFor(() -> myFriends.listView.getAdapter().getCount() == 2);
        tap(myFriends.rlRight);
        ActivityAddFriends addFriends = open(myFriends, ActivityAddFriends.class);
        addFriends.findViewById(R.id.tv_contacts).performClick();
        AddContactsActivity activity = open(addFriends, AddContactsActivity.class);
        Backend.waitFor(() -> activity.lv.getAdapter() != null);
        assertEquals(List.of("Carl", "Fay"), rows(activity.lv, R.id.txt_name));
        // Each row shows the user's name and, beside it, the name from the address book.
        assertEquals(List.of("Carl at work", "Fay"), rows(activity.lv, R.id.tv_phone_name));
        // Without the invite TYPE extra, the invite-all header is hidden.
        assertEquals(View.GONE, activity.llHead.getVisibility());

        tap(row(activity.lv, 0).findViewById(R.id.btn_add_friend));
        sendRequestDialog("From your contacts");
        Backend.waitFor(() -> activity.getString(R.string.send_request_success).equals(ShadowToast.getTextOfLatestToast()));
        // Only the row that was asked changes to has_been_added, while Fay's row still offers add.
        assertEquals(List.of(activity.getString(R.string.has_been_added), activity.getString(R.string.add)), rows(activity.lv, R.id.btn_add_friend));
        assertTrue(Backend.server().call(sid(carl), "GET", "/api/friend-requests").contains("From your contacts"));
    }

    @Test
    public void searchUsersByNameOrPhoneAndAdd() {
        long me = user("Xenia"), xena = user("Xena"), alexena = user("Alexena"), carl = user("Carl");
        befriend(me, alexena);
        signInByPojo(me);
        ActivityMyFriends myFriends = start(ActivityMyFriends.class, null);
        Backend.waitFor(() -> myFriends.listView.getAdapter().getCount() == 2);
        tap(myFriends.rlRight);
        ActivityAddFriends addFriends = open(myFriends, ActivityAddFriends.class);
        // The query is trimmed before it is passed on in the "search" extra.
        search((EditText) addFriends.findViewById(R.id.et_search), " xen ");
        Intent intent = started(addFriends, ActivityFindFriends.class);
        assertEquals("xen", intent.getStringExtra("search"));

        ActivityFindFriends find = start(ActivityFindFriends.class, intent);
        Backend.waitFor(() -> find.listView.getAdapter().getCount() == 2);
        // Both names contain "xen" regardless of case, and the searcher, Xenia, is not listed.
        assertEquals(List.of("Xena", "Alexena"), rows(find.listView, R.id.txt_name));
        assertEquals(List.of("X", "A"), rows(find.listView, R.id.item_row_letter));
        assertEquals(List.of(find.getString(R.string.add), find.getString(R.string.already_are_friends)), rows(find.listView, R.id.btn_add_friend));

        find.listView.getAdapter().getView(0, null, find.listView).findViewById(R.id.img_head).performClick();
        assertEquals(xena, ((UserPojo) shadowOf(find).getNextStartedActivity().getSerializableExtra("KEY-POJO")).userId);

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // A row for someone who is already a friend opens no dialog, so the latest dialog stays
        // the same object.
        find.listView.getAdapter().getView(1, null, find.listView).findViewById(R.id.btn_add_friend).performClick();
        assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
        find.listView.getAdapter().getView(0, null, find.listView).findViewById(R.id.btn_add_friend).performClick();
        sendRequestDialog("Found you");
        Backend.waitFor(() -> rows(find.listView, R.id.btn_add_friend).get(0).equals(find.getString(R.string.has_been_added)));
        assertTrue(Backend.server().call(sid(xena), "GET", "/api/friend-requests").contains("Found you"));

        // by phone number
        EditText field = find.withSearchEditText.getEditText();
        search(field, phone(carl));
        Backend.waitFor(() -> rows(find.listView, R.id.txt_name).equals(List.of("Carl")));

        // nobody found; a blank query sends nothing
        search(field, "zzz");
        Backend.waitFor(() -> find.getString(R.string.no_user).equals(ShadowToast.getTextOfLatestToast()));
        // A blank query must not show the wait dialog or any new toast.
        int toasts = ShadowToast.shownToastCount();
        search(field, "   ");
        Backend.waitFor(() -> true);
        assertTrue(!find.waitDialogIsShow());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
