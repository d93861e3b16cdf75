/*
 * Shows a two-tab screen of friend requests and recommended friends as pages of a ViewPager.
 * onCreate inflates the layout, registers the activity with the app manager, injects the views,
 * then sets the header, builds the pager and adds its page-change listener. Injection must come
 * first because every later step reads injected fields. Tab taps and swipes both end in
 * setSelectPage, which recolours the labels held in textViews by page index. The request tab's
 * icon follows PreferenceUtil.hasFriendMessage().
 */
package com.zennovan.liuying;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.widget.DottedTextView;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class ActivityNewFriends extends FragmentActivity {
    private static final String TAG = ActivityNewFriends.class.getSimpleName();
    /**
     * FragmentStatePagerAdapter
     */
    private MyPagerAdapter pagerAdapter;
    @InjectView(R.id.tv_head)
    TextView tvHead;
    @InjectView(R.id.tv_friend_request)
    DottedTextView tvFriendRequest;
    @InjectView(R.id.tv_recommend_friend)
    TextView tvRecommendFriend;

    /**
     * ViewPager
     */
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Tab labels indexed by the page constants; filled in initViewPager, read by setSelectPage.
     */
    private TextView[] textViews = new TextView[2];

    // 记录页卡总数，在本例中是2张
    private static final int PAGE_COUNT = 2;
    /**
     * These indices serve as adapter positions and as indexes into textViews, so they must stay 0
     * and 1 within PAGE_COUNT.
     */
    private static final int PAGE_FRIEND_REQUEST = 0;
    private static final int PAGE_RECOMMEND_FRIEND = 1;
    //color
    private static final int SELECT_TEXT_COLOR= R.color.blue;
    private static final int NORMAL_TEXT_COLOR = R.color._9B9796;
    //Fragments
    private FragmentFriendRequest fragmentFriendRequest;
    private FragmentRecommendFriends fragmentRecommendFriends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends);
        TypefaceHelper.typeface(this);
        // Paired with removeActivity in onDestroy.
        UIHelper.getAppManager().addActivity(this);
        ButterKnife.inject(this);  // 将注解的变量和方法注入处理
        setHeader();
        initViewPager();
        addListener();
    }

    @Override
    protected void onDestroy() {
        UIHelper.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Init the view pager and its tabs
     */
    private void initViewPager() {
        textViews[PAGE_FRIEND_REQUEST] = tvFriendRequest;
        textViews[PAGE_RECOMMEND_FRIEND] = tvRecommendFriend;
        showIcon();
        // Each fragment is created once here and handed back by the adapter for its position.
        fragmentFriendRequest = new FragmentFriendRequest();
        fragmentRecommendFriends = new FragmentRecommendFriends();
        // The adapter is kept in pagerAdapter as well as set on the pager.
        viewPager.setAdapter(pagerAdapter = new MyPagerAdapter(getSupportFragmentManager()));
        // 默认情况下ViewPager只会预加载左右各一页的内容, 如果想增加预加载页面数最简单的方法就是调用setOffscreenPageLimit()方法
        viewPager.setOffscreenPageLimit(PAGE_COUNT);
    }

    /**
     * Public and re-runnable to refresh the request icon; the null checks cover a call made before
     * the views are injected.
     */
    public void showIcon() {
        if (PreferenceUtil.hasFriendMessage()) {
            if (tvFriendRequest != null) {
                tvFriendRequest.showIcon(true);
            }
        } else {
            if (tvFriendRequest != null) {
                tvFriendRequest.showIcon(false);
            }
        }
    }

    /**
     * 注册监听事件
     */
    private void addListener() {
        // Swipes reach setSelectPage only through onPageSelected; the other two callbacks do
        // nothing.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ActivityNewFriends.this.setSelectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setHeader() {
        tvHead.setText(R.string.new_friends);
    }

    @OnClick({R.id.tv_friend_request, R.id.fl_friend_request})
    public void toFriendRequestPage() {
        // setCurrentItem is skipped when the page is already shown, and setSelectPage is still
        // called directly so the colours are set in that case too. When the page does change,
        // onPageSelected may colour it a second time, with the same result.
        if (viewPager.getCurrentItem() != PAGE_FRIEND_REQUEST) {
            viewPager.setCurrentItem(PAGE_FRIEND_REQUEST);
        }
        setSelectPage(PAGE_FRIEND_REQUEST);
    }

    @OnClick(R.id.tv_recommend_friend)
    public void toRecommendFriendPage() {
        if (viewPager.getCurrentItem() != PAGE_RECOMMEND_FRIEND) {
            viewPager.setCurrentItem(PAGE_RECOMMEND_FRIEND);
        }
        setSelectPage(PAGE_RECOMMEND_FRIEND);
    }

    /**
     * Every label is first reset to the normal colour, then the chosen one is highlighted. For
     * example, pageNum 1 greys both labels and turns textViews[1] blue. Any other value leaves all
     * labels normal.
     */
    private void setSelectPage(int pageNum) {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTextColor(getResources().getColor(NORMAL_TEXT_COLOR));
        }
        if (pageNum == PAGE_FRIEND_REQUEST || pageNum == PAGE_RECOMMEND_FRIEND) {
            textViews[pageNum].setTextColor(getResources().getColor(SELECT_TEXT_COLOR));
        }
    }

    /**
     * Both the on-screen back area and the system back key close the activity.
     */
    @OnClick(R.id.ll_back)
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * ViewPager Adapter  -- ViewPager的适配器
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than the two page constants return null; getCount keeps the pager at
            // positions 0 and 1.
            Fragment fragment = null;
            switch (position) {
                case PAGE_FRIEND_REQUEST:
                    fragment = fragmentFriendRequest;
                    break;
                case PAGE_RECOMMEND_FRIEND:
                    fragment = fragmentRecommendFriends;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
