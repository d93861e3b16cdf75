package com.zennovan.liuying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zennovan.api.album.AlbumPojo;
import com.zennovan.app.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailTest {
    private static int n;

    @Test
    public void creatorSeesDetailsMembersTagsAndUploads() throws Exception {
        long me = signIn("Ann");
        long bob = user("Bob"), cid = user("Cid");
        long album = album(me, "Trip", "1,2", bob + "," + cid);
        photo(bob, album);
        photo(bob, album);
        photo(me, album);
        AlbumDetailActivity a = open(album, 3);
        assertTrue(a.tvAlbumName.getText().toString().startsWith("Trip"));
        assertEquals(2, a.tagContainer.getChildCount());
        assertEquals(3, a.gvMembers.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.tvRemoveMember.getVisibility());
        assertEquals(a.getString(R.string.delete_album), a.exitAlbum.getText().toString());
    }


    @Test
    public void creatorRenamesAndRedescribesAlbum() throws Exception {
        long me = signIn("Ann");
        long album = album(me, "Trip", "1", "");
        AlbumDetailActivity a = open(album, 0);
        click(a.tvAlbumName);
        ModifyNameOrDesActivity m = next(a, ModifyNameOrDesActivity.class);
        assertEquals("Trip", m.etContent.getText().toString());
        m.etContent.setText("   ");
        click(m.tvHeadConfirm);
        assertEquals(m.getString(R.string.album_name_not_null), ShadowToast.getTextOfLatestToast());
        m.etContent.setText(" Lake trip ");
        click(m.tvHeadConfirm);
        returned(a, m);
        assertTrue(a.tvAlbumName.getText().toString().startsWith("Lake trip ("));

        click(a.tvAlbumDesc);
        m = next(a, ModifyNameOrDesActivity.class);
        assertEquals("Trip notes", m.etContent.getText().toString());
        m.etContent.setText("Two days by the lake");
        click(m.tvHeadConfirm);
        returned(a, m);
        assertEquals("Two days by the lake", a.tvAlbumDesc.getText().toString());
        JSONObject stored = details(me, album);
        assertEquals("Lake trip", stored.getString("name"));
        assertEquals("Two days by the lake", stored.getString("description"));
    }

    @Test
    public void memberMayNotEditAlbum() throws Exception {
        long me = signIn("Ann");
        long bob = user("Bob");
        long album = album(bob, "Party", "1", String.valueOf(me));
        AlbumDetailActivity a = open(album, 0);
        assertEquals(View.GONE, a.tvRemoveMember.getVisibility());
        assertEquals(View.GONE, a.tvTagAdd.getVisibility());
        assertEquals(View.VISIBLE, a.tvAddMember.getVisibility());
        assertEquals(a.getString(R.string.exit_album), a.exitAlbum.getText().toString());
        for (View v : new View[] {a.tvAlbumName, a.tvAlbumDesc, a.tvAlbumDate, a.findViewById(R.id.lin_cover)}) {
            ShadowToast.reset();
            click(v);
            assertEquals(a.getString(R.string.not_permission), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void creatorChangesDatesEvenWithEndBeforeStart() throws Exception {
        long me = signIn("Ann");
        long album = album(me, "Trip", "1", "");
        AlbumDetailActivity a = open(album, 0);
        click(a.tvAlbumDate);
        ModifyDateActivity d = next(a, ModifyDateActivity.class);
        assertEquals("2015-03-07", d.tvStartTime.getText().toString());
        pickDate(d.tvStartTime, 2016, 4, 20);
        pickDate(d.tvEndTime, 2016, 3, 2);
        click(d.tvHeadConfirm);
        returned(a, d);
        assertEquals("2016-05-20 " + a.getString(R.string.to) + " 2016-04-02", a.tvAlbumDate.getText().toString());
        JSONObject stored = details(me, album);
        assertTrue(stored.getString("fromDate").startsWith("2016-05-20"));
        assertTrue(stored.getString("toDate").startsWith("2016-04-02"));
    }

    @Test
    public void creatorSetsCoverFromDetailsAndByLongPressInAlbum() throws Exception {
        long me = signIn("Ann");
        long album = album(me, "Trip", "1", "");
        String p1 = photo(me, album), p2 = photo(me, album);
        photo(me, album);
        AlbumDetailActivity a = open(album, 3);
        click(a.findViewById(R.id.lin_cover));
        SetCoverActivity c = next(a, SetCoverActivity.class);
        Backend.waitFor(() -> c.allImagesInAlbum.getAdapter().getCount() == 3);
        assertEquals(View.GONE, c.emptyView.getVisibility());
        click(c.tvHeadConfirm);
        assertEquals(c.getString(R.string.please_select_photo), ShadowToast.getTextOfLatestToast());
        c.allImagesInAlbum.performItemClick(null, 1, 1);
        c.allImagesInAlbum.performItemClick(null, 2, 2);
        click(c.tvHeadConfirm);
        returned(a, c);
        assertEquals(p1, details(me, album).getString("coverURL"));

        ActivityAlbum shown = Robolectric.buildActivity(ActivityAlbum.class,
                new Intent(AppContext.context, ActivityAlbum.class).putExtra("KEY-POJO", albumPojo(me, album))).setup().get();
        Backend.waitFor(() -> shown.mGvAlbum.getAdapter().getCount() == 6);
        AdapterView<?> grid = shown.mGvAlbum;
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 3 + 1, 0);
        clickDialogYes();
        Backend.waitFor(() -> p2.equals(details(me, album).optString("coverURL")));
    }

    // ---- helpers ----

    private static StubServer s() {
        return Backend.server();
    }

    private static long user(String name) {
        n++;
        return s().addUser("1390000" + String.format("%04d", n), "secret1", name);
    }

    private static String sid(long user) {
        return s().login(user);
    }

    /** Signs a new user in through the login form, as the app does. */
    private static long signIn(String name) {
        long id = user(name);
        String phone = "1390000" + String.format("%04d", n);
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        Backend.waitFor(() -> login.flSplash.getVisibility() == View.GONE);
        login.etPhone.setText(phone);
        login.etPwd.setText("secret1");
        click(login.btnLogin);
        Backend.waitFor(() -> AppContext.getUserPojo() != null && AppContext.getUserPojo().userId == id);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        return id;
    }

    private static long album(long creator, String name, String tags, String members) throws Exception {
        String r = s().call(sid(creator), "POST", "/api/album", "name", name, "description", name + " notes",
                "fromDate", "2015-03-07T10:00:00+0000", "toDate", "2015-03-09T10:00:00+0000",
                "openLevel", "0", "tagIds", "[" + tags + "]", "members", members);
        return new JSONObject(r).getJSONObject("album").getLong("albumId");
    }

    /** Adds a photo as its owner and returns its address. */
    private static String photo(long owner, long album) {
        String url = s().baseUrl() + "/files/p" + (++n) + ".jpg";
        s().call(sid(owner), "POST", "/api/photo", "albumId", String.valueOf(album), "photo", url,
                "openLevel", "1", "description", "pic " + n);
        return url;
    }


    /** Clicks, then lets the main looper run what the click posted (ButterKnife re-enables clicks there). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** Waits for the child screen to close and hands its result to the screen that started it. */
    private static void returned(Activity parent, Activity child) {
        Backend.waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivity(),
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void pickDate(TextView field, int year, int month, int day) {
        click(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void clickDialogYes() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_dialog_yes));
    }

    private static JSONObject details(long viewer, long album) {
        try {
            return new JSONObject(s().call(sid(viewer), "GET", "/api/album/details?albumId=" + album)).getJSONObject("album");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static AlbumPojo albumPojo(long viewer, long album) throws Exception {
        return new AlbumPojo().json2pojo(new JSONObject(s().call(sid(viewer), "GET", "/api/album/" + album)));
    }

    private static AlbumDetailActivity open(long album, long photoCount) {
        Intent i = new Intent(AppContext.context, AlbumDetailActivity.class);
        i.putExtra("album_id", (int) album);
        i.putExtra("photo_count", photoCount);
        AlbumDetailActivity a = Robolectric.buildActivity(AlbumDetailActivity.class, i).setup().get();
        Backend.waitFor(() -> a.gvMembers.getAdapter().getCount() > 0);
        return a;
    }
}
