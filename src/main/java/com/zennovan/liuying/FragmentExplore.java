/*
 * Shows a paged list of explore albums with pull-to-refresh, a tag filter and a button that
 * scrolls back to the top. The list starts from the per-user cache saved in onStop, or from a
 * fresh fetch when that cache is empty. Further pages come through refreshData when the adapter
 * asks for them, using fromDate (the eventTime of the last album) as the cursor and LIMIT as the
 * page size. A swipe, a tag change and resetData all set isSwipeRefresh and clear fromDate, so the
 * next response replaces the list instead of extending it.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.weixiao.widget.InfiniteScrollListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.LvExploreAdapter;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.AlbumTagsPojo;
import com.zennovan.app.AppContext;
import com.zennovan.event.AlbumEvent;
import com.zennovan.event.BusProvider;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentExplore extends Fragment {
	private static final String TAG = FragmentExplore.class.getSimpleName();

	@InjectView(R.id.ll_back)
	View viewBack;
	@InjectView(R.id.tv_head)
	TextView tvHead;
	@InjectView(R.id.tv_head_confirm)
	TextView tvRight;

	@InjectView(R.id.lv_album_)
	InfiniteScrollListView lvAlbum;
	@InjectView(R.id.tv_empty)
	TextView tvEmpty;
	@InjectView(R.id.tv_return_top)
	TextView tvReturnTop;
	@InjectView(R.id.swipe_container)
	SwipeRefreshLayout swipeLayout;

	private static final long LIMIT = 20l;
	/**
	 * Cursor for the next page: null asks for the newest albums, otherwise it holds the eventTime
	 * of the last album shown.
	 */
	private Date fromDate = null;

	private List<AlbumPojo> mAlbums = new ArrayList<AlbumPojo>();

	private LvExploreAdapter mAdapter;

	/**
	 * Mode of the next or running request: true replaces the whole list with the response, false
	 * appends to it. The listener reads it when the response arrives, not when the request is
	 * sent.
	 */
	private boolean isSwipeRefresh = false;
	private Handler mHandler = new Handler();

	/**
	 * Ids of the followed tags sent with every explore request; set from the saved selection in
	 * onCreateView and replaced when the tag screen returns a changed selection.
	 */
	private Long[] tagIds = null;
	/**
	 * True while an explore request is in flight; refreshData drops calls made while it is set,
	 * except a reset that replaces an in-flight page load.
	 */
	private boolean isRefresh = false;
	/**
	 * True when the in-flight request is a reset; requestSeq identifies the latest request so
	 * replaced responses are ignored.
	 */
	private boolean isResetLoading = false;
	/**
	 * Incremented for each request sent; each listener keeps its own seq and ignores its outcome
	 * once a newer request exists.
	 */
	private int requestSeq = 0;
	public static final int REQUEST_SELECT_TAG = 68;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_explore, container, false);

		TypefaceHelper.typeface(v);
		ButterKnife.inject(this, v);
		setHeader();

		// The saved tags are read before init, so the first fetch is already filtered; getTagIds
		// turns a missing selection into an empty array.
		ArrayList<AlbumTagsPojo> selectTags = (ArrayList<AlbumTagsPojo>) MiscUtils.readObject(
				GlobalConstant.getSelectAlbumTag(), getActivity());
		tagIds = getTagIds(selectTags);

		initSwipeLayout();
		init();

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Events can arrive before onCreateView has built mAdapter; commentCountChange swallows
		// any exception from the update.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onStop() {
		// Saves the current entries under a per-user key that init reads back as the starting
		// list; this needs mAdapter from onCreateView.
		MiscUtils.saveObject(mAdapter.getEntries(),
				GlobalConstant.getExplore(AppContext.getUserPojo().userId), getActivity());
		super.onStop();
	}

	@Subscribe
	public void commentCountChange(AlbumEvent event) {
		if (event.isSame(4)) {
			try {
				mAdapter.updateCommentChange(event.albumPojo);
			} catch (Exception e) {
			}
		}
	}

	private void init() {
		// load from cache
		mAlbums = (List<AlbumPojo>) MiscUtils.readObject(
				GlobalConstant.getExplore(AppContext.getUserPojo().userId), getActivity());
		boolean tempRefresh = false;
		// A missing or empty cache triggers a reset fetch at the end of init; otherwise the cursor
		// resumes after the last cached album and the adapter is told more pages may follow.
		if (mAlbums == null || mAlbums.isEmpty()) {
			tempRefresh = true;
			isSwipeRefresh = true;
			mAlbums = new ArrayList<AlbumPojo>();
		} else {
			isSwipeRefresh = false;
			fromDate = mAlbums.get(mAlbums.size() - 1).eventTime;
		}
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.loading_view_demo, null);

		lvAlbum.setLoadingView(view);
		// When the adapter asks for the next page, refreshData loads the albums after fromDate, or
		// drops the call if a request is already running.
		lvAlbum.setAdapter(mAdapter = new LvExploreAdapter(getActivity(), mAlbums,
				new LvExploreAdapter.NewPageListener() {
					@Override
					public void onScrollNext() {
						refreshData();
					}
				}));
		mAdapter.setEvent(new LvExploreAdapter.Event() {
			@Override
			public void event(int position) {
				if (lvAlbum != null) {
					// Children are numbered from the first visible row, so position 12 with row 10
					// first is child 2. An off-screen row redraws the whole list; a visible one is
					// rebound in place.
					View view = lvAlbum.getChildAt(position - lvAlbum.getFirstVisiblePosition());
					if (view == null) {
						mAdapter.notifyDataSetChanged();
					} else {
						lvAlbum.getAdapter().getView(position, view, lvAlbum);
					}
				}
			}

			@Override
			public void sendJoinRequestAlbum(final AlbumPojo albumPojo) {
				UIHelper.showRequestDialog(getActivity(), R.string.add_album_title,
						new UIHelper.OnSendListener() {
							@Override
							public void send(String reply) {
								sendAlbumJoinRequest(albumPojo, reply);
							}
						});
			}
		});

		if (tempRefresh) {
			refreshData();
		} else {
			mAdapter.notifyHasMore();
		}
	}

	public void showWaitDialog() {
		// The dialog is created once and reused; dismissWaitDialog only hides it.
		if (waitDialog == null) {
			waitDialog = new ProgressDialog(getActivity());
			waitDialog.setMessage(getString(R.string.plz_wait));
			waitDialog.setCancelable(true);
			waitDialog.setIndeterminate(true);
			waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		waitDialog.show();
	}

	public void dismissWaitDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	private void sendAlbumJoinRequest(AlbumPojo albumPojo, String reply) {
		showWaitDialog();
		new AlbumPojo().sendAlbumJoinRequest(TAG, new Response.Listener<StatusMessage>() {
			@Override
			public void onResponse(StatusMessage statusMessage) {
				// SUCCESS and CONFLICT get their own messages; any other status shows the generic
				// failure text. Both the reply and the error path close the wait dialog.
				if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
					UIHelper.toastMessage(getActivity(), R.string.send_album_request_success);
				} else if (statusMessage.getStatus() == PojoParent.STATUS.CONFLICT) {
					UIHelper.toastMessage(getActivity(), R.string.already_send_request);
				} else {
					UIHelper.toastMessage(getActivity(), R.string.failure);
				}
				dismissWaitDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				UIHelper.handleVolleyError(getActivity(), volleyError);
				dismissWaitDialog();
			}
		}, albumPojo.id, reply);
	}

	private ProgressDialog waitDialog;

	public void resetData() {
		// refreshData can still drop this call if a reset is already running.
		isSwipeRefresh = true;
		fromDate = null;
		refreshData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the empty text again when the user returns to an empty list; tvEmpty is null
		// before views are injected.
		if (mAdapter != null && mAdapter.getCount() == 0 && tvEmpty != null) {
			tvEmpty.setVisibility(View.VISIBLE);
		}
	}

	public void initSwipeLayout() {
		if (swipeLayout == null) {
			return;
		}
		swipeLayout.setColorScheme(R.color.blue);

		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				resetData();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results change nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 6548) {
				resetData();
			}
			if (requestCode == REQUEST_SELECT_TAG) {
				ArrayList<AlbumTagsPojo> selectTags = (ArrayList<AlbumTagsPojo>) data
						.getSerializableExtra("selectTags");

				// Nothing is saved or fetched when the selection is missing or holds the same ids.
				// The order matters: the selection is saved so later reads see it, tagIds must
				// change before refreshData sends it, and fromDate must be cleared to get the
				// first page.
				if (selectTags != null && tagIdsIsChange(selectTags)) {
					MiscUtils.saveObject(selectTags, GlobalConstant.getSelectAlbumTag(), getActivity());
					tagIds = getTagIds(selectTags);
					isSwipeRefresh = true;
					fromDate = null;

					setAlbumTags(tagIds);
					// Shown before refreshData, which dismisses it at once if it drops the call.
					showWaitDialog();
					refreshData();
				}
			}
		}
	}

	/**
	 * A null tagIds counts as changed only if something is selected. Different sizes count as
	 * changed. With equal sizes, the result is true only when some id in tagIds is not selected.
	 * For example, tagIds [3,5] against a selection of 5 then 3 gives false, but against 3 then 7
	 * gives true.
	 */
	private boolean tagIdsIsChange(ArrayList<AlbumTagsPojo> selectTags) {
		List<Long> temp = new ArrayList<Long>();
		for (AlbumTagsPojo p : selectTags) {
			temp.add(p.tagId);
		}

		boolean isChange = false;
		if (tagIds == null) {
			if (selectTags == null || selectTags.size() == 0) {
				isChange = false;
			} else {
				isChange = true;
			}
		} else {
			if (tagIds.length != selectTags.size()) {
				isChange = true;
			} else {
				for (Long l : tagIds) {
					if (!temp.contains(l)) {
						isChange = true;
						break;
					}
				}
			}

		}

		return isChange;
	}

	private void setAlbumTags(Long[] tagIds) {
		AlbumPojo albumPojo = new AlbumPojo();
		// Pushes the followed tags to the server and ignores both outcomes; a null array is sent
		// as an empty one.
		albumPojo.setFollowAlbumTags(TAG, new Response.Listener<StatusMessage>() {
			@Override
			public void onResponse(StatusMessage statusMessage) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		}, tagIds == null ? new Long[0] : tagIds);
	}

	/**
	 * Never returns null, and the ids keep the selection's order.
	 */
	private Long[] getTagIds(ArrayList<AlbumTagsPojo> selectTags) {
		Long[] tagIds;
		if (selectTags == null) {
			tagIds = new Long[0];
		} else {
			tagIds = new Long[selectTags.size()];
			for (int i = 0; i < tagIds.length; i++) {
				AlbumTagsPojo p = selectTags.get(i);
				tagIds[i] = p.tagId;
			}
		}
		return tagIds;
	}

	private void refreshData() {
		// While a request runs, a page load is dropped, and so is a second reset; a reset during a
		// page load goes ahead. Example: page load seq 1 is running, the user swipes, and
		// resetData sets isSwipeRefresh. The test is false, seq becomes 2, and the late reply for
		// seq 1 is discarded.
		if (isRefresh && (!isSwipeRefresh || isResetLoading)) {
			dismissWaitDialog();
			return;
		}
		isRefresh = true;
		isResetLoading = isSwipeRefresh;
		final int seq = ++requestSeq;
		AlbumPojo albumPojo = new AlbumPojo();
		albumPojo.explore(TAG, new Response.Listener<List<AlbumPojo>>() {
			@Override
			public void onResponse(List<AlbumPojo> albumPojos) {
				if (seq != requestSeq) {
					return;
				}
				dismissWaitDialog();
				// An empty reply ends paging. On a reset the list is cleared and the empty text
				// shown; on a page load the list is kept and the text hidden.
				if (albumPojos == null || albumPojos.isEmpty()) {
					if (isSwipeRefresh) {
						mAdapter.clearEntries();
						tvEmpty.setVisibility(View.VISIBLE);
					} else {
						tvEmpty.setVisibility(View.GONE);
					}
					mAdapter.notifyEndOfList();
				} else {
					if (isSwipeRefresh) {
						mAdapter.setEntries(albumPojos);
					} else {
						mAdapter.addEntriesToBottom(albumPojos);
					}
					fromDate = albumPojos.get(albumPojos.size() - 1).eventTime;
					mAdapter.notifyHasMore();
					tvEmpty.setVisibility(View.GONE);
				}
				// Only a successful reply returns to append mode. The error path leaves
				// isSwipeRefresh as it was, so the call after a failed reset is still a reset.
				isSwipeRefresh = false;

				isRefresh = false;
				if (swipeLayout != null) {
					swipeLayout.setRefreshing(false);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Stale errors are ignored like stale replies, so they cannot clear isRefresh for
				// the newer request.
				if (seq != requestSeq) {
					return;
				}
				dismissWaitDialog();
				isRefresh = false;
				UIHelper.handleVolleyError(getActivity(), volleyError);
				if (swipeLayout != null) {
					swipeLayout.setRefreshing(false);
				}
			}
		}, fromDate, LIMIT, tagIds);
	}

	private void setHeader() {
		tvRight.setVisibility(View.VISIBLE);
		viewBack.setVisibility(View.GONE);
		tvRight.setText(R.string.tag);
		tvHead.setText(R.string.explore);
	}

	/*
	 * when click tag, go to choice tag view
	 */
	@OnClick(R.id.tv_head_confirm)
	public void openTags() {
		try {
			Intent intent = new Intent(this.getActivity(), ActivityAlbumTags.class);
			// The tag screen gets the saved selection, and its result returns to onActivityResult
			// under REQUEST_SELECT_TAG. Any exception here is caught, and the tap then has no
			// effect.
			intent.putExtra("type", "explore");
			intent.putExtra("alreadTags", getSelectTags());
			startActivityForResult(intent, REQUEST_SELECT_TAG);
		} catch (Exception e) {
		}
	}

	/*
	 * return user selected album tag list
	 */
	public ArrayList<AlbumTagsPojo> getSelectTags() {
		ArrayList<AlbumTagsPojo> selectTags = (ArrayList<AlbumTagsPojo>) MiscUtils.readObject(
				GlobalConstant.getSelectAlbumTag(), getActivity());
		if (selectTags == null) {
			selectTags = new ArrayList<AlbumTagsPojo>();
		}
		return selectTags;
	}

	/**
	 * An instance field, so a recreated fragment can prompt for tags once again.
	 */
	boolean isFirst = true;

	/*
	 * if user did't select any tag, and first in this tab, should go to add tag
	 * view. isFirst prevents going to add tag view every time
	 */
	public void firstOpenTags() {
		ArrayList<AlbumTagsPojo> selectTags = (ArrayList<AlbumTagsPojo>) MiscUtils.readObject(
				GlobalConstant.getSelectAlbumTag(), getActivity());
		if (selectTags == null || selectTags.isEmpty()) {
			if (isFirst) {
				isFirst = false;
				// openTags runs 100 ms later on the current thread's looper instead of inside this
				// call.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						openTags();
					}
				}, 100);
			}
		}
	}

	@OnClick(R.id.tv_return_top)
	public void returnTop() {
		scrollToTop();
		hideTvReturnTop();
	}

	/*
	 * smooth scroll toward top, rechecking every 10ms until the top is reached
	 */
	private void scrollToTop() {
		// Each pass restarts the smooth scroll and checks again 10 ms later. It stops once the
		// first row is at the top or the list is gone.
		if (lvAlbum != null && lvAlbum.getFirstVisiblePosition() > 0) {
			lvAlbum.smoothScrollToPosition(0);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollToTop();
				}
			}, 10);
		}
	}

	private boolean lastIsPull;

	public void onScrollDirectionChanged(boolean isPull) {
		if (lvAlbum != null) {
			// At the top the button is hidden whatever the direction, and lastIsPull is not
			// updated. Elsewhere the button changes only when the direction flips: a switch to
			// pull shows it if gone, and a switch away hides it if visible.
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

	public void hideTvReturnTop() {
		// Forced visible so the 1-to-0 scale can be seen; the button becomes GONE only when the
		// animation ends.
		tvReturnTop.setVisibility(View.VISIBLE);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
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

	public void showTvReturnTop() {
		tvReturnTop.setVisibility(View.VISIBLE);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(tvReturnTop, scaleY).setDuration(100);
		// AnticipateOvershootInterpolator dips before the start value and overshoots the end
		// before settling, so the button briefly grows past full size.
		anim.setInterpolator(new AnticipateOvershootInterpolator());
		anim.start();
	}
}
