package com.zennovan.liuying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.zennovan.Utils.GlobalConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void loginOpensMainScreenAndFooterShowsEachPage() {
        long uid = Backend.server().addUser("13800000001", "secret1", "Ann");
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        login.etPhone.setText("13800000001");
        login.etPwd.setText("secret1");
        login.btnLogin.performClick();
        Backend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Backend.waitFor(() -> main.getFileStreamPath(GlobalConstant.getMyFriendCachePath(uid)).exists()
                && main.getFileStreamPath(GlobalConstant.getAlbumTagsPath()).exists());

        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) main.mPager.getAdapter();
        assertTrue(pages.getItem(0) instanceof FragmentMyAlbumNew);
        View[] tabs = {main.llMyAlbum, main.llAllAlbum, main.llExplore, main.llMy};
        Class<?>[] kinds = {FragmentMyAlbumNew.class, FragmentAllAlbum.class, FragmentExplore.class, FragmentMe.class};
        for (int i = tabs.length - 1; i >= 0; i--) {
            tabs[i].performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = pages.getItem(main.mPager.getCurrentItem());
            assertEquals(kinds[i], page.getClass());
            assertTrue(page.getUserVisibleHint() && page.getView().isShown());
        }
        assertTrue(Backend.screenText(main).contains("Ann"));
    }
}
