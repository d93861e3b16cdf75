/*
 * Shows one album as a scrolling photo list under a header with owner, name and last update time,
 * and lets the user refresh, like, comment on, share, delete and upload photos. onCreate reads the
 * album from the intent extras, fetching it first if creator or members are missing. addInfo then
 * builds the adapter, shows any photos the album already carries, and starts swipeUpdate, which
 * calls refreshPhoto to load a page of up to limit photos. The flags isUpdate and swipeRefresh,
 * the maxPhotoId cursor and albumPojo.photosInAlbum are shared between these paths and the network
 * callbacks. The activity stays on the Otto bus for its whole life; its subscribers filter
 * PhotoEvent and AlbumEvent by code, and deletions and finished uploads reach the list through
 * those events.
 */
package com.zennovan.liuying;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.weixiao.widget.InfiniteScrollListView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.ShareUtil;
import com.zennovan.Utils.SpanableStringUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.adapter.LVPhotoListAdapter;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.event.AlbumEvent;
import com.zennovan.event.BusProvider;
import com.zennovan.event.PhotoEvent;
import com.zennovan.widget.MultiImageView;
import com.zennovan.widget.RelativeTimeTextView;
import com.zennovan.widget.dialogs.YesNoDialog;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AlbumListNewActivity extends ActivityParent {
	public static final String PREF_SELECTED_ALBUM_4UPLOADING = "Current_Album_To_Upload_Pictures_To_1";
	/**
	 * Request code for the album-info screen; a RESULT_OK with this code makes onActivityResult
	 * re-fetch the album through getAlbum.
	 */
	private static final int REQUEST_ALBUM_INFO_CHANGE = 8076;
	/**
	 * Request code passed to the photo selector in addPhoto and matched in onActivityResult to
	 * forward the chosen photos to the editing screen.
	 */
	private static final int UPLOAD_IMAGE_REQUEST_CODE = 54654;

	@InjectView(R.id.iv_head_right)
	ImageView ivHead;
	@InjectView(R.id.tv_head)
	TextView tvHeadMiddle;
	@InjectView(R.id.lv_album_photos)
	InfiniteScrollListView lvPhotos;
	@InjectView(R.id.ll_back)
	RelativeLayout llBack;
	@InjectView(R.id.ll_head)
	RelativeLayout rlHead;
	@InjectView(R.id.swipe_container)
	SwipeRefreshLayout swipeLayout;
	@InjectView(R.id.loading_view)
	View loadingView;

	/**
	 * Header views, found in listHeader by initHeaderView rather than injected, because the header
	 * is inflated apart from the content layout.
	 */
	ImageView ivUserPhoto;
	TextView tvUserName;
	RelativeTimeTextView tvDate;

	private LVPhotoListAdapter mAdapter;
	private List<PhotoPojo> photoPojos;
	private View listHeader;
	private AlbumPojo albumPojo;
	private static final int limit = 50;
	private boolean isfavLocal;
	/**
	 * Paging cursor sent with the album request: reset to Integer.MAX_VALUE before each refresh,
	 * then set to the id of the last photo received, narrowed from long to int.
	 */
	private int maxPhotoId;
	/**
	 * Remarks keyed by userId, read from storage in onCreate; initAlbumInfo shows a stored remark
	 * instead of the username.
	 */
	private HashMap<Long, String> idRemarks;
	/**
	 * True while a photo request is in flight; refreshPhoto and swipeUpdate both check it so only
	 * one request runs at a time, and each callback clears it.
	 */
	private boolean isUpdate;
	private boolean firstLoading = false;
	/**
	 * Chooses whether the next response replaces the list (true, set by swipeUpdate) or is
	 * appended to it.
	 */
	private boolean swipeRefresh = false;
	private YesNoDialog yesOrNoDialog;
	private boolean uploadingPermission;

	/**
	 * Half the screen width left after 9 dp of spacing, in pixels, computed once when the class
	 * loads; e.g. a 1080 px screen where 9 dp is 27 px gives (1080 - 27) / 2 = 526 by integer
	 * division.
	 */
	public static final int ITEM_WIDTH = (ScreenUtils
			.getScreenWidth(AppContext.getContext()) - ScreenUtils
			.dipToPixels(9f)) / 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_list_new);
		ShareSDK.initSDK(this);
		// Registered before the null check below, so the unregister in onDestroy stays balanced
		// even when the activity finishes at once.
		BusProvider.getInstance().register(this);
		TypefaceHelper.typeface(this);
		ButterKnife.inject(this);
		child = this;
		initWaitDialog();
		this.setCancelable(true);

		maxPhotoId = Integer.MAX_VALUE;
		firstLoading = false;
		flag = true;
		photoPojos = new ArrayList<PhotoPojo>();
		Intent intent = getIntent();

		Bundle b = intent.getExtras();
		albumPojo = (AlbumPojo) b.getSerializable("album_pojo");
		usid = b.getString("usid", null);
		itemPosition = b.getInt("itemPosition", 0);

		// Without an album there is nothing to show, so the activity closes before any list or
		// adapter is set up.
		if (albumPojo == null) {
			this.finish();
			return;
		} else {
			tvHeadMiddle.setText(albumPojo.name == null ? "" : albumPojo.name);
			idRemarks = (HashMap<Long, String>) MiscUtils.readObject(
					GlobalConstant.getAllRemark(), this);

			if (idRemarks == null) {
				idRemarks = new HashMap<Long, String>();
			}
			// An album without a photo list gets an empty one, so later code can add, clear and
			// remove entries without null checks.
			if (albumPojo.photosInAlbum == null) {
				hasPhoto = false;
				albumPojo.photosInAlbum = new ArrayList<PhotoPojo>();
			} else {
				hasPhoto = !albumPojo.photosInAlbum.isEmpty();
			}
			initHeaderView();
			// reload album info when creator or members are missing
			if (albumPojo.creator == null || albumPojo.members == null) {
				new AlbumPojo().getAlbum(TAG,
						new Response.Listener<AlbumPojo>() {
							@Override
							public void onResponse(AlbumPojo album) {
								// albumPojo is replaced wholesale by the fetched album, so the
								// photos and last-update date held so far are kept and copied onto
								// it before addInfo builds the list.
								List<PhotoPojo> temp = albumPojo.photosInAlbum;
								Date date = albumPojo.lastUpdateDate;

								albumPojo = album;
								albumPojo.photosInAlbum = temp;
								albumPojo.lastUpdateDate = date;
								addInfo();

							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError volleyError) {
								UIHelper.toastMessage(AlbumListNewActivity.this,
										R.string.network_down);
								AlbumListNewActivity.this.finish();
							}
						}, albumPojo.id);
			} else {
				addInfo();
			}
		}
	}

	@Subscribe
	public void photoCommentChange(PhotoEvent event) {
		// Each subscriber receives every PhotoEvent or AlbumEvent and acts only on its own code;
		// code 8 is the one the delete confirmation posts after the server reports success.
		if (event.isSame(4)) {
			try {
				PhotoPojo pojo = event.photoPojo;
				if (pojo != null) {
					// The catch swallows failures such as mAdapter still being null while the
					// album fetch started in onCreate has not answered.
					mAdapter.updatePhotoPraiserAndCommentCount(pojo);
				}
			} catch (Exception e) {
			}
		} else if (event.isSame(8) && event.photoPojo != null) {
			deletePhoto(event.photoPojo);
		}
	}

	@Subscribe
	public void albumCommentChange(AlbumEvent event) {
		if (event.isSame(4)) {
			try {
				AlbumPojo pojo = event.albumPojo;
				if (pojo != null && pojo.id == albumPojo.id) {
					albumPojo.commentCount = pojo.commentCount;
					initAlbumInfo();
				}
			} catch (Exception e) {
			}
		}
	}

	@Subscribe
	public void alubmPhotosChange(PhotoEvent event) {
		if (event.isSame(7)) {
			try {
				long albumId = event.photoPojo.albumId;
				if (albumPojo != null && albumPojo.id == albumId) {
					albumPojo.photoCount++;
					initAlbumInfo();
				}
			} catch (Exception e) {
			}
		}
	}

	@Subscribe
	public void photoUploadComplete(PhotoEvent event) {
		if (event.isSame(1)) {
			// A completed upload triggers a full refresh, which is skipped if a request is already
			// running.
			swipeUpdate();
		}
	}

	@Subscribe
	public void albumInfoChange(AlbumEvent event) {
		if (event.isSame(9)) {
			AlbumPojo pojo = event.albumPojo;
			// Changed fields are copied onto the album held here instead of replacing it, so its
			// photo list and any field not listed stay as they are; the title is touched only when
			// the name really differs.
			if (pojo != null && pojo.id == albumPojo.id) {
				albumPojo.isLiked = pojo.isLiked;
				albumPojo.praisers = pojo.praisers;
				albumPojo.commentCount = pojo.commentCount;
				albumPojo.creationDate = pojo.creationDate;
				albumPojo.fromDate = pojo.fromDate;
				albumPojo.lastUpdateDate = pojo.lastUpdateDate;
				albumPojo.members = pojo.members;
				albumPojo.praiseCount = pojo.praiseCount;
				albumPojo.toDate = pojo.toDate;
				albumPojo.description = pojo.description;
				if (!TextUtils.equals(albumPojo.name, pojo.name)) {
					albumPojo.name = pojo.name;
					tvHeadMiddle.setText(albumPojo.name);
				}
				isfavLocal = albumPojo.isFav;
				initAlbumInfo();
			}
		}
	}

	private void initHeaderView() {
		listHeader = LayoutInflater.from(this).inflate(
				R.layout.activity_album_list_header, null, false);
		TypefaceHelper.typeface(listHeader);
		ivUserPhoto = ButterKnife.findById(listHeader, R.id.iv_head);
		tvUserName = ButterKnife.findById(listHeader, R.id.tv_name);
		tvDate = ButterKnife.findById(listHeader, R.id.rtv_date);
	}

	private boolean hasPhoto = false;

	/**
	 * 添加数据
	 */
	private void addInfo() {
		initSwipeLayout();
		swipeRefresh = false;
		// init loading view
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.loading_view_demo, null);
		TypefaceHelper.typeface(view);
		lvPhotos.setLoadingView(view);

		// init listViewAdapter and its data
		boolean belongToSharePrivacy = true;
		// A private album restricts the adapter for users who are neither its creator nor among
		// its members; members is made non-null first so contains can be called.
		if (albumPojo
				.privacy == com.zennovan.api.album.AlbumPojo.ALBUM_PRIVACY.PRIVATE) {
			if (albumPojo.members == null) {
				albumPojo.members = new ArrayList<UserPojo>();
			}
			if (!AppContext.getUserPojo().equals(albumPojo.creator)
					&& !albumPojo.members.contains(AppContext.getUserPojo())) {
				belongToSharePrivacy = false;
			}
		}
		mAdapter = new LVPhotoListAdapter(this, belongToSharePrivacy,
				photoPojos, new LVPhotoListAdapter.NewPageListener() {
					@Override
					public void onScrollNext() {
						if (!swipeRefresh) {
						}
					}
				}, onClickItemListener);
		lvPhotos.addHeaderView(listHeader);
		lvPhotos.setAdapter(mAdapter);
		mAdapter.notifyEndOfList();
		checkPermission();
		initYesOrNoDialog();

		// album info
		initAlbumInfo();
		tvHeadMiddle.setText(albumPojo.name);

		// Cached photos are shown at once and the loading view hidden; maxPhotoId takes the last
		// cached id, but swipeUpdate below resets it and reloads from the start anyway.
		if (hasPhoto) {
			photoPojos.addAll(albumPojo.photosInAlbum);
			mAdapter.setEntries(photoPojos);
			mAdapter.notifyEndOfList();
			if (photoPojos.size() >= 1) {
				maxPhotoId = (int) photoPojos.get(photoPojos.size() - 1).id;
			}
			firstLoading = true;
			isUpdate = false;
			swipeRefresh = false;
			loadingView.setVisibility(View.GONE);
			swipeLayout.setRefreshing(false);
		}
		swipeUpdate();
		if (itemPosition > 0) {
			lvPhotos.smoothScrollToPosition(itemPosition);
			itemPosition = 0;
		}
	}

	private void deletePhoto(int position, final PhotoPojo photoPojo) {
		// The OK and Cancel listeners are replaced on every call, so the dialog always acts on the
		// photo chosen last.
		yesOrNoDialog.show();
		yesOrNoDialog.txtDesc.setText(R.string.sure_to_delete_photos);
		yesOrNoDialog.btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yesOrNoDialog.dismiss();
				// delete photo
				photoPojo.delPhoto(TAG,
						new Response.Listener<StatusMessage>() {
							@Override
							public void onResponse(StatusMessage statusMessage) {
								UIHelper.toastMessage(AlbumListNewActivity.this,
										statusMessage.getMessage());
								// The photo is not removed here: the success event goes out on the
								// bus and photoCommentChange removes it through
								// deletePhoto(PhotoPojo), so the list changes only in that
								// handler.
								if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
									BusProvider.getInstance().post(
											new PhotoEvent(photoPojo, 8));
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
								UIHelper.handleVolleyError(
										AlbumListNewActivity.this, volleyError);
							}
						}, photoPojo.id);
			}
		});
		yesOrNoDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yesOrNoDialog.dismiss();
			}
		});
	}
	
	public void deletePhoto(PhotoPojo photo) {
		// Removes the photo from the adapter and, while flag is set, also from the album's cached
		// list so the two stay aligned.
		mAdapter.removePhoto(photo);
		if (flag) {
			albumPojo.photosInAlbum.remove(photo);
		}
	}

	/**
	 * Toggles the like locally before the request, and the count never drops below zero. The
	 * response is ignored; an error restores the previous state.
	 */
	private void likePhoto(int position, PhotoPojo photoPojo) {
		// Previous values are saved for the error listener; e.g. a liked photo with 3 likes shows
		// unliked with 2 at once and returns to liked with 3 if the request fails.
		final boolean wasPraised = photoPojo.isPraised;
		final long oldPraiseCount = photoPojo.praiseCount;
		if (!photoPojo.isPraised) {
			photoPojo.isPraised = true;
			photoPojo.praiseCount++;
		} else {
			photoPojo.isPraised = false;
			photoPojo.praiseCount--;
			// e.g. a liked photo whose count is already 0 would drop to -1 and is clamped back to
			// 0.
			if (photoPojo.praiseCount <= 0)
				photoPojo.praiseCount = 0;
		}
		mAdapter.notifyDataSetChanged();
		photoPojo.likeDislikePhoto(TAG,
				new Response.Listener<StatusMessage>() {
					@Override
					public void onResponse(StatusMessage statusMessage) {

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						photoPojo.isPraised = wasPraised;
						photoPojo.praiseCount = oldPraiseCount;
						mAdapter.notifyDataSetChanged();
						UIHelper.toastMessage(AlbumListNewActivity.this, R.string.unknown_error_msg);
					}
				}, photoPojo.id);
	}

	// 对图片操作的权限
	protected boolean checkAuthority(PhotoPojo photoPojo) {
		// Returns true when the photo's owner has the current user's id; in every other case,
		// including a null owner or members list that throws, it returns false, logging any
		// exception.
		try {
			if (photoPojo.owner.userId == AppContext.getUserPojo().userId) {
				return true;
			}
			for (UserPojo member : albumPojo.members) {
				if (member.userId == AppContext.getUserPojo().userId) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Created with the activity instance, before onCreate, so it already exists when addInfo hands
	 * it to the adapter together with each tapped row's position and photo.
	 */
	private LVPhotoListAdapter.OnClickItemListener onClickItemListener = new LVPhotoListAdapter.OnClickItemListener() {
		@Override
		public void onLike(int position, PhotoPojo photoPojo) {
			likePhoto(position, photoPojo);
		}

		@Override
		public void onComment(int position, PhotoPojo photoPojo) {
			IntentUtils.openComment(AlbumListNewActivity.this, 1, photoPojo);
		}

		@Override
		public void onClickPhoto(int position, PhotoPojo photoPojo) {
			IntentUtils.openPhoto(AlbumListNewActivity.this, albumPojo,
					position);
		}

		@Override
		public void onDeletePhoto(int position, PhotoPojo photoPojo) {
			deletePhoto(position, photoPojo);
		}

		@Override
		public void onLongClikPhoto(int position,
				final PhotoPojo photoPojo, final MultiImageView multiImageView){
			// Only users who pass checkAuthority get the delete icon toggled on the long-pressed
			// image; others get a toast.
			if (!checkAuthority(photoPojo)) {
				UIHelper.toastMessage(AlbumListNewActivity.this,
						R.string.not_permission_delete_photo);
			} else {
				multiImageView.changeIconDeleteState();
			}
		}
		
		@Override
		public void onSharePhoto(int position,
				final PhotoPojo photoPojo) {
			if (photoPojo != null) {
				// The wait dialog is dismissed in both listeners; a success status shares the
				// photo's original URL with the album name and the returned share id, access
				// denied shows a toast, and any other status or a network error only closes the
				// dialog.
				showWaitDialog();
				new AlbumPojo()
						.getPhotoShareURL(
								TAG,
								new Response.Listener<StatusMessage>() {
									@Override
									public void onResponse(
											StatusMessage statusMessage) {
										dismissWaitDialog();
										if (statusMessage.getStatus() == PojoParent.STATUS.SUCCESS) {
											try {
												String id = statusMessage
														.getPhotoShareUrl();
												ShareUtil
														.share(AlbumListNewActivity.this,
																photoPojo.photoOriginalUrl,
																AlbumListNewActivity.this,
																albumPojo.name,
																id);
											} catch (Exception e) {
												UIHelper.toastMessage(AlbumListNewActivity.this, R.string.unknown_error_msg);
											}
										} else if (statusMessage.getStatus() == PojoParent.STATUS.ACCESS_DENIED) {
											UIHelper.toastMessage(AlbumListNewActivity.this, R.string.not_permission);
										}
									}
								},
								new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError volleyError) {
										dismissWaitDialog();
									}
								},
								photoPojo.id);
			}
		}
	};

	private int itemPosition = 0;
	private boolean flag = true;

	public void initSwipeLayout() {
		swipeLayout.setColorScheme(R.color.blue);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeUpdate();
			}
		});
	}

	private void swipeUpdate() {
		// A pull during a running request only stops the spinner; that request's own callbacks
		// finish the load.
		if (isUpdate) {
			swipeLayout.setRefreshing(false);
			return;
		}
		// Restarts paging from Integer.MAX_VALUE, and swipeRefresh makes the response replace the
		// list instead of extending it.
		maxPhotoId = Integer.MAX_VALUE;
		// The full loading view appears only over an empty list; otherwise the swipe spinner alone
		// shows progress.
		if (mAdapter.getCount() == 0){
			loadingView.setVisibility(View.VISIBLE);
		}
		swipeRefresh = true;
		refreshPhoto();
	}

	@OnClick(R.id.ll_head)
	public void albumDetail() {
		this.finish();
	}

	@OnClick(R.id.ll_back)
	@Override
	public void onBackPressed() {
		this.finish();
	}

	public void addPhoto() {
		// Uploading needs a network, and over mobile data also the mobile upload setting; then the
		// selector opens for at most AppContext.MAX_PHOTO_UPLOAD photos.
		if (AppContext.getNetWorkType() == AppContext.NetWorkType.NONE) {
			UIHelper.toastMessage(this, R.string.network_down);
			return;
		}
		if (!AppContext.isMobileDataUploadEnabled()
				&& AppContext.getNetWorkType() == AppContext.NetWorkType.MOB) {
			UIHelper.toastMessage(this, R.string.plz_check_setting);
			return;
		}
		if (uploadingPermission) {
			CommonUtils.launchActivityForResult(this,
					PhotoSelectorActivity.class, UPLOAD_IMAGE_REQUEST_CODE,
					AppContext.MAX_PHOTO_UPLOAD);
		} else {
			UIHelper.toastMessage(this, R.string.not_permission);
		}
	}

	public void comment() {
		if (albumPojo != null) {
			IntentUtils.openComment(AlbumListNewActivity.this, 0, albumPojo);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (resultCode == GlobalConstant.EXIT) {
			finish();
		} else if (resultCode == RESULT_OK) {
			if (requestCode == UPLOAD_IMAGE_REQUEST_CODE && intent != null
					&& intent.getExtras() != null) {
				List<PhotoModel> selectedPhotos = (List<PhotoModel>) intent
						.getExtras().getSerializable("photos");
				// An empty or missing selection only shows a toast; otherwise the album and photos
				// go to the editing screen, with compressed defaulting to true when the selector
				// did not set it.
				if (selectedPhotos == null || selectedPhotos.isEmpty()) {
					UIHelper.toastMessage(this, R.string.no_photo_selected);
				} else {
					try {
						Intent i = new Intent(this,
								ActivityEditSelectedPhotos.class);
						Bundle b = new Bundle();
						b.putSerializable("album_pojo", albumPojo);
						b.putSerializable("photos",
								(Serializable) selectedPhotos);
						b.putBoolean("compressed", intent.getBooleanExtra(
								"compressed", true));
						i.putExtras(b);
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (requestCode == REQUEST_ALBUM_INFO_CHANGE) {
				getAlbum();
			}
		}
	}

	private void getAlbum() {
		// Only description, members, name and dates are taken from the response, so the photo list
		// and counts held here are kept; a failed request changes nothing.
		albumPojo.getAlbum(TAG, new Response.Listener<AlbumPojo>() {
			@Override
			public void onResponse(AlbumPojo pojo) {
				albumPojo.description = pojo.description;
				albumPojo.members = pojo.members;
				albumPojo.name = pojo.name;
				albumPojo.fromDate = pojo.fromDate;
				albumPojo.toDate = pojo.toDate;
				initAlbumInfo();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		}, albumPojo.id);
	}

	private void initAlbumInfo() {

		// The header shows the first photo's owner, falling back to the creator; an empty photo
		// list makes get(0) throw, which is caught and leaves temp null.
		UserPojo temp = null;
		try {
			temp = albumPojo.photosInAlbum.get(0).owner;
		} catch (Exception e) {
		}
		if (temp == null) {
			temp = albumPojo.creator;
		}
		if (temp == null) {
			ImageUtils.loadImageByResId(ivUserPhoto, R.drawable.no_album_image);
		} else {
			ImageUtils.loadImageByThumborUrl(ivUserPhoto, temp.profileImage);
		}

		if (temp == null) {
			tvUserName.setText("");
		} else if (idRemarks.containsKey(temp.userId)) {
			tvUserName.setText(idRemarks.get(temp.userId));
		} else {
			tvUserName.setText(temp.username);
		}

		try {
			// A null lastUpdateDate throws here and is logged, leaving the time text as it was.
			tvDate.setReferenceTime(albumPojo.lastUpdateDate.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTvUserNameByType() {
		// Only an album with no type shows the creator's username, or an empty name when there is
		// no creator.
		if (albumPojo.type == null || TextUtils.isEmpty(albumPojo.type)) {
			tvUserName
					.setText(albumPojo.creator == null ? ""
							: albumPojo.creator.username);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		BusProvider.getInstance().unregister(this);
	}

	private SpanableStringUtil.OnClickWordCallBack clickUserListener = new SpanableStringUtil.OnClickWordCallBack() {

		@Override
		public void onClickWord(View v, UserPojo userPojo) {
			IntentUtils.openFriendCard(AlbumListNewActivity.this, userPojo);
		}

		@Override
		public void onClickNumber(View v, int which) {
		}
	};

	private SpanableStringUtil.OnClickAblumCallBack clickAlbumListener = new SpanableStringUtil.OnClickAblumCallBack() {

		@Override
		public void onClickAblum(View v, AlbumPojo album) {
			IntentUtils.openAlbumNew(AlbumListNewActivity.this, album);
		}
	};
	private String usid = null;

	private void refreshPhoto() {
		if (!isUpdate) {
			isUpdate = true;
			albumPojo.getAlbum(
					TAG,
					new Response.Listener<List<PhotoPojo>>() {
						@Override
						public void onResponse(List<PhotoPojo> photos) {
							if (photos != null && !photos.isEmpty()) {
								// A refresh replaces both the adapter entries and photosInAlbum,
								// while a later page is appended to both; e.g. a page of 50 ending
								// with id 1200 sets maxPhotoId to 1200 for the next request.
								if (swipeRefresh) {
									mAdapter.setEntries(photos);
								} else
									mAdapter.addEntriesToBottom(photos);
								mAdapter.notifyEndOfList();
								maxPhotoId = (int) photos
										.get(photos.size() - 1).id;
								if (swipeRefresh) {
									albumPojo.photosInAlbum.clear();
								}
								albumPojo.photosInAlbum.addAll(photos);
							} else {
								mAdapter.notifyEndOfList();
							}
							// Success and error both clear isUpdate and swipeRefresh and hide the
							// progress views, so the next pull can start a new request.
							firstLoading = true;
							isUpdate = false;
							swipeRefresh = false;
							loadingView.setVisibility(View.GONE);
							swipeLayout.setRefreshing(false);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							firstLoading = true;
							isUpdate = false;
							swipeRefresh = false;
							loadingView.setVisibility(View.GONE);
							swipeLayout.setRefreshing(false);
							UIHelper.handleVolleyError(
									AlbumListNewActivity.this, volleyError);
						}
					}, albumPojo.id, maxPhotoId, limit, usid);
		}
	}

	private void initYesOrNoDialog() {
		// Built once in addInfo; its text view and buttons are looked up here so deletePhoto can
		// fill them on each use.
		yesOrNoDialog = new YesNoDialog(this, R.style.SimpleDialog);
		yesOrNoDialog.setContentView(R.layout.simple_dialog_yes_no);
		yesOrNoDialog.txtDesc = (TextView) yesOrNoDialog
				.findViewById(R.id.two_btn_dialog_text);
		yesOrNoDialog.btnOK = (Button) yesOrNoDialog
				.findViewById(R.id.two_btn_dialog_yes);
		yesOrNoDialog.btnCancel = (Button) yesOrNoDialog
				.findViewById(R.id.two_btn_dialog_no);
	}
	
	private void checkPermission(){
		try {
			// The creator, matched by userId, or a member, matched by equals through contains, may
			// upload; an exception leaves uploadingPermission at its previous value, which starts
			// as false.
			if (albumPojo.creator != null
					&& albumPojo.creator
							.userId == AppContext.getUserPojo().userId) {
				uploadingPermission = true;
			} else {
				if (albumPojo.members != null
						&& albumPojo.members.contains(AppContext
								.getUserPojo())) {
					uploadingPermission = true;
				} else {
					uploadingPermission = false;
				}
			}
		} catch (Exception e) {
		}
	}
}
