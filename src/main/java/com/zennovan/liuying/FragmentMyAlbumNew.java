/*
 * Shows the current user's album feed as a paged list, with pull-to-refresh, an empty or reload
 * panel, and an animated return-to-top button. onCreateView binds the views and reads a cached
 * feed on a background thread, then applies it on the UI thread; a missing or unusable cache
 * triggers a network load instead. refreshData runs every network load. isUpdate keeps only one
 * request in flight, and fromDate is the paging cursor. once and swipeRefresh decide whether a
 * result replaces the list or is appended to it. Otto bus events patch the adapter in place, and
 * onDestroy writes the adapter's entries back to the cache.
 */
package com.zennovan.liuying;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.weixiao.widget.InfiniteScrollListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.LVFeedAdapter;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.DynamicMessage;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.app.AppContext;
import com.zennovan.event.AlbumEvent;
import com.zennovan.event.BusProvider;
import com.zennovan.event.MessageEvent;
import com.zennovan.event.PhotoEvent;
import com.zennovan.event.UserEvent;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FragmentMyAlbumNew extends Fragment {
	private static final String TAG = FragmentMyAlbumNew.class.getSimpleName();
	/**
	 * Page size sent with every feed request, passed as a string.
	 */
	private static final int LIMIT = 10;

	private LVFeedAdapter adapter;
	@InjectView(R.id.lv_album_) InfiniteScrollListView lvAlbum;
	@InjectView(R.id.tv_desc_information) TextView tvEmpty;
	@InjectView(R.id.empty_layout) View emptyView;
	@InjectView(R.id.bt_create_album_or_invite_friend) Button btEmpty;
	@InjectView(R.id.swipe_container) SwipeRefreshLayout swipeLayout;
	@InjectView(R.id.ll_head) RelativeLayout rlHead;
	@InjectView(R.id.iv_head_left) ImageView ivHeadLeft;
	@InjectView(R.id.tv_head) TextView tvHead;
	@InjectView(R.id.iv_head) ImageView ivHead;

	@InjectView(R.id.ll_top) View loadingView;
	@InjectView(R.id.tv_return_top) TextView tvReturnTop;
	/**
	 * The isPull value from the previous call. onScrollDirectionChanged acts only when this value
	 * changes, so repeated calls with the same value do not restart the animation.
	 */
	private boolean lastIsPull;

	private List<DynamicMessage> albums = new ArrayList<DynamicMessage>();
	/**
	 * Paging cursor. Null asks for the newest page; otherwise it holds the postTime of the last
	 * item in the most recent non-empty page.
	 */
	private Date fromDate = null;

	private Handler mHandler = new Handler();

	private OnFragmentViewCreated fragmentListener;
	/**
	 * When true, the next non-empty response clears the adapter before adding its items, so the
	 * first page after a cache load or a swipe replaces what is shown.
	 */
	private boolean once = true;
	/**
	 * True while a pull-to-refresh request is running. It blocks scroll paging, and its results
	 * replace the list.
	 */
	private boolean swipeRefresh = false;
	/**
	 * Set when a swipe arrives while a request is running. The response or error handler then
	 * replays the swipe.
	 */
	private boolean pendingSwipe = false;

	/**
	 * CREATE_ALBUM and RELOAD_ALBUM are only compared against currentEmptyState to choose the
	 * empty panel's text and button action. currentEmptyState starts at -1, which matches neither,
	 * so the panel is left as laid out until the first response arrives.
	 */
	public static final int CREATE_ALBUM = 12;
	public static final int RELOAD_ALBUM = 58476;
	private int currentEmptyState = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my_album, container, false);
		TypefaceHelper.typeface(v);
		// Must run before initSwipeLayout and the visibility calls below, because they use the
		// injected fields.
		ButterKnife.inject(this, v);

		initSwipeLayout();

		swipeRefresh = false;
		rlHead.setVisibility(View.VISIBLE);
		ivHeadLeft.setVisibility(View.GONE);
		tvHead.setText(getString(R.string.my_album));
		tvHead.setVisibility(View.GONE);
		ivHead.setVisibility(View.VISIBLE);

		lvAlbum.setLoadingMode(InfiniteScrollListView.LoadingMode.SCROLL_TO_BOTTOM);
		fromDate = null;
		//初始化加载布局
		View view = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading_view_demo, null);
		TypefaceHelper.typeface(view);
		lvAlbum.setLoadingView(view);
		albums = new ArrayList<DynamicMessage>();
		// The adapter calls onScrollNext when the list reaches its end. That page load is skipped
		// during a swipe refresh, so an appended page cannot mix with the replacing result.
		lvAlbum.setAdapter(adapter = new LVFeedAdapter(this.getActivity(),albums, new LVFeedAdapter.NewPageListener() {
			@Override
			public void onScrollNext() {
				if (!swipeRefresh) {
					refreshData();
				}
			}
		}));
		adapter.setEvent(new LVFeedAdapter.Event() {
			@Override
			public void event(int position) {
				if (lvAlbum != null) {
					View v = lvAlbum.getChildAt(position - lvAlbum.getFirstVisiblePosition());
					if (v == null) {
						adapter.notifyDataSetChanged();
					} else {
						lvAlbum.getAdapter().getView(position, v, lvAlbum);
					}
				}
			}
		});
		final String cachePath = GlobalConstant.getMyFeedCachePath(AppContext.getUserPojo().userId);
		final MainActivity activity = (MainActivity) getActivity();
		// The cache is read off the main thread. The result is applied in a runnable posted to the
		// activity's handler, so the adapter and views are only touched on the UI thread.
		new Thread(){
			@Override
			public void run() {
				albums = (ArrayList<DynamicMessage>) MiscUtils.readObject(cachePath, activity);
				activity.getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (albums == null) {
							albums = new ArrayList<DynamicMessage>();
							refreshData();
						} else {
							// A cached list fills the adapter at once, then swipeUpdate still
							// fetches fresh data to replace it. Any exception falls back to a
							// network load, such as updateFromDate reading index -1 of an empty
							// cached list.
							try {
								updateFromDate(albums);

								adapter.clearEntries();
								adapter.addEntriesToBottom(albums);

								once = true;
								adapter.notifyHasMore();

								showEmptyView();

								swipeUpdate();
							} catch (Exception e) {
								albums = new ArrayList<DynamicMessage>();
								refreshData();
							}
						}
					}
				});
			}
		}.start();

		((MainActivity) getActivity()).checkVersion();

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (fragmentListener != null)
			fragmentListener.onCreateView();
	}

	/**
	 * Does nothing when swipeLayout is null. A pull gesture runs swipeUpdate.
	 */
	public void initSwipeLayout() {
		if (swipeLayout != null) {
			swipeLayout.setColorScheme(R.color.blue);
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					swipeUpdate();
				}
			});
		}
	}
	/**
	 * While a request is running, the swipe is only recorded and then replayed when that request
	 * ends. Otherwise it resets the cursor and sets swipeRefresh and once, so the newest page
	 * replaces the list.
	 */
	public void swipeUpdate() {
		if (isUpdate) {
			pendingSwipe = true;
			return;
		}
		swipeRefresh = true;
		once = true;
		fromDate = null;
		refreshData();
	}

	public void update() {
		// Clears the list and shows the loading view. fromDate is reset to load the newest page.
		fromDate = null;
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		adapter.clearEntries();
		refreshData();
	}

	/**
	 * Codes 1, 2 and 5 refresh the adapter's photo, name or remark. Code 6 deletes the remark from
	 * the adapter and from the persisted remark map, creating an empty map when none is stored.
	 * Any exception in the code 6 path is swallowed.
	 */
	@Subscribe
	public void userEvent(UserEvent event) {
		if (event.isSame(1)) {
			if (adapter != null) {
				adapter.updateMyPhoto();
			}
		} else if (event.isSame(2)) {
			if (adapter != null) {
				adapter.updateUserName();
			}
		} else if (event.isSame(5)) {
			if (adapter != null) {
				adapter.updateRemark(event.userPojo);
			}
		} else if (event.isSame(6)) {
			try {
				if (adapter != null) {
					adapter.deleteRemark(event.userPojo);
				}
				HashMap<Long, String> idRemarks = (HashMap<Long, String>) MiscUtils.readObject(GlobalConstant.getAllRemark(), getActivity());
				if (idRemarks == null) {
					idRemarks = new HashMap<Long, String>();
				}
				if (idRemarks.containsKey(event.userPojo.userId)) {
					idRemarks.remove(event.userPojo.userId);
				}
				MiscUtils.saveObject(idRemarks, GlobalConstant.getAllRemark(), getActivity());
			} catch (Exception e){}
		}
	}

	@Subscribe
	public void commentCountChange(MessageEvent event) {
		if (event.isSame(1)) {
			if  (adapter != null) {
				adapter.updateCommentCount(event.message);
			}
		}
	}

	/**
	 * Any state other than the two constants leaves the description and the button label
	 * unchanged.
	 */
	public void changeEmptyState() {
		try {
			if (currentEmptyState == CREATE_ALBUM) {
				tvEmpty.setVisibility(View.VISIBLE);
				btEmpty.setText(R.string.create_now);
			} else if (currentEmptyState == RELOAD_ALBUM) {
				tvEmpty.setVisibility(View.GONE);
				btEmpty.setText(R.string.reload);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs posted on mHandler. With entries it hides the empty panel; with none it updates and
	 * shows the empty panel. The loading view ends up hidden in either case.
	 */
	private void showEmptyView() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (adapter != null && adapter.getCount() > 0) {
					emptyView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
				} else {
					changeEmptyState();
					emptyView.setVisibility(View.VISIBLE);
				}
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BusProvider.getInstance().register(this);

		fragmentListener = new OnFragmentViewCreated() {
			@Override
			public void onCreateView() {
				try {
					((MainActivity) getActivity()).runAppTutorial();
				} catch (Exception e) {
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		// Saves the adapter's entries to the same per-user cache path that onCreateView reads, so
		// the next launch can show them before the network responds.
		MiscUtils.saveObject(adapter.getEntries(), GlobalConstant.getMyFeedCachePath(AppContext.getUserPojo().userId), getActivity());
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}

	/**
	 * Code 7 starts a swipe refresh. Code 8 removes the photo from the adapter and from that
	 * album's cached photo list, re-saving the list only when the photo was in it.
	 */
	@Subscribe
	public void alubmPhotosChange(PhotoEvent event) {
		if (event.isSame(7)) {
			swipeUpdate();
		} else if (event.isSame(8)) {
			try {
				adapter.deletePhoto(event.photoPojo);
				List<PhotoPojo> temp = (List<PhotoPojo>)MiscUtils.readObject(GlobalConstant.getAlbumPhotosCache(event.photoPojo.albumId), getActivity());
				if (temp != null && temp.contains(event.photoPojo)) {
					temp.remove(event.photoPojo);
					MiscUtils.saveObject(temp, GlobalConstant.getAlbumPhotosCache(event.photoPojo.albumId), getActivity());
				}
			} catch (Exception e) {
			}
		}
	}

	@Subscribe
	public void albumEvent(AlbumEvent event) {
		if (event.isSame(2)) {
			try {
				adapter.deleteAlbum(event.albumPojo);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Both arguments are ignored; the whole feed is reloaded through update.
	 */
	public void addPhotoCount(long albumId, PhotoPojo pojo) {
		try {
			update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.bt_create_album_or_invite_friend)
	public void clickBtEmpty() {
		// CREATE_ALBUM opens album creation, and RELOAD_ALBUM clears and reloads the feed. In the
		// initial -1 state a tap does nothing.
		if (currentEmptyState == CREATE_ALBUM) {
			startActivityForResult(new Intent(getActivity(),ActivityCreateAlbum.class), 6548);
		} else if (currentEmptyState == RELOAD_ALBUM) {
			update();
		}
	}
	@OnClick(R.id.ll_head)
	public void createNewAlbum() {
		startActivityForResult(new Intent(getActivity(),ActivityCreateAlbum.class), 6548);
	}


	public void updateAlbum(AlbumPojo pojo) {

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void updateCommentCount(AlbumPojo albumPojo) {
	}


	//================================刷新行为================================
	public void refreshData() {
		// A call made while a request runs is dropped, not queued; only swipeUpdate defers through
		// pendingSwipe. Each request sends fromDate as the cursor and LIMIT as the page size.
		if (!isUpdate) {
			isUpdate = true;
			DynamicMessage dynamicMessage = new DynamicMessage();
			dynamicMessage.getAlbumTimelineFeed2(TAG,
					new Response.Listener<List<DynamicMessage>>() {

						@Override
						public void onResponse(List<DynamicMessage> infos) {
							// Any successful response, even an empty one, makes a later empty
							// panel offer album creation.
							currentEmptyState = CREATE_ALBUM;

							// When the fragment is detached, the adapter and cursor are left
							// alone, but the flags below are still cleared so later loads are not
							// blocked.
							if (isAdded()) {
								// A null cursor means this was the newest page, so the new-picture
								// flag is cleared and the home dot updated.
								if (fromDate == null) {
									PreferenceUtil.setHasNewPic(false);
									updateHomeDot();
								}
								// An empty page marks the end of the list and keeps the cursor, so
								// later requests ask from the same point.
								if (infos == null || infos.isEmpty()) {
									if (adapter != null) adapter.notifyEndOfList();
								} else {
									// For a page of 10 items whose last postTime is T, fromDate
									// becomes T, and the next scroll-triggered request sends T.
									updateFromDate(infos);

									// After a cache load or a swipe, once clears and refills the
									// adapter. Otherwise a swipe result replaces the entries and a
									// scroll page is appended at the bottom.
									if (once) {
										once = false;
										if (adapter != null) adapter.clearEntries();
										if (adapter != null) adapter.addEntriesToBottom(infos);
									} else {
										if (swipeRefresh) {
											if (adapter != null) adapter.setEntries(infos);
										} else {
											if (adapter != null) adapter.addEntriesToBottom(infos);
										}
									}
									adapter.notifyHasMore();
								}
							}
							swipeRefresh = false;
							isUpdate = false;
							showEmptyView();
							if (swipeLayout != null) {
								swipeLayout.setRefreshing(false);
							}
							// The deferred swipe runs only after isUpdate is cleared; otherwise
							// its refreshData call would be dropped.
							if (pendingSwipe) {
								pendingSwipe = false;
								swipeUpdate();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// RELOAD_ALBUM makes the empty panel offer a retry that calls update.
							// The view changes are posted to mHandler.
							UIHelper.handleVolleyError(getActivity(), volleyError);
							swipeRefresh = false;
							isUpdate = false;
							currentEmptyState = RELOAD_ALBUM;
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									showEmptyView();
									if (swipeLayout != null) {
										swipeLayout.setRefreshing(false);
									}
								}
							});
							if (pendingSwipe) {
								pendingSwipe = false;
								swipeUpdate();
							}
						}
					}, fromDate, String.valueOf(LIMIT));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		updateHomeDot();
	}

	/**
	 * Copies PreferenceUtil.hasNewPic onto the activity's home dot. Exceptions are ignored, such
	 * as when no activity is attached.
	 */
	public void updateHomeDot() {
		try {
			if (PreferenceUtil.hasNewPic()) {
				((MainActivity) getActivity()).showHomeDot(true);
			} else {
				((MainActivity) getActivity()).showHomeDot(false);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Callers must pass a non-empty list, since an empty one makes get(-1) throw.
	 */
	private void updateFromDate(List<DynamicMessage> infos) {
		fromDate = infos.get((infos.size() - 1)).postTime;
	}

	/**
	 * True from the start of a refreshData request until its response or error handler runs.
	 */
	public boolean isUpdate;

	@OnClick(R.id.tv_return_top)
	public void returnTop() {
		scrollToTop();
		hideTvReturnTop();
	}

	/**
	 * Repeats itself every 10 ms until the first visible row is 0; at the top it stops posting.
	 */
	private void scrollToTop() {
		if (lvAlbum != null) {
			if (lvAlbum.getFirstVisiblePosition() > 0) {
				lvAlbum.smoothScrollToPosition(0);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollToTop();
					}
				}, 10);
			}
		}
	}

	/**
	 * At the top of the list the button is hidden if visible, and lastIsPull is left unchanged.
	 * Elsewhere it reacts only when the direction changes: a pull shows the button if it is gone,
	 * and the opposite direction hides it if it is visible. For calls true, true, the second does
	 * nothing.
	 */
	public void onScrollDirectionChanged(boolean isPull) {
		if (lvAlbum != null) {
			if (lvAlbum.getFirstVisiblePosition() == 0) {
				if (tvReturnTop.getVisibility() == View.VISIBLE) {
					hideTvReturnTop();
				}
			} else {
				if (isPull) {
					if (lastIsPull != isPull) {
						if (tvReturnTop.getVisibility() == View.GONE) {
							showTvReturnTop();
						}
					}
				} else {
					if (lastIsPull != isPull) {
						if (tvReturnTop.getVisibility() == View.VISIBLE) {
							hideTvReturnTop();
						}
					}
				}

				lastIsPull = isPull;
			}
		}
	}

	/**
	 * Shrinks the vertical scale from 1 to 0 over 100 ms and sets the button GONE when the
	 * animation ends.
	 */
	public void hideTvReturnTop() {
		tvReturnTop.setVisibility(View.VISIBLE);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(tvReturnTop, scaleY).setDuration(100);
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				tvReturnTop.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		anim.setInterpolator(new AnticipateOvershootInterpolator());
		anim.start();
	}

	/**
	 * Grows the vertical scale from 0 to 1 over 100 ms. The interpolator makes it briefly
	 * overshoot before settling.
	 */
	public void showTvReturnTop() {
		tvReturnTop.setVisibility(View.VISIBLE);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(tvReturnTop, scaleY).setDuration(100);
		anim.setInterpolator(new AnticipateOvershootInterpolator());
		anim.start();
	}

	/**
	 * Callback that onViewCreated invokes once the view exists. onCreate installs the
	 * implementation used here.
	 */
	public interface OnFragmentViewCreated {
		void onCreateView();
	}

}
