/*
 * Hosts a four-page home screen: a ViewPager showing FragmentMyAlbumNew, FragmentAllAlbum,
 * FragmentExplore and FragmentMe, plus a footer of tabs whose icons, text and dots it keeps in
 * step with the page. The camera tab starts a chain that runs through onActivityResult. That chain
 * goes from the camera, to the Aviary editor writing a new file, and then either to an upload into
 * the default album or to an album picker whose answer triggers the upload. At start-up it also
 * refreshes cached friends, tags and friend requests over Volley, trims stored push messages on a
 * background thread, and registers on the Otto bus. onDestroy unregisters from the bus and stops
 * the trimming.
 */
package com.zennovan.liuying;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aviary.android.feather.sdk.AviaryIntent;
import com.aviary.android.feather.sdk.internal.filters.ToolLoaderFactory;
import com.aviary.android.feather.sdk.internal.headless.utils.MegaPixels;
import com.aviary.android.feather.sdk.utils.AviaryIntentConfigurationValidator;
import com.zennovan.Utils.AnimationUtils;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.PushMessageUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.Utils.XGPushUtil;
import com.zennovan.api.PojoParent;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.AlbumTagsPojo;
import com.zennovan.api.user.FriendPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.api.user.VersioinInfo;
import com.zennovan.app.AppContext;
import com.zennovan.event.BusProvider;
import com.zennovan.event.MessageEvent;
import com.zennovan.event.UserEvent;
import com.zennovan.uploadservice.FileToUpload;
import com.zennovan.uploadservice.UploadRequest;
import com.zennovan.widget.DottedImageView;
import com.zennovan.xgpush.PushMessage;
import com.github.amlcurran.showcaseview.ShowcaseViews;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.photoselector.model.PhotoModel;
import com.squareup.otto.Subscribe;
import com.tencent.android.tpush.XGPushManager;
import com.yalantis.cameramodule.activity.CameraActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends FragmentActivity {

    public static final String TAG = "MainActivity";

    /**
     * Number of pager pages; it is also the offscreen page limit, so none of the four fragments is
     * torn down while paging.
     */
    public static final int PAGE_COUNT = 4;
    /**
     * Page indexes; they match the slot order of the footer arrays filled in init and the switch
     * in MyPagerAdapter.getItem.
     */
    private static final int PAGE_MY_ALBUM = 0;
    private static final int PAGE_ALL_ALBUM = 1;
    private static final int PAGE_EXPLORE = 2;
    private static final int PAGE_MY = 3;

    /**
     * Request code for the album picker opened after editing; its result carries the album id,
     * name, description and privacy that uploadImage uses.
     */
    public static final int REQUEST_SET_ALBUM = 46584;

    private List<AlbumPojo> albums = new ArrayList<AlbumPojo>();
    private FragmentAllAlbum fragmentAllAlbum;
    private FragmentMyAlbumNew fragmentMyAlbum;
    private FragmentMe fragmentMe;
    private FragmentExplore fragmentExplore;
    private File mGalleryFolder;
    private static final String FOLDER_NAME = "dotShare";// want to create this folder;
    private static final int TAKE_PICTURE = 9998;
    /**
     * Start of the current upload-session window; uploadImage compares the clock against it to
     * decide when usid is regenerated.
     */
    private long currentTime = System.currentTimeMillis();
    /**
     * Window length in milliseconds after which uploadImage issues a fresh usid.
     */
    private static final int USID_AUTO_UPDATE_TIME = 120000;
    private static final long UPDATE_TIME = 30000;

    /**
     * Session id stamped on each FileToUpload; created in onCreate and replaced by uploadImage
     * once the window has passed.
     */
    private long usid;

    /**
     * Path of the last photo returned by the camera; both the camera result and request 35435
     * reopen the editor on it.
     */
    private String theLarge = null;


    @InjectView(R.id.ll_my_album) LinearLayout llMyAlbum;
    @InjectView(R.id.ll_my) LinearLayout llMy;
    @InjectView(R.id.ll_all_album) LinearLayout llAllAlbum;
    @InjectView(R.id.ll_explore) LinearLayout llExplore;
    @InjectView(R.id.iv_my_album) DottedImageView ivMyAlbum;
    @InjectView(R.id.iv_me) DottedImageView ivMe;
    @InjectView(R.id.iv_all_album) DottedImageView ivAllAlbum;
    @InjectView(R.id.iv_explore) DottedImageView ivExplore;

    @InjectView(R.id.ll_take_pic) LinearLayout llCamera;

    @InjectView(R.id.tv_my_album) TextView tvMyAlbum;
    @InjectView(R.id.tv_all_album) TextView tvAllAlbum;
    @InjectView(R.id.tv_explore) TextView tvExplore;
    @InjectView(R.id.tv_me) TextView tvMe;

    @InjectView(R.id.pager) ViewPager mPager;

    /**
     * Request code for the Aviary editor; onActivityResult routes both its success and its cancel
     * by this value.
     */
    private int ACTION_REQUEST_FEATHER = 40000;
    /**
     * Longest gap in milliseconds between two back presses that still counts as a double press.
     */
    private static final long MAX_TIME = 1200;
    /**
     * Time of the previous back press; it starts at 0, so the first press always shows the hint.
     */
    private long lastTime;

    /**
     * The footer arrays are indexed by page number, 0 to 3, so setFooterIcon can treat every tab
     * alike; the camera tab is not among them.
     */
    private TextView[] textViews = new TextView[4];
    private LinearLayout[] linearLayouts = new LinearLayout[4];
    private DottedImageView[] imageViews = new DottedImageView[4];

    /**
     * Drawables for the selected and unselected state of each tab, in the same index order as the
     * pages.
     */
    private int[] iconResClicked = new int[4];
    private int[] iconResNormal = new int[4];

    private int normalBackgroundColor = R.color.white_1;
    private int clickedBackgroundColor = R.color.white_1;

    /**
     * Length in milliseconds of the tab background color animation.
     */
    private final Long animationDuration = 150L;

    /**
     * Set in onDestroy; the database trimming loop checks it and stops once the activity is gone.
     */
    private boolean isEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        TypefaceHelper.typeface(this);
        UIHelper.getAppManager().addActivity(this);

        ButterKnife.inject(this);
        init();
        addListener();

        // Clears the crash-restart counter only after the screen has stayed up for ten seconds.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.clearIncrementAppCrashRestartCount();
            }
        }, TimeUnit.SECONDS.toMillis(10));

        AppContext.refreshAutoAlbumUploadStatus();
        XGPushUtil.bindUser();
        // Starts the Aviary content service; errors from the configuration check are only printed,
        // so they do not stop the activity.
        Intent intent = AviaryIntent.createCdsInitIntent(getBaseContext());
        startService(intent);
        // The folder is resolved here because takePicture and getNextFileName both read
        // mGalleryFolder.
        mGalleryFolder = createFolders();
        try {
            AviaryIntentConfigurationValidator.validateConfiguration(this);
        } catch (Throwable t) {

            t.printStackTrace();
        }

        usid = AppContext.generateUSID();

        // A true 'regist' extra sends the user straight to AddContactsActivity in invite_friend
        // mode.
        if (getIntent().getBooleanExtra("regist", false)) {
            Intent intent1 = new Intent(this, AddContactsActivity.class);
            intent1.putExtra("TYPE", "invite_friend");
            startActivity(intent1);
        }
        // Background refreshes of cached data; each call returns at once and its callback saves
        // the result later.
        updateMyFriendsList();
        updateMyTagsList();
        verifyFriendRequest();
        checkAlbumTags();
        cleanseDatabase();
        // Registers the @Subscribe handlers below; onDestroy unregisters them.
        BusProvider.getInstance().register(this);
    }

    /**
     * A stored need-update flag skips the network and shows the forced dialog with the saved URL.
     * Otherwise the server is asked. A forced update saves the flag and URL, so later calls skip
     * the request. An optional update is offered only if at least 889032704 ms have passed since
     * the last offer, and that time is then recorded. Request failures are ignored.
     */
    public void checkVersion() {
        if (PreferenceUtil.needUpdate()) {
            notifyUpdate(R.string.update_message_2, true, PreferenceUtil.getDownloadUrl());
        } else {
            UserPojo userPojo = new UserPojo();
            userPojo.checkVersion(TAG, new Response.Listener<VersioinInfo>() {
                @Override
                public void onResponse(VersioinInfo versioinInfo) {
                    if (versioinInfo.updatable) {
                        if (versioinInfo.forceUpdate) {
                            PreferenceUtil.setNeedUpdate(true);
                            PreferenceUtil.setDownloadUrl(versioinInfo.downloadURL);
                            notifyUpdate(R.string.update_message_2, true, versioinInfo.downloadURL);
                        } else {
                            if (System.currentTimeMillis() - PreferenceUtil.getLastUpdateTime() >= 889032704L) {
                                PreferenceUtil.setLastUpdateTime(System.currentTimeMillis());
                                notifyUpdate(R.string.update_message, false, versioinInfo.downloadURL);
                            }

                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }, String.valueOf(4));
        }
    }

    /**
     * Shows a two-button dialog: the first listener opens url with an ACTION_VIEW intent, and the
     * second calls UIHelper.finishAllActivityExpLogin only when the update is forced.
     * isForceUpdate is also passed on to UIHelper.dialog.
     */
    private void notifyUpdate(int message, final boolean isForceUpdate, final String url) {
        UIHelper.dialog(this, R.string.update_cancel, R.string.update_ok, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isForceUpdate) {
                    UIHelper.finishAllActivityExpLogin();
                }
            }
        }, isForceUpdate);
    }


    /**
     * Handles the type 4 UserEvent that verifyFriendRequest posts: it records the pending friend
     * message and, if fragmentMe exists, shows its indicator.
     */
    @Subscribe
    public void haveAddFriendRequest(UserEvent event) {
        if (event.isSame(4)) {
            PreferenceUtil.setHasFriendMessage(true);
            if (fragmentMe != null) {
                fragmentMe.showIcon();
            }
        }
    }

    /**
     * Type 2 shows the dot on the my-album tab. Type 3 toasts the message user's email, and any
     * exception from that chain, such as a missing message or user, is swallowed.
     */
    @Subscribe
    public void mesageEvent(MessageEvent event) {
        if (event.isSame(2)) {
            showHomeDot(true);
        } else if (event.isSame(3)) {
            try {
                UIHelper.toastMessage(this, event.message.user.email);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Toggles the dot on the my-album tab icon; the null check covers a call before the view is
     * bound.
     */
    public void showHomeDot(boolean show) {
        if (ivMyAlbum != null) {
            ivMyAlbum.showIcon(show);
        }
    }

    /**
     * Fetches only when nothing is cached at the select-tag path; a null response is not saved, so
     * the fetch is tried again on the next start.
     */
    private void checkAlbumTags() {
        ArrayList<AlbumTagsPojo> albumTagsPojos = (ArrayList<AlbumTagsPojo>) MiscUtils.readObject(GlobalConstant.getSelectAlbumTag(), this);
        if (albumTagsPojos == null) {
            AlbumPojo albumPojo = new AlbumPojo();
            albumPojo.getFollowAlbumTags(TAG, new Response.Listener<List<AlbumTagsPojo>>() {
                @Override
                public void onResponse(List<AlbumTagsPojo> albumTagsPojos) {
                    if (albumTagsPojos != null) {
                        MiscUtils.saveObject(albumTagsPojos, GlobalConstant.getSelectAlbumTag(), MainActivity.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        }
    }

    /**
     * Builds a five-step showcase, numbered 0 to 4, whose steps point at the album header and then
     * the my-album, all-album, camera and explore tabs. It does nothing unless fragmentMyAlbum is
     * attached, because its rlHead view is the first target.
     */
    public void runAppTutorial() {
        if (fragmentMyAlbum != null && fragmentMyAlbum.isAdded()) {
            ShowcaseViews showcaseViews = new ShowcaseViews(this);
            ShowcaseViews.ItemViewProperties item4 = new ShowcaseViews.ItemViewProperties(R.style.CustomShowcaseTheme, new ViewTarget(fragmentMyAlbum.rlHead), R.string.tutorial_title, R.string.tutorial_desc, R.string.tutorial_next, 0, false, false);
            showcaseViews.addView(item4);
            ShowcaseViews.ItemViewProperties item3 = new ShowcaseViews.ItemViewProperties(R.style.CustomShowcaseTheme, new ViewTarget(llMyAlbum), R.string.tutorial_title1, R.string.tutorial_desc1, R.string.tutorial_next, 1, false, false);
            showcaseViews.addView(item3);
            ShowcaseViews.ItemViewProperties item2 = new ShowcaseViews.ItemViewProperties(R.style.CustomShowcaseTheme, new ViewTarget(llAllAlbum), R.string.tutorial_title3, R.string.tutorial_desc3, R.string.tutorial_next, 2, false, false);
            showcaseViews.addView(item2);
            ShowcaseViews.ItemViewProperties item1 = new ShowcaseViews.ItemViewProperties(R.style.CustomShowcaseTheme, new ViewTarget(llCamera), R.string.tutorial_title2, R.string.tutorial_desc2, R.string.tutorial_next, 3, false, false);
            showcaseViews.addView(item1);
            ShowcaseViews.ItemViewProperties item0 = new ShowcaseViews.ItemViewProperties(R.style.CustomShowcaseTheme, new ViewTarget(llExplore), R.string.tutorial_title4, R.string.tutorial_desc4, R.string.tutorial_next, 4, false, false);
            showcaseViews.addView(item0);
            showcaseViews.show();
        }
    }

    /**
     * Creates the handler lazily in case this is called before onCreate has set it.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    private Handler mHandler;

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with XGPushManager.onActivityStarted in onResume.
        XGPushManager.onActivityStoped(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XGPushManager.onActivityStarted(this);
        if (PreferenceUtil.hasMessage()) {
            if (ivMe != null) {
                ivMe.showIcon(true);
            }
        } else {
            if (ivMe != null) {
                ivMe.showIcon(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before unregistering so the trimming thread can leave its loop.
        isEnd = true;
        UIHelper.getAppManager().removeActivity(this);
        BusProvider.getInstance().unregister(this);
    }

    private void addListener() {
        // A swipe updates the footer the same way a tab tap does, and reaching the explore page
        // calls firstOpenTags.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setFooterIcon(true, mPager.getCurrentItem(), position);
                if (position == PAGE_EXPLORE && fragmentExplore != null) {
                    fragmentExplore.firstOpenTags();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Returns a new dotshare_<millis>.jpg inside the gallery folder, or null when the folder is
     * unset or missing; startFeather shows an error dialog on null.
     */
    private File getNextFileName() {
        if (mGalleryFolder != null && mGalleryFolder.exists()) {
            File mCurrentPhotoFile = new File(mGalleryFolder, "dotshare_"
                    + System.currentTimeMillis() + ".jpg");
            return mCurrentPhotoFile;
        }
        return null;
    }

    /**
     * Picks the base directory by API level: below 8 it uses the external storage root, otherwise
     * the public Pictures folder. It returns the dotShare subfolder if that exists or can be
     * created. It falls back to the storage root when the base is null or mkdirs fails.
     */
    private File createFolders() {
        File baseDir;
        if (Build.VERSION.SDK_INT < 8) {
            baseDir = Environment.getExternalStorageDirectory();
        } else {
            baseDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }

        if (baseDir == null)
            return Environment.getExternalStorageDirectory();

        File aviaryFolder = new File(baseDir, FOLDER_NAME);

        if (aviaryFolder.exists())
            return aviaryFolder;
        if (aviaryFolder.mkdirs())
            return aviaryFolder;

        return Environment.getExternalStorageDirectory();
    }

    /**
     * Path of the editor's output file; set by startFeather and read by uploadImage and when
     * building the album picker intent.
     */
    String mOutputFilePath;

    /**
     * Opens the Aviary editor on the given image; the edited result is
     * written to a new file in the gallery folder.
     *
     * @param uri
     */
    private void startFeather(Uri uri) {

        // first check if the destination directory is available
        File f = getNextFileName();

        if (null != f) {

            // Saved before launching so onActivityResult and uploadImage can find the edited file
            // after the editor returns.
            mOutputFilePath = f.getAbsolutePath();

            // Eleven editor tools in the order they are offered; the array size must match the
            // number of entries filled below.
            ToolLoaderFactory.Tools tools[] = new ToolLoaderFactory.Tools[11];
            tools[0] = ToolLoaderFactory.Tools.ENHANCE;
            tools[1] = ToolLoaderFactory.Tools.EFFECTS;
            tools[2] = ToolLoaderFactory.Tools.FRAMES;
            tools[3] = ToolLoaderFactory.Tools.CROP;
            tools[4] = ToolLoaderFactory.Tools.FOCUS;
            tools[5] = ToolLoaderFactory.Tools.ORIENTATION;
            tools[6] = ToolLoaderFactory.Tools.LIGHTING;
            tools[7] = ToolLoaderFactory.Tools.COLOR;
            tools[8] = ToolLoaderFactory.Tools.SHARPNESS;
            tools[9] = ToolLoaderFactory.Tools.TEXT;
            tools[10] = ToolLoaderFactory.Tools.BLUR;

            // The editor writes a JPEG at Mp5 size to the file URI, skips its exit confirmation
            // and saves even an unchanged image, so an accepted but unedited photo is still
            // written out.
            Intent newIntent = new AviaryIntent.Builder(this)
                    .setData(uri)
                    .withToolList(tools)
                    .withOutput(Uri.parse("file://" + mOutputFilePath))
                    .withOutputFormat(Bitmap.CompressFormat.JPEG)
                    .withOutputSize(MegaPixels.Mp5).withNoExitConfirmation(true)
                    .saveWithNoChanges(true).withPreviewSize(1024).build();
            startActivityForResult(newIntent, ACTION_REQUEST_FEATHER);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage("Failed to create a new File").show();
        }
    }

    /**
     * The camera writes into mGalleryFolder, so this depends on onCreate having set it; the result
     * comes back under TAKE_PICTURE with a 'path' extra.
     */
    public void takePicture() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("path", mGalleryFolder.getAbsolutePath());
        intent.putExtra("open_photo_preview", false);
        intent.putExtra("use_front_camera", false);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * Runs on its own thread with its own Realm, which is closed in finally. Messages are sorted
     * by id, descending, and the entry at index 50 is removed while more than 51 remain, so the 51
     * highest ids stay. For example, with 60 stored, nine are removed. The loop also ends once
     * isEnd is set.
     */
    private void cleanseDatabase() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Realm realm = null;
                try {
                    realm = PushMessageUtil.getRealm(MainActivity.this);
                    final int maxCount = 50;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            RealmResults<PushMessage> messages = realm.where(PushMessage.class).findAllSorted("id", false);
                            while (messages.size() - 1 > maxCount && !isEnd) {
                                messages.get(maxCount).removeFromRealm();
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (realm != null) {
                        realm.close();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Does nothing until the editor has set mOutputFilePath. A state of 0 maps to FRIENDS privacy
     * and any other value to MEMBERS, and a null tag becomes an empty string. The file is queued
     * in the global upload list with the user's SID as the sid header.
     */
    public void uploadImage(int albumId4Uploading, int state, String tag, String albumName) {
        if (mOutputFilePath != null) {
            PojoParent.PRIVACY privacy = state == 0 ? PojoParent.PRIVACY.FRIENDS : PojoParent.PRIVACY.MEMBERS;
            String tags = (tag == null ? "" : tag);

            PhotoModel photo = new PhotoModel();
            photo.setOriginalPath(mOutputFilePath);
            File file = new File(photo.getOriginalPath());
            FileToUpload f = new FileToUpload(photo.getOriginalPath(), "file", file.getName(),
                    "image/jpeg", albumId4Uploading, PreferenceUtil.getDefaultUploadName(String.valueOf(AppContext.getUserPojo().userId)), privacy, tags);
            // Uploads less than 120000 ms apart share one usid. For example, an upload 130 s after
            // currentTime gets a new usid and restarts the window.
            if (System.currentTimeMillis() - currentTime > USID_AUTO_UPDATE_TIME) {
                usid = AppContext.generateUSID();
                currentTime = System.currentTimeMillis();
            }
            f.usid = usid;
            f.isCompressed = true;

            if (albumName != null) {
                f.albumName = albumName;
            }

            UploadRequest uploadRequest = AppContext.createEmptyRequest();
            uploadRequest.addFileToUpload(f);
            uploadRequest.addHeader("sid", AppContext.getUserPojo().SID);
            AppContext.addFileToUplaodIntoGlobalList(f, uploadRequest, true);
        }
    }

    public FragmentMyAlbumNew getFragmentMyAlbum() {
        return fragmentMyAlbum;
    }

    /**
     * Updates the footer first, then switches page only if needed; a real page change also fires
     * onPageSelected, which sets the footer again.
     */
    @OnClick(R.id.ll_my_album)
    public void currentToMyAlbumPage() {
        setFooterIcon(true, mPager.getCurrentItem(), 0);
        if (mPager.getCurrentItem() != PAGE_MY_ALBUM) {
            mPager.setCurrentItem(PAGE_MY_ALBUM);
        }
    }

    @OnClick(R.id.ll_all_album)
    public void openMyAlbum() {
        setFooterIcon(true, mPager.getCurrentItem(), 1);
        if (mPager.getCurrentItem() != PAGE_ALL_ALBUM) {
            mPager.setCurrentItem(PAGE_ALL_ALBUM);
        }
    }

    /**
     * The camera tab does not change page; it starts the photo flow.
     */
    @OnClick(R.id.ll_take_pic)
    public void currentToFriendAlbumPage() {
        takePicture();
    }

    @OnClick(R.id.ll_my)
    public void currentToMyPage() {
        setFooterIcon(true, mPager.getCurrentItem(), 3);

        if (mPager.getCurrentItem() != PAGE_MY) {
            mPager.setCurrentItem(PAGE_MY);
        }
    }

    @OnClick(R.id.ll_explore)
    public void currentToExplore() {
        setFooterIcon(true, mPager.getCurrentItem(), 2);
        if (mPager.getCurrentItem() != PAGE_EXPLORE) {
            mPager.setCurrentItem(PAGE_EXPLORE);
        }

        // Called even when explore was already showing, a case in which onPageSelected does not
        // fire.
        if (fragmentExplore != null) {
            fragmentExplore.firstOpenTags();
        }
    }

    /**
     * Y of the last ACTION_DOWN, the reference point for each following move.
     */
    private int downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int currentItem = mPager.getCurrentItem();
        if (currentItem == PAGE_MY_ALBUM || currentItem == PAGE_EXPLORE) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = (int) ev.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (ev.getY() - downY > 0) {
                        if (currentItem == PAGE_MY_ALBUM && fragmentMyAlbum != null) {
                            fragmentMyAlbum.onScrollDirectionChanged(true);
                        } else if (currentItem == PAGE_EXPLORE && fragmentExplore != null) {
                            fragmentExplore.onScrollDirectionChanged(true);
                        }
                    } else {
                        if (currentItem == PAGE_MY_ALBUM && fragmentMyAlbum != null) {
                            fragmentMyAlbum.onScrollDirectionChanged(false);
                        } else if (currentItem == PAGE_EXPLORE && fragmentExplore != null) {
                            fragmentExplore.onScrollDirectionChanged(false);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:

                    break;

                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime <= MAX_TIME) {
            this.finish();
        } else {
            UIHelper.toastMessage(this, R.string.press_again_to_exit);
        }
        lastTime = currentTime;
    }

    /**
     * The four fragments are created once here and handed out by MyPagerAdapter. The arrays are
     * filled from the injected views so setFooterIcon can index them. Tab 0 starts selected with
     * no animation, and every tab dot is hidden.
     */
    private void init() {
        fragmentMyAlbum = new FragmentMyAlbumNew();
        fragmentMe = new FragmentMe();
        fragmentAllAlbum = new FragmentAllAlbum();
        fragmentExplore = new FragmentExplore();
        mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mPager.setOffscreenPageLimit(PAGE_COUNT);

        iconResClicked[0] = R.drawable.my_albums_normal;
        iconResClicked[1] = R.drawable.albums_hover;
        iconResClicked[2] = R.drawable.explore_hover;
        iconResClicked[3] = R.drawable.user_male_clicked;

        iconResNormal[0] = R.drawable.my_albums_icon;
        iconResNormal[1] = R.drawable.albums_normal;
        iconResNormal[2] = R.drawable.explore_normal;
        iconResNormal[3] = R.drawable.user_male;

        imageViews[0] = ivMyAlbum;
        imageViews[1] = ivAllAlbum;
        imageViews[2] = ivExplore;
        imageViews[3] = ivMe;

        linearLayouts[0] = llMyAlbum;
        linearLayouts[1] = llAllAlbum;
        linearLayouts[2] = llExplore;
        linearLayouts[3] = llMy;

        textViews[0] = tvMyAlbum;
        textViews[1] = tvAllAlbum;
        textViews[2] = tvExplore;
        textViews[3] = tvMe;

        setFooterIcon(false, 0, 0);
        imageViews[0].showIcon(false);
        imageViews[1].showIcon(false);
        imageViews[2].showIcon(false);
        imageViews[3].showIcon(false);
    }

    /**
     * The tab at positionChangeTo gets its clicked icon, and every other tab gets its normal icon.
     * With showAnim, the new tab's background animates to the clicked color and the tab at
     * positionChangeFrom animates back; all other tabs are set directly. For example, (true, 1, 3)
     * animates tabs 3 and 1 and sets tabs 0 and 2 directly.
     */
    private void setFooterIcon(boolean showAnim, int positionChangeFrom, int positionChangeTo) {
        for (int i = 0; i < 4; i++) {
            if (i == positionChangeTo) {
                imageViews[i].setImageDrawable(getResources().getDrawable(iconResClicked[i]));
                textViews[i].setTextColor(getResources().getColor(R.color.blue));
                if (showAnim) {
                    AnimationUtils.animateColorChange(this, linearLayouts[i], normalBackgroundColor, clickedBackgroundColor, animationDuration);
                } else {
                    linearLayouts[i].setBackgroundColor(getResources().getColor(clickedBackgroundColor));
                }
            } else {
                imageViews[i].setImageDrawable(getResources().getDrawable(iconResNormal[i]));
                textViews[i].setTextColor(getResources().getColor(R.color.blue));
                if (i == positionChangeFrom && showAnim) {
                    AnimationUtils.animateColorChange(this, linearLayouts[i], clickedBackgroundColor, normalBackgroundColor, animationDuration);
                } else {
                    linearLayouts[i].setBackgroundColor(getResources().getColor(normalBackgroundColor));
                }
            }
        }
    }

    /**
     * Hands back the instances created in init, which lets the activity call methods on the same
     * fragment objects it gave the pager.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return fragmentMyAlbum;
                case 1:
                    return fragmentAllAlbum;
                case 2:
                    return fragmentExplore;
                case 3:
                    return fragmentMe;
                // Not reached while getCount returns PAGE_COUNT.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

    }

    /**
     * Toggles the dot on the all-album tab icon.
     */
    public void showFriendDot(boolean show) {
        if (ivAllAlbum != null) {
            ivAllAlbum.showIcon(show);
        }
    }

    /**
     * Toggles the dot on the ivMe tab icon.
     */
    public void showMyDot(boolean show) {
        if (ivMe != null) {
            ivMe.showIcon(show);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the editor other than RESULT_OK, such as a cancel, reopens the camera.
        if (requestCode == ACTION_REQUEST_FEATHER && (resultCode != RESULT_OK))
            takePicture();
        if (resultCode == RESULT_OK && requestCode != 6548) {
            if (requestCode == REQUEST_SET_ALBUM) {
                // albumId defaults to -1, so a result without it skips the upload.
                int albumid = data.getIntExtra("albumId", -1);
                String albumName = data.getStringExtra("albumName");
                String tag = data.getStringExtra("photo_desc");
                int state = data.getIntExtra("privacy", 0);
                if (albumid > 0) {
                    uploadImage(albumid, state, tag, albumName);
                }

            } else if (requestCode == TAKE_PICTURE) {
                String path = data
                        .getStringExtra("path");
                theLarge = path;
                startFeather(Uri.fromFile(new File(theLarge)));

            } else if (requestCode == ACTION_REQUEST_FEATHER) {
                if (PreferenceUtil.getDefaultUploadAlbumId(String.valueOf(AppContext.getUserPojo().userId)) > 0) {
                    // Default-album uploads pass state 0 and no tag, so they go out with FRIENDS
                    // privacy and an empty tag.
                    uploadImage(PreferenceUtil.getDefaultUploadAlbumId(String.valueOf(AppContext.getUserPojo().userId)), 0, null, null);
                } else {
                    Intent intent = new Intent(MainActivity.this, ActivitySelect.class);
                    intent.putExtra("KEY", "UPLOAD");
                    if (mOutputFilePath != null) {
                        // Passes the edited file's path to the picker when one exists.
                        intent.putExtra("CAMERA_PICTURE", mOutputFilePath);
                    }
                    startActivityForResult(intent, REQUEST_SET_ALBUM);
                }
            } else if (requestCode == 35435) {
                startFeather(Uri.fromFile(new File(theLarge)));
            }
        }
    }

    /**
     * Saves the friend list under a path keyed by the current user id, then a separate
     * id-to-remark map; a null response or an error leaves both caches untouched.
     */
    public void updateMyFriendsList() {
        UserPojo userPojo = AppContext.getUserPojo();
        userPojo.getFriends(TAG, new Response.Listener<List<UserPojo>>() {
            @Override
            public void onResponse(final List<UserPojo> userPojos) {
                if (userPojos != null) {
                    MiscUtils.saveObject(userPojos, GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId), MainActivity.this);
                    saveRemarks(userPojos);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, 0, 10000);

    }

    /**
     * Only users with a non-empty remark are kept, keyed by userId; the map is rewritten in full
     * each time, so remarks that were cleared drop out.
     */
    private void saveRemarks(List<UserPojo> userPojos) {
        if (userPojos != null) {
            HashMap<Object, Object> idRemarks = new HashMap<>();
            for (UserPojo userPojo : userPojos) {
                if (!TextUtils.isEmpty(userPojo.remark)) {
                    idRemarks.put(userPojo.userId, userPojo.remark);
                }
            }
            MiscUtils.saveObject(idRemarks, GlobalConstant.getAllRemark(), this);
        }
    }

    /**
     * Two independent requests: friend tags are cached per user and album tags at a single shared
     * path. Null or empty answers are not saved, so the previous cache survives.
     */
    public void updateMyTagsList() {
        UserPojo userPojo = new UserPojo();
        userPojo.getFriendsTag(TAG, new Response.Listener<List<FriendPojo>>() {
            @Override
            public void onResponse(List<FriendPojo> friendPojos) {
                if (friendPojos != null && !friendPojos.isEmpty()) {
                    MiscUtils.saveObject(friendPojos, GlobalConstant.getMyTagsCachePath(AppContext.getUserPojo().userId), AppContext.getContext());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        final AlbumPojo albumPojo = new AlbumPojo();
        albumPojo.getAlbumTags(TAG, new Response.Listener<List<AlbumTagsPojo>>() {
            @Override
            public void onResponse(List<AlbumTagsPojo> albumTagsPojos) {
                if (albumTagsPojos != null && !albumTagsPojos.isEmpty()) {
                    MiscUtils.saveObject(albumTagsPojos, GlobalConstant.getAlbumTagsPath(), AppContext.getContext());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * Compares pending requests with the cached friend list, and with no cache every request
     * counts. The first unknown sender sets the friend-message flag and posts the type 4 UserEvent
     * that haveAddFriendRequest handles, then the loop stops.
     */
    public void verifyFriendRequest() {
        UserPojo userPojo = new UserPojo();
        userPojo.viewFriendRequests(TAG, new Response.Listener<List<FriendPojo>>() {
            @Override
            public void onResponse(List<FriendPojo> friendPojos) {
                if (friendPojos != null && !friendPojos.isEmpty()) {
                    List<UserPojo> userPojos = (List<UserPojo>) MiscUtils.readObject(GlobalConstant.getMyFriendCachePath(AppContext.getUserPojo().userId), MainActivity.this);
                    if (userPojos == null) {
                        userPojos = new ArrayList<>();
                    }
                    // a request from someone not yet in the cached friend list counts as a new friend message
                    for (FriendPojo friendPojo : friendPojos) {
                        // A probe holding only the user id; contains relies on UserPojo's equality
                        // to match it against cached entries.
                        UserPojo pojo = new UserPojo();
                        pojo.userId = friendPojo.friend.userId;
                        if (!userPojos.contains(pojo)) {
                            PreferenceUtil.setHasFriendMessage(true);
                            BusProvider.getInstance().post(new UserEvent(4, null));
                            return;
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }
}
