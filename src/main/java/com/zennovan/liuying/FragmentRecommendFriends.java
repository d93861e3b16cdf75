/*
 * Shows a paged list of recommended users in an infinite-scroll list and lets the user send a
 * friend request to one of them. Once the view is inflated and injected, initListView builds the
 * adapter and requests the first page. Later pages are requested whenever the adapter's next-page
 * callback fires. Each page request sends the current offset and the page size, and a busy flag
 * keeps only one request in flight. Friend requests go through a text dialog, then a network call
 * shown behind a shared wait dialog.
 */
package com.zennovan.liuying;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.weixiao.widget.InfiniteScrollListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.RecommendAdapter;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentRecommendFriends extends Fragment {
	private final static String TAG = FragmentRecommendFriends.class
			.getSimpleName();
	private List<UserPojo> userPojos = new ArrayList<>();
	private final static int LIMIT_SIZE = 10;
	/**
	 * Offset of the next page. It grows by LIMIT_SIZE after each non-empty page, so requests go
	 * out at 0, 10, 20 and so on.
	 */
	private int fromIndex = 0;

	@InjectView(R.id.lv_recommend)
	InfiniteScrollListView lvRecommed;

	private RecommendAdapter adapter;
	private ProgressDialog waitDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_recommed_friends, container, false);
		// Injection must come before initListView, which uses lvRecommed.
		ButterKnife.inject(this, view);
		initListView();
		return view;
	}

	/**
	 * Set while a recommendation request is pending and cleared by both its success and error
	 * callbacks, so repeated scroll-to-bottom events cannot start overlapping loads.
	 */
	private boolean isRefresh = false;

	private void refreshData() {
		if (!isRefresh) {
			isRefresh = true;
			new UserPojo().getRecommendedFriends(TAG,
					new Response.Listener<List<UserPojo>>() {

						@Override
						public void onResponse(List<UserPojo> friendPojos) {
							isRefresh = false;
							if (friendPojos != null && !friendPojos.isEmpty()) {
								// Removes the entry equal to the signed-in user. The offset still
								// grows by the full page size, however many entries remain.
								friendPojos.remove(AppContext.getUserPojo());
								adapter.addEntriesToBottom(friendPojos);
								fromIndex += LIMIT_SIZE;
								adapter.notifyHasMore();
							} else {
								// A null or empty page ends paging. An error only clears the busy
								// flag and leaves the adapter's paging state as it was.
								adapter.notifyEndOfList();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							isRefresh = false;
						}
					}, fromIndex, LIMIT_SIZE);
		}
	}

	private void initListView() {
		userPojos = new ArrayList<>();
		fromIndex = 0;
		lvRecommed.setLoadingMode(InfiniteScrollListView.LoadingMode.SCROLL_TO_BOTTOM);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View loadingView = inflater.inflate(R.layout.loading_view_demo, null);
		TypefaceHelper.typeface(loadingView);
		lvRecommed.setLoadingView(loadingView);

		// The adapter must exist before refreshData runs, because the response callback adds each
		// page to it.
		adapter = new RecommendAdapter(getActivity(), userPojos,
				new RecommendAdapter.NewPageListener() {
					@Override
					public void onScrollNext() {
						refreshData();
					}
				}, new RecommendAdapter.OnRecommendListenr() {
					@Override
					public void onAddFriend(final UserPojo pojo, int position) {
						showAddRequestDialog(pojo);
					}

					@Override
					public void onClickUser(UserPojo pojo, int position) {
						IntentUtils.openFriendCard(getActivity(), pojo);
					}
				});
		lvRecommed.setAdapter(adapter);
		refreshData();
	}

	private void showAddRequestDialog(final UserPojo pojo) {
		UIHelper.showRequestDialog(getActivity(), R.string.add_friend_title,
				new UIHelper.OnSendListener() {
					@Override
					public void send(String content) {
						// Stores the typed message; addFriend sends it with the request.
						request_text = content;
						addFriend(pojo);
					}
				});
	}

	private String request_text = "";
	private void addFriend(final UserPojo pojo) {
		// Only users with a positive id are requested. Otherwise nothing is sent and no wait
		// dialog appears.
		if (pojo.userId > 0) {
			showWaitDialog();
			new UserPojo().AddFriend(TAG,
					new Response.Listener<StatusMessage>() {
						@Override
						public void onResponse(StatusMessage statusMessage) {
							dismissWaitDialog();
							if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
								UIHelper.toastMessage(getActivity(),
										R.string.send_request_success);
								// Sets the user's status to 1 locally and redraws the list so the
								// row shows the change.
								pojo.status = 1;
								adapter.notifyDataSetChanged();
							} else {
								UIHelper.toastMessage(getActivity(),
										R.string.unknown_error_msg);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissWaitDialog();
							UIHelper.handleVolleyError(getActivity(), error);
						}
					}, pojo.userId, request_text);
		}
	}

	private ProgressDialog getWaitDialogWithActivity() {
		// Created on first use and then reused, so show and both addFriend callbacks act on the
		// same dialog.
		if (waitDialog == null) {
			waitDialog = new ProgressDialog(getActivity());
			waitDialog.setMessage(getString(R.string.plz_wait));
			waitDialog.setCancelable(true);
			waitDialog.setIndeterminate(true);
			waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		return waitDialog;
	}

	private void showWaitDialog() {
		getWaitDialogWithActivity().show();
	}

	private void dismissWaitDialog() {
		getWaitDialogWithActivity().dismiss();
	}
}
