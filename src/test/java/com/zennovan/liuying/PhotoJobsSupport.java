package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;

import android.view.View;
import android.widget.ListAdapter;

import com.zennovan.api.album.AlbumPojo;

import org.json.JSONArray;
import org.json.JSONObject;

/** Seeding shared by the photo and upload job tests. */
final class PhotoJobsSupport {
    static String call(long userId, String method, String path, String... form) {
        return server().call(sid(userId), method, path, form);
    }

    static JSONObject obj(long userId, String method, String path, String... form) throws Exception {
        return new JSONObject(call(userId, method, path, form));
    }

    static JSONArray photos(long userId, long albumId) throws Exception {
        return new JSONArray(call(userId, "GET", "/api/album/get-photos?albumId=" + albumId));
    }

    static int photoCount(long userId, long albumId) {
        try {
            return photos(userId, albumId).length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Creates an album as its creator; the app's own parser reads it as a list row would hand it on. */
    static AlbumPojo album(long creator, String name, boolean open, String... memberIds) throws Exception {
        JSONObject json = obj(creator, "POST", "/api/album", "name", name, "openLevel", open ? "1" : "0",
                "members", "[" + String.join(",", memberIds) + "]");
        return new AlbumPojo().json2pojo(json.getJSONObject("album"));
    }

    /** Fetches the album as the given user sees it, through the app's parser. */
    static AlbumPojo reload(long userId, long albumId) throws Exception {
        return new AlbumPojo().json2pojo(obj(userId, "GET", "/api/album/" + albumId).getJSONObject("album"));
    }

    static long photo(long owner, long albumId, String desc, String openLevel) {
        return Backend.photo(sid(owner), albumId, "description", desc, "openLevel", openLevel);
    }

    /** Opens the album screen as a list row does and taps the photo at index in its grid. */
    static ActivityPhotoNew openPhoto(AlbumPojo album, int photos, int index) {
        ActivityAlbum screen = albumScreen(album);
        ListAdapter grid = rows(screen.mGvAlbum);
        Backend.waitFor(() -> grid.getCount() == photos);
        int position = screen.mGvAlbum.getAdapter().getCount() - photos + index;
        screen.mGvAlbum.performItemClick(null, position, position);
        return open(screen, ActivityPhotoNew.class);
    }

    /** The cell of the album with this name in the album picker. */
    static View albumCell(ActivitySelect select, String name) {
        for (int i = 0; i < select.mGvAlbum.getAdapter().getCount(); i++) {
            if (name.equals(((AlbumPojo) select.mGvAlbum.getAdapter().getItem(i)).name)) {
                return select.mGvAlbum.getAdapter().getView(i, null, select.mGvAlbum);
            }
        }
        throw new AssertionError("no album " + name);
    }

    private PhotoJobsSupport() {
    }
}
