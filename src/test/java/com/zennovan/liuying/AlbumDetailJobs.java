package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennovan.api.album.AlbumPojo;
import com.zennovan.app.AppContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** Seeding through the stand-in server and driving the album-detail screens, for the album-detail job tests. */
final class AlbumDetailJobs {
    private static int n;

    /** A new user, logged in through the login form (the home screen it starts stays closed); returns its id. */
    static long signedIn(String name) {
        long id = user(name);
        logIn(id);
        return id;
    }

    /** Creates an album ("1" public, "0" private) with tag ids and member ids given as "1,2". */
    static long album(long creator, String name, String open, String tags, String members) {
        return Backend.album(sid(creator), "name", name, "description", name + " notes",
                "fromDate", "2015-03-07T10:00:00+0000", "toDate", "2015-03-09T10:00:00+0000",
                "openLevel", open, "tagIds", "[" + tags + "]", "members", members);
    }

    /** Adds a photo as its owner and returns its address. */
    static String photo(long owner, long album) {
        String url = server().baseUrl() + "/files/p" + (++n) + ".jpg";
        Backend.photo(sid(owner), album, "photo", url, "openLevel", "1", "description", "pic " + n);
        return url;
    }

    static JSONObject details(long viewer, long album) {
        try {
            return new JSONObject(server().call(sid(viewer), "GET", "/api/album/details?albumId=" + album));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    static String memberIds(long viewer, long album) throws JSONException {
        JSONArray members = details(viewer, album).getJSONObject("album").getJSONArray("members");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < members.length(); i++) {
            sb.append(i > 0 ? "," : "").append(members.getJSONObject(i).getLong("userId"));
        }
        return sb.toString();
    }

    static AlbumPojo albumPojo(long viewer, long album) throws JSONException {
        return new AlbumPojo().json2pojo(new JSONObject(server().call(sid(viewer), "GET", "/api/album/" + album)));
    }

    /** The album-detail screen, entered with the extras the album screen's menu button puts in. */
    static AlbumDetailActivity openDetails(long album, long photoCount) {
        Intent i = new Intent(AppContext.context, AlbumDetailActivity.class);
        i.putExtra("album_id", (int) album);
        i.putExtra("photo_count", photoCount);
        AlbumDetailActivity a = start(AlbumDetailActivity.class, i);
        Backend.waitFor(() -> a.gvMembers.getAdapter().getCount() > 0);
        return a;
    }

    static void clickDialogYes() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_dialog_yes));
    }

    /** The first laid-out child of the list whose text view with this id reads text. */
    static View row(ViewGroup list, int textId, String text) {
        Backend.waitFor(() -> findRow(list, textId, text) != null);
        return findRow(list, textId, text);
    }

    private static View findRow(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(textId);
            if (tv != null && text.equals(tv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private AlbumDetailJobs() {
    }
}
