/*
 * Signs a user in, waits for the friend and album-tag caches to be written, then taps each footer
 * tab and checks that the pager shows the matching fragment class and that it is visible. It ends
 * by checking the user's name is on screen.
 */
package com.zennovan.liuying;

import static com.zennovan.liuying.Backend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.zennovan.Utils.GlobalConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void loginOpensMainScreenAndFooterShowsEachPage() {
        long uid = user("13800000001", "Ann");
        MainActivity main = signIn(uid);
        Backend.waitFor(() -> main.getFileStreamPath(GlobalConstant.getMyFriendCachePath(uid)).exists()
                && main.getFileStreamPath(GlobalConstant.getAlbumTagsPath()).exists());

        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) main.mPager.getAdapter();
        assertTrue(pages.getItem(0) instanceof FragmentMyAlbumNew);
        View[] tabs = {main.llMyAlbum, main.llAllAlbum, main.llExplore, main.llMy};
        Class<?>[] kinds = {FragmentMyAlbumNew.class, FragmentAllAlbum.class, FragmentExplore.class, FragmentMe.class};
        // Tabs are tapped from last to first, so the first tap leaves page 0 and the final tap on
        // My Album must move back to it rather than find it already selected.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tap(tabs[i]);
            Fragment page = pages.getItem(main.mPager.getCurrentItem());
            assertEquals(kinds[i], page.getClass());
            // Both the visibility hint and a shown view are required, so a page that was only
            // created off-screen fails.
            assertTrue(page.getUserVisibleHint() && page.getView().isShown());
        }
        // "Ann" is the name given to user() above.
        assertTrue(Backend.screenText(main).contains("Ann"));
    }
}
