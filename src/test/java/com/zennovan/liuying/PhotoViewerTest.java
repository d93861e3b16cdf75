package com.zennovan.liuying;

import static com.zennovan.liuying.PhotoJobsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennovan.api.album.AlbumPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /** Job 48: the tapped grid photo opens full screen; swiping shows the next one's owner and caption. */
    @Test
    public void viewPhotosFullScreen() throws Exception {
        long me = Backend.server().addUser("13800000481", PWD, "Dan");
        long bob = Backend.server().addUser("13800000482", PWD, "Bob");
        AlbumPojo album = album(me, "Trip", false, String.valueOf(bob));
        photo(me, album.id, "one", "1");
        photo(bob, album.id, "two", "1");
        photo(me, album.id, "three", "1");
        signIn("13800000481");

        ActivityPhotoNew viewer = openPhoto(album, 3, 1);
        assertEquals("2/3", viewer.mTvPhotoCount.getText().toString());
        assertEquals("two", viewer.tvPhotoDesc.getText().toString());
        assertEquals("Bob", viewer.tvUserName.getText().toString());
        viewer.photoPager.setCurrentItem(2);
        assertEquals("3/3", viewer.mTvPhotoCount.getText().toString());
        assertEquals("one", viewer.tvPhotoDesc.getText().toString());
        assertEquals("Dan", viewer.tvUserName.getText().toString());
        tap(viewer.vBack);
        assertTrue(viewer.isFinishing());
    }
}
