package com.zennovan.liuying;

import static com.zennovan.liuying.FeedAlbumSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {
    private static final int HEADER_CELLS = 3;

    /** Opens the album shown in the given cell of the home screen's album grid. */
    private static ActivityController<ActivityAlbum> openFromGrid(MainActivity main, String name) {
        tap(main.llAllAlbum);
        FragmentAllAlbum albums = page(main, FragmentAllAlbum.class);
        Backend.waitFor(() -> {
            for (int i = 1; i < rows(albums.mGvAlbum).getCount(); i++) {
                if (name.equals(((AlbumPojo) rows(albums.mGvAlbum).getItem(i)).name)) {
                    albums.mGvAlbum.performItemClick(null, i, i);
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(ActivityAlbum.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    @Test
    public void openAlbumHeaderGridAndDeletedAlbum() throws Exception {
        String mine = phone();
        long me = user(mine, "Ann");
        String ann = sid(me);
        long bobId = user(phone(), "Bob");
        String bob = sid(bobId);
        long zoo = album(ann, "Zoo", "0", String.valueOf(bobId), "");
        server().call(ann, "POST", "/api/album/edit", "albumId", String.valueOf(zoo), "description", "Animals");
        long[] photos = new long[25];
        for (int i = 0; i < photos.length; i++) {
            photos[i] = photo(ann, zoo, 9000 + i);
        }
        server().call(bob, "POST", "/api/album/dolike", "albumId", String.valueOf(zoo));
        long old = album(ann, "Old", "0", "", "");
        MainActivity main = signIn(mine).get();

        ActivityController<ActivityAlbum> screen = openFromGrid(main, "Zoo");
        ActivityAlbum album = screen.get();
        Backend.waitFor(() -> "25".equals(text(album.mTvPhotoCount)) && rows(album.mGvAlbum).getCount() == 20);
        assertEquals("Zoo", text(album.mTvAlbumTitle));
        assertEquals("Animals", text(album.mTvAlbumDesc));
        assertEquals("1", text(album.mTvMemberCount));
        assertEquals("1 like", text(album.mTvLikeCount));
        assertEquals(main.getString(R.string.add_more_photos), text(album.mBtAddPhoto));
        scrollToEnd(album.mGvAlbum);
        Backend.waitFor(() -> rows(album.mGvAlbum).getCount() == 25);

        album.mGvAlbum.performItemClick(null, HEADER_CELLS + 1, 1);
        Intent viewer = shadowOf(album).getNextStartedActivity();
        assertEquals(ActivityPhotoNew.class.getName(), viewer.getComponent().getClassName());
        int selected = viewer.getIntExtra("selected", -1);
        assertEquals(photos[23], AppContext.ALBUM_POJO_HOLDER.photosInAlbum.get(selected).id);

        screen.pause().stop().destroy();
        List<PhotoPojo> cache = (List<PhotoPojo>) MiscUtils.readObject(GlobalConstant.getAlbumPhotosCache(zoo), main);
        assertEquals(25, cache.size());

        server().call(ann, "POST", "/api/album/del", "albumId", String.valueOf(old));
        ActivityAlbum gone = openFromGrid(main, "Old").get();
        Backend.waitFor(gone::isFinishing);
        assertEquals(main.getString(R.string.album_deleted), ShadowToast.getTextOfLatestToast());
    }
}
