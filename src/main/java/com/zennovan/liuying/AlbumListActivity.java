/*
 * Shows one album: a header with the creator, update time, activity text and favourite control,
 * above a staggered list of its photos whose cells are half the screen width. onCreate reads the
 * album from the intent extras; when the album has no creator, it first fetches the full album.
 * addInfo then sets upload permission, the header, the list and its adapter, and requests the
 * first page. refreshPhoto appends each page to both photoPojos, which the adapter shares, and
 * albumPojo.photosInAlbum, then advances maxPhotoId as the paging cursor. Per-photo like, comment,
 * open and delete actions are wired in StaggeredAdapter.getView. Favourite taps are collected for
 * one second before a single add or remove request is sent.
 */
package com.zennovan.liuying;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.Utils.SpanableStringUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.widget.ExpandableTextView;
import com.zennovan.widget.MultiImageView;
import com.zennovan.widget.RelativeTimeTextView;
import com.zennovan.widget.dialogs.YesNoDialog;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import me.maxwin.view.XListView;

public class AlbumListActivity extends ActivityParent {

	public final static String PREF_SELECTED_ALBUM_4UPLOADING = "Current_Album_To_Upload_Pictures_To_1";

	/**
	 * Request codes that onActivityResult uses to tell which started screen returned.
	 */
	private static final int REQUEST_ALBUM_INFO_CHANGE = 8076;
	private static final int UPLOAD_IMAGE_REQUEST_CODE = 54654;
	/**
	 * Page size sent with every photo page request in refreshPhoto.
	 */
	private static final int limit = 20;
	/**
	 * Cell width is half the screen width left after a 9dp gap. For example, on a 1080px screen at
	 * density 3, 9dp is 27px, so the width is (1080 - 27) / 2 = 526 with integer division.
	 */
	public static final int ITEM_WIDTH = (ScreenUtils.getScreenWidth(AppContext.getContext()) - ScreenUtils.dipToPixels(9)) / 2;

	@InjectView(R.id.xlistview)
	XListView mAdapterView;
	@InjectView(R.id.tv_head)
	TextView tvHeadMiddle;
	@InjectView(R.id.iv_head_right)
	ImageView ivHead;

	@InjectView(R.id.ll_back)
	RelativeLayout llBack;
	@InjectView(R.id.ll_head)
	RelativeLayout rlHead;

	// 相册的封面，用户头像，用户名，相册名称，点赞人数，评论数，相册简介
	@InjectView(R.id.ll_header)
	LinearLayout listHeader;
	@InjectView(R.id.iv_head)
	ImageView ivUserPhoto;
	@InjectView(R.id.tv_name)
	TextView tvUserName;
	@InjectView(R.id.rtv_date)
	RelativeTimeTextView tvDate;
	@InjectView(R.id.tv_album_name)
	TextView tvAlbumName;
	@InjectView(R.id.expand_text_view)
	ExpandableTextView tvDesc;
	@InjectView(R.id.tv_like_top)
	TextView tvLike;
	@InjectView(R.id.tv_comment)
	TextView tvComment;
	@InjectView(R.id.iv_comment)
	ImageView ivComment;
	@InjectView(R.id.iv_fav)
	ImageView ivFav;
	@InjectView(R.id.tv_count)
	TextView tvAlbumCount;
	/**
	 * The layout parent listHeader had before it was detached and moved into the list as a header.
	 */
	private ViewGroup headerParent;
	/**
	 * Set while a page request is outstanding, so refreshPhoto ignores further calls until the
	 * response or error arrives.
	 */
	private boolean isUpdate;
	@InjectView(R.id.cb_upload_album)
	CheckBox cbUploadAlbum;

	private StaggeredAdapter photoAdapter;
	private ArrayList<PhotoPojo> photoPojos;
	/**
	 * Paging cursor. It holds the id of the last photo in the most recent non-empty page and is
	 * passed to the next request. It is reset to Integer.MAX_VALUE before a load that starts over.
	 */
	private int maxPhotoId;
	private AlbumPojo albumPojo;

	// 权限判断 可添加照片到相册
	private boolean uploadingPermission;

	private YesNoDialog yesOrNoDialog;
	private boolean firstLoading = false;
	/**
	 * While true, deletePhoto also removes the photo from albumPojo.photosInAlbum. update with tag
	 * 23093 clears it before deleting.
	 */
	private boolean flag = true;
	// 点击昵称 打开用户名片
	private SpanableStringUtil.OnClickWordCallBack clickUserListener = new SpanableStringUtil.OnClickWordCallBack() {

		@Override
		public void onClickWord(View v, UserPojo user) {
			IntentUtils.openFriendCard(AlbumListActivity.this, user);
		}

		@Override
		public void onClickNumber(View v, int number) {

		}
	};
	private SpanableStringUtil.OnClickAblumCallBack clickAlbumListener = new SpanableStringUtil.OnClickAblumCallBack() {

		@Override
		public void onClickAblum(View v, AlbumPojo album) {
			IntentUtils.openAlbumNew(AlbumListActivity.this, album);
		}
	};
	/**
	 * True from the moment like() sends its request until either callback runs. like() returns
	 * early meanwhile, so only one like request is in flight.
	 */
	private boolean processing = false;

	/**
	 * Optional extra, null when absent, forwarded unchanged with every page request.
	 */
	private String usid = null;

	/**
	 * Images shorter than this are handled by the first branch of the post processor below.
	 */
	private final int minHeight = ScreenUtils.dipToPixels(100);

	// 处理图片显示问题 fitcenter
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_picture_loading).showImageOnFail(R.drawable.ic_picture_loadfailed).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).postProcessor(new BitmapProcessor() {
				@Override
				public Bitmap process(Bitmap bitmap) {
					Bitmap resizeBmp;

					int bitmapHeight = bitmap.getHeight();

					// Short image: setRectToRect with CENTER keeps the aspect ratio and fits it
					// inside an ITEM_WIDTH x minHeight box. With ITEM_WIDTH 526 and minHeight 300,
					// a 600x150 bitmap scales by min(526/600, 300/150) = 0.877 to about 526x131,
					// so it can still end up below minHeight.
					if (bitmapHeight < minHeight) {
						Matrix m = new Matrix();
						m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, ITEM_WIDTH, minHeight), Matrix.ScaleToFit.CENTER);
						resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
					} else {
						// Tall-enough image: scale uniformly so the width equals ITEM_WIDTH. A
						// 1000x800 bitmap scales by 0.526 to about 526x421. No filtering is
						// applied here.
						Matrix matrix = new Matrix();
						float scale = (float) ITEM_WIDTH / (float) bitmap.getWidth();
						matrix.postScale(scale, scale);
						resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmapHeight, matrix, false);
						System.gc();
					}

					return resizeBmp;
				}
			}).build();

	/**
	 * Dispatches on the tag value. 23423 merges edited fields into the matching cell. 23093 clears
	 * flag and removes the photo from the adapter only, leaving albumPojo.photosInAlbum untouched.
	 * Any other tag does nothing.
	 */
	private void update(PhotoPojo pojo, int tag) {
		if (tag == 23423) {
			photoAdapter.update(pojo);
		} else if (tag == 23093) {
			flag = false;
			photoAdapter.deletePhoto(pojo);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_list);
		TypefaceHelper.typeface(this);
		ButterKnife.inject(this);
		child = this;
		initWaitDialog();

		// Per-album state is reset before anything loads, so the first page request starts with
		// the full-range cursor.
		maxPhotoId = Integer.MAX_VALUE;
		firstLoading = false;
		flag = true;
		photoPojos = new ArrayList<PhotoPojo>();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		albumPojo = (AlbumPojo) bundle.getSerializable("album_pojo");
		usid = bundle.getString("usid", null);

		if (albumPojo == null) {
			finish();
		} else {
			// photosInAlbum is emptied because refreshPhoto appends each page to it. Its positions
			// must match the adapter's positions, since openPhoto is given an adapter position.
			if (albumPojo.photosInAlbum == null) {
				albumPojo.photosInAlbum = new ArrayList<PhotoPojo>();
			} else {
				albumPojo.photosInAlbum.clear();
			}

			// A missing creator is treated as a partially filled album. The full record is fetched
			// first, and addInfo runs only from the success callback. On error, the screen closes.
			if (albumPojo.creator == null) {
				showWaitDialog();
				albumPojo.getAlbum(this.TAG, new Response.Listener<AlbumPojo>() {
					@Override
					public void onResponse(AlbumPojo response) {
						dismissWaitDialog();
						albumPojo = response;
						addInfo();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						UIHelper.toastMessage(AlbumListActivity.this, R.string.network_down);
						dismissWaitDialog();
						finish();
					}
				}, albumPojo.id);
			} else {
				addInfo();
			}
		}
	}

	/**
	 * The order matters: checkPermission sets uploadingPermission for addPhoto, and
	 * AddHeaderToListView creates photoAdapter, which refreshPhoto's callback writes to. Calling
	 * refreshPhoto earlier would leave the adapter null when the response arrives.
	 */
	private void addInfo() {
		checkPermission();
		// isfavLocal starts equal to the server value, so albumFavToggler sends nothing until the
		// user actually changes it.
		isfavLocal = albumPojo.isFav;
		ivFav.setImageResource(isfavLocal ? R.drawable.fav : R.drawable.fav_empty);

		initYesOrNoDialog();

		initAlbumInfo();

		// Replaces the back control with the head bar that shows the album name and a close icon.
		// Both controls finish the activity.
		llBack.setVisibility(View.GONE);
		rlHead.setVisibility(View.VISIBLE);

		ivHead.setImageResource(R.drawable.icon_cross);
		tvHeadMiddle.setText(albumPojo.name);

		AddHeaderToListView();

		refreshPhoto();
	}

	@OnClick(R.id.ll_head)
	public void albumDetail() {
		finish();
	}

	@Override
	@OnClick(R.id.ll_back)
	public void onBackPressed() {
		finish();
	}

	/**
	 * Starts the photo list over: the cursor goes back to Integer.MAX_VALUE and both photo lists
	 * are emptied before the first page is requested again.
	 */
	private void updateAlbum() {
		maxPhotoId = Integer.MAX_VALUE;
		photoAdapter.clear();
		if (albumPojo != null) {
			if (albumPojo.photosInAlbum != null) {// 清空相册中的照片集合
				albumPojo.photosInAlbum.clear();
			}
		}
		refreshPhoto();
	}

	@OnClick(R.id.iv_add_pic)
	public void addPhoto() {
		// The checks run in order: no network at all, then mobile data when mobile uploads are
		// switched off, then album permission. Only when all three pass is the photo picker
		// opened.
		if (AppContext.getNetWorkType() == AppContext.NetWorkType.NONE) {
			UIHelper.toastMessage(this, R.string.network_down);
			return;
		}

		if (!AppContext.isMobileDataUploadEnabled() && AppContext.getNetWorkType() == AppContext.NetWorkType.MOB) {
			UIHelper.toastMessage(this, R.string.plz_check_setting);
			return;
		}

		if (uploadingPermission) {
			// The picker is limited to AppContext.MAX_PHOTO_UPLOAD selections, and its result
			// returns under UPLOAD_IMAGE_REQUEST_CODE.
			CommonUtils.launchActivityForResult(AlbumListActivity.this, PhotoSelectorActivity.class, UPLOAD_IMAGE_REQUEST_CODE, AppContext.MAX_PHOTO_UPLOAD);
		} else {
			UIHelper.toastMessage(AlbumListActivity.this, R.string.not_permission);
		}
	}

	@OnClick(R.id.tv_comment)
	public void comment() {
		if (albumPojo != null) {
			IntentUtils.openComment(this, 0, albumPojo);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An EXIT result closes this screen whatever request code came back.
		if (resultCode == GlobalConstant.EXIT) {
			finish();
			return;
		} else if (resultCode == RESULT_OK) {
			if (requestCode == UPLOAD_IMAGE_REQUEST_CODE && data != null && data.getExtras() != null) {
				// The picked photos go on to the editing screen together with the album and the
				// "compressed" flag. The flag defaults to true when the picker did not set it.
				List<PhotoModel> selectedPhotos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
				if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
					try {
						Intent intent = new Intent(this, ActivityEditSelectedPhotos.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("album_pojo", albumPojo);
						bundle.putSerializable("photos", (Serializable) selectedPhotos);

						bundle.putBoolean("compressed", data.getBooleanExtra("compressed", true));
						intent.putExtras(bundle);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					UIHelper.toastMessage(this, R.string.no_photo_selected);
				}
			}

			if (requestCode == REQUEST_ALBUM_INFO_CHANGE) {
				getAlbum();
			}
		}
	}

	/**
	 * 用于相册详情页面传给相册展示内页并返回时 相册信息的刷新
	 */
	private void getAlbum() {
		// Only description, members, name and the date range are copied from the response. The
		// rest of albumPojo, including photosInAlbum and isFav, is kept. Errors are ignored, so
		// the header stays as it was.
		albumPojo.getAlbum(this.TAG, new Response.Listener<AlbumPojo>() {
			@Override
			public void onResponse(AlbumPojo response) {
				albumPojo.description = response.description;
				albumPojo.members = response.members;
				albumPojo.name = response.name;
				albumPojo.fromDate = response.fromDate;
				albumPojo.toDate = response.toDate;
				initAlbumInfo();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		}, albumPojo.id);
	}

	private void initAlbumInfo() {
		// With no creator, a placeholder album image is shown square at img_height. Otherwise the
		// creator's profile image is loaded.
		if (albumPojo.creator == null) {
			ImageUtils.resizeImage(R.drawable.no_album_image, ivUserPhoto, (int) this.getResources().getDimension(R.dimen.img_height), (int) this.getResources().getDimension(R.dimen.img_height));
		} else {
			ImageUtils.resizeImage(albumPojo.creator.profileImage, ivUserPhoto, (int) getResources().getDimension(R.dimen.img_height));
		}

		setTvUserNameByType();

		// A missing lastUpdateDate throws here, and the exception is swallowed, so the date view
		// keeps its previous value.
		try {// 用于相册加载为null 引发的错误
			tvDate.setReferenceTime(albumPojo.lastUpdateDate.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTvUserNameByType() {
		// No activity type means plain text: the creator's username, or an empty string when there
		// is no creator.
		if (albumPojo.type == null || TextUtils.isEmpty(albumPojo.type)) {
			tvUserName.setText(albumPojo.creator == null ? "" : albumPojo.creator.username);
			return;
		}

		try {
			// "add" picks one of three wordings: the current user added someone, the current user
			// was added, or two other users. The ids are compared with the logged-in user's id. A
			// missing operator or member throws, and the catch below leaves the text unchanged.
			if (albumPojo.type.contains("add")) {
				String des = getString(R.string.add_member_to_album);
				if (albumPojo.operator.userId == AppContext.getUserPojo().userId) { // 自己添加了其他的成员
					des = getString(R.string.add_album);
					SpanableStringUtil.setTextByAlbumType(tvUserName, albumPojo.operator, des, albumPojo, clickUserListener, clickAlbumListener);
				} else if (albumPojo.member.userId == AppContext.getUserPojo().userId) { // 自己被添加到相册
					SpanableStringUtil.setTextByAlbumType(tvUserName, albumPojo.operator, des, albumPojo, clickUserListener, clickAlbumListener);
				} else {// 其他人添加了其他人
					SpanableStringUtil.setTextByAlbumAddUser(tvUserName, albumPojo.operator, albumPojo.member, albumPojo, clickUserListener, clickAlbumListener);
				}
			} else if (albumPojo.type.contains("upload")) {
				SpanableStringUtil.setTextByAlbumType(tvUserName, albumPojo.uploader, String.format(getString(R.string.upload_photos_to_album), albumPojo.uploadedPhotosCount), albumPojo, clickUserListener, clickAlbumListener);
			} else if (albumPojo.type.contains("system")) {
				String text = albumPojo.operator.username + " " + getString(R.string.publish_album);

				SpanableStringUtil.setTextBySystemAlbumType(tvUserName, text, albumPojo, clickAlbumListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void like(View v) {
		if (processing) {
			return;
		}
		if (albumPojo.praisers == null) {
			albumPojo.praisers = new ArrayList<UserPojo>();
		}
		// The request asks for the opposite of the current isLiked. The local state and praisers
		// list change only after a SUCCESS response, and the server message is shown whatever the
		// status.
		albumPojo.likeDislikeAlbum(TAG, new Response.Listener<StatusMessage>() {
			@Override
			public void onResponse(StatusMessage response) {
				try {
					if (response.getStatus() == PojoParent.STATUS.SUCCESS) {
						if (!albumPojo.isLiked) {
							albumPojo.isLiked = true;
							if (albumPojo.praisers.add(AppContext.getUserPojo())) {
								albumPojo.praiseCount++;
							}
						} else {
							albumPojo.isLiked = false;
							// The break right after remove stops the for-each loop before its
							// iterator sees the modified list. Continuing would throw
							// ConcurrentModificationException.
							for (UserPojo user : albumPojo.praisers) {
								if (user.userId == AppContext.getUserPojo().userId) {
									albumPojo.praisers.remove(user);
									albumPojo.praiseCount--;
									break;
								}
							}
						}
						initAlbumInfo();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				UIHelper.toastMessage(AlbumListActivity.this, response.getMessage());
				processing = false;
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				UIHelper.handleVolleyError(AlbumListActivity.this, error);
				processing = false;
			}
		}, albumPojo.id, !albumPojo.isLiked);
		processing = true;
	}

	/**
	 * listHeader is declared in the activity layout. It is detached from its layout parent,
	 * because a view can have only one parent, and given PLA_AbsListView layout params before
	 * becoming the list header. The header is added before initXListView sets the adapter.
	 */
	public void AddHeaderToListView() {
		headerParent = (ViewGroup) listHeader.getParent();
		headerParent.removeView(listHeader);
		PLA_AbsListView.LayoutParams lp = new PLA_AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listHeader.setLayoutParams(lp);
		mAdapterView.addHeaderView(listHeader);
		initXListView();
	}

	/**
	 * Pull-to-refresh only redraws the current items and fetches nothing. Load-more requests the
	 * next page through refreshPhoto.
	 */
	private void initXListView() {
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				photoAdapter.notifyDataSetChanged();
				mAdapterView.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				refreshPhoto();
			}
		});
		// The adapter wraps photoPojos itself, so the adapter's list and photoPojos are the same
		// ArrayList.
		photoAdapter = new StaggeredAdapter(this, 0, photoPojos);
		mAdapterView.setAdapter(photoAdapter);
	}

	/**
	 * Paging trace: the first call sends maxPhotoId Integer.MAX_VALUE with limit 20. If the last
	 * of the 20 photos returned has id 4512, the next load-more sends 4512. A call made while
	 * isUpdate is true does nothing.
	 */
	private void refreshPhoto() {
		if (!isUpdate) {
			isUpdate = true;
			albumPojo.getAlbum(this.TAG, new Response.Listener<List<PhotoPojo>>() {

				@Override
				public void onResponse(List<PhotoPojo> photos) {

					firstLoading = true;
					isUpdate = false;
					mAdapterView.stopLoadMore();
					// An empty or null page changes nothing, so the cursor stays put and the same
					// request can be repeated.
					if (photos != null && !photos.isEmpty()) {
						photoAdapter.addAll(photos);
						photoAdapter.notifyDataSetChanged();
						maxPhotoId = (int) photos.get(photos.size() - 1).id;
						albumPojo.photosInAlbum.addAll(photos);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					firstLoading = true;
					isUpdate = false;
					mAdapterView.stopLoadMore();
					UIHelper.handleVolleyError(AlbumListActivity.this, error);
				}
			}, albumPojo.id, maxPhotoId, limit, usid);
		}
	}

	/**
	 * A single confirmation dialog is shared by all cells. Its text and button listeners are set
	 * each time a delete is confirmed in getView.
	 */
	private void initYesOrNoDialog() {
		yesOrNoDialog = new YesNoDialog(this, R.style.SimpleDialog);
		yesOrNoDialog.setContentView(R.layout.simple_dialog_yes_no);
		yesOrNoDialog.txtDesc = (TextView) yesOrNoDialog.findViewById(R.id.two_btn_dialog_text);
		yesOrNoDialog.btnOK = (Button) yesOrNoDialog.findViewById(R.id.two_btn_dialog_yes);
		yesOrNoDialog.btnCancel = (Button) yesOrNoDialog.findViewById(R.id.two_btn_dialog_no);
	}

	/**
	 * Upload is allowed for the album's creator, matched by user id, or for any user found in
	 * members by List.contains, which uses UserPojo.equals. If an exception is thrown, the flag
	 * keeps its previous value, which starts as false.
	 */
	private void checkPermission() {
		try {
			if (albumPojo.creator != null && albumPojo.creator.userId == AppContext.getUserPojo().userId) { // 创建者显示添加照片
				uploadingPermission = true;
			} else if (albumPojo.members != null && albumPojo.members.contains(AppContext.getUserPojo())) {
				uploadingPermission = true;
			} else {
				uploadingPermission = false;
			}
		} catch (Exception e) {

		}
	}

	public class StaggeredAdapter extends ArrayAdapter<PhotoPojo> {

		private List<PhotoPojo> list;

		public StaggeredAdapter(Context context, int textViewResourceId, List<PhotoPojo> objects) {
			super(context, textViewResourceId, objects);
			list = objects;
		}

		/**
		 * Finds the first photo with the same id and copies description, openLevel and
		 * commentCount into it, then redraws. If no id matches, only the redraw happens.
		 */
		public void update(PhotoPojo pojo) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).id == pojo.id) {
					list.get(i).description = pojo.description;
					list.get(i).openLevel = pojo.openLevel;
					list.get(i).commentCount = pojo.commentCount;
					break;
				}
			}
			notifyDataSetChanged();
		}

		public void updatePhotoPraiserAndCommentCount(PhotoPojo photo) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).id == photo.id) {
					list.get(i).praiseCount = photo.praiseCount;
					list.get(i).commentCount = photo.commentCount;
					break;
				}
			}
			notifyDataSetChanged();
		}

		/**
		 * Removes by equals from the adapter's list. The mirror in albumPojo.photosInAlbum is
		 * updated only while the activity's flag is true.
		 */
		public void deletePhoto(PhotoPojo photo) {
			list.remove(photo);
			if (flag) {
				flag = true;
				albumPojo.photosInAlbum.remove(photo);
			}
			notifyDataSetChanged();
		}

		public class ViewHolder {

			ViewHolder(View v) {
				ButterKnife.inject(this, v);
			}

			@InjectView(R.id.tv_desc)
			TextView tvDesc;
			@InjectView(R.id.multi_iv)
			MultiImageView multiIv;

			@InjectView(R.id.tv_comment)
			TextView tvCommentCount;
			@InjectView(R.id.iv_like)
			TextView ivLike;
			@InjectView(R.id.iv_comment)
			ImageView ivComment;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the holder stored in the view tag. Only a new row is inflated,
			// styled with the typeface and bound.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_albums_list, parent, false);
				TypefaceHelper.typeface(convertView);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final PhotoPojo photoPojo = list.get(position);

			if (photoPojo.description == null || photoPojo.description.isEmpty()) {
				holder.tvDesc.setVisibility(View.GONE);
			} else {
				holder.tvDesc.setVisibility(View.VISIBLE);
				holder.tvDesc.setText(photoPojo.description);
			}

			// The count is normalised for display: a negative count shows as 0, and a praised
			// photo with count 0 shows as 1.
			if (photoPojo.praiseCount <= 0) {
				photoPojo.praiseCount = 0;
			}

			if (photoPojo.isPraised) {
				if (photoPojo.praiseCount <= 0) {
					photoPojo.praiseCount = 1;
				}
			}
			holder.ivLike.setCompoundDrawablesWithIntrinsicBounds(photoPojo.isPraised ? R.drawable.heart : R.drawable.heart_empty, 0, 0, 0);
			// Enlarges the like control's touch area by 40 on each side.
			ScreenUtils.expandViewTouchDelegate(holder.ivLike, 40, 40, 40, 40);

			holder.ivComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.openComment(getContext(), 1, photoPojo);
				}
			});

			// The row position is stored on the like view so the response callback can locate the
			// row again.
			holder.ivLike.setTag(position);
			holder.ivLike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// waitDialog is shown for the duration of the like request and dismissed in
					// both callbacks.
					waitDialog.show();
					photoPojo.likeDislikePhoto(TAG, new Response.Listener<StatusMessage>() {
						@Override
						public void onResponse(StatusMessage response) {
							if (response.getStatus() == PojoParent.STATUS.SUCCESS) {
								setResult(RESULT_OK);
								// The local liked state flips only after the server reports
								// SUCCESS. setResult(RESULT_OK) tells the caller that something
								// changed.
								if (photoPojo.isPraised) {
									photoPojo.isPraised = false;
									if (photoPojo.praiseCount >= 1) {
										photoPojo.praiseCount--;
									}
									photoPojo.praiseUsers.remove(AppContext.getUserPojo());
								} else {
									photoPojo.isPraised = true;
									photoPojo.praiseCount++;
									photoPojo.praiseUsers.add(AppContext.getUserPojo());
								}

								try {
									// When the row view can be found, only the tapped control's
									// drawable and count are redrawn. If the view is null or any
									// exception is thrown, the whole list is redrawn instead.
									int position = (Integer) v.getTag();
									View vv = getViewByPosition(position, mAdapterView);
									if (vv == null) {
										notifyDataSetChanged();
									} else {
										TextView iv = (TextView) v;
										iv.setCompoundDrawablesWithIntrinsicBounds(photoPojo.isPraised ? R.drawable.heart : R.drawable.heart_empty, 0, 0, 0);
										iv.setText(String.valueOf(photoPojo.praiseCount));
										vv.refreshDrawableState();
									}
								} catch (Exception e) {
									notifyDataSetChanged();
								}
							} else {
								UIHelper.toastMessage(AlbumListActivity.this, R.string.unknown_error_msg);
							}

							waitDialog.dismiss();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							UIHelper.toastMessage(AlbumListActivity.this, R.string.unknown_error_msg);
							waitDialog.dismiss();
						}
					}, photoPojo.id);

				}
			});

			holder.ivLike.setText(String.valueOf(photoPojo.praiseCount));

			holder.tvCommentCount.setText(String.valueOf(photoPojo.commentCount));

			// The cell height keeps the photo's aspect ratio at ITEM_WIDTH. An 800x600 photo gives
			// 526 * 600 / 800 = 394. A height of 0 gives 0, and that photo falls back to setImage,
			// where the post processor sizes the bitmap.
			int h = (int) (ITEM_WIDTH * 1.0f * photoPojo.height / photoPojo.width);

			if (h == 0) {
				int i = new Random().nextInt(300) + 100;
				setImage(photoPojo.getThumbnailPictureURLIfAvailable(), holder.multiIv.getPhotoIv());
			} else {
				// With a known height, the image view is sized ITEM_WIDTH x h, and the thumbor URL
				// is built from the largest available picture with ITEM_WIDTH and 0 as its
				// dimensions.
				ImageUtils.loadImageByThumborUrl(holder.multiIv.getPhotoIv(ITEM_WIDTH, h), photoPojo.getThumborCustomDim(ITEM_WIDTH, 0, photoPojo.getLargestPictureURLAvailable()));
			}

			// The badge icon shows whether the photo is visible to members only.
			if (photoPojo.openLevel == PojoParent.PRIVACY.MEMBERS) {
				holder.multiIv.setFriendImage(R.drawable.members_view);
			} else {
				holder.multiIv.setFriendImage(R.drawable.user_male_);
			}
			holder.multiIv.setIvDeleteVisibility(View.GONE);
			final MultiImageView mMultiImage = holder.multiIv;
			// Three callbacks are passed in order: open the photo viewer, confirm and delete, and
			// toggle the delete icon. The third shows the toggle only when checkAuthority allows
			// it.
			holder.multiIv.setOnClick(new MultiImageView.OnClickCallBack() {

				@Override
				public void onClickCallBack() {
					// The adapter position is used as an index into albumPojo.photosInAlbum. This
					// holds only while both lists receive the same photos in the same order, as
					// refreshPhoto appends them.
					IntentUtils.openPhoto(AlbumListActivity.this, albumPojo, position);
				}
			}, new MultiImageView.OnClickCallBack() {

				@Override
				public void onClickCallBack() {
					yesOrNoDialog.show();
					yesOrNoDialog.txtDesc.setText(R.string.sure_to_delete_photos);
					// The OK listener is replaced every time the dialog opens, so it always
					// deletes the photo of the cell that opened it.
					yesOrNoDialog.btnOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							yesOrNoDialog.dismiss();
							photoPojo.delPhoto(TAG, new Response.Listener<StatusMessage>() {
								@Override
								public void onResponse(StatusMessage status) {
									UIHelper.toastMessage(AlbumListActivity.this, status.getMessage());
									if (status.getStatus() == PojoParent.STATUS.SUCCESS) {
										// The cell is removed locally only after the server
										// reports SUCCESS. The server message is shown in every
										// case.
										deletePhoto(photoPojo);
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									UIHelper.handleVolleyError(AlbumListActivity.this, error);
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
			}, new MultiImageView.OnClickCallBack() {

				@Override
				public void onClickCallBack() {
					if (!checkAuthority(photoPojo)) {
						UIHelper.toastMessage(AlbumListActivity.this, R.string.not_permission_delete_photo);
					} else {
						mMultiImage.changeIconDeleteState();
					}
				}
			});

			return convertView;
		}

		/**
		 * Returns true only when the current user owns the photo. Every other path returns false,
		 * including an exception such as a missing owner or a null members list.
		 */
		protected boolean checkAuthority(PhotoPojo photoPojo) {
			try {
				if (photoPojo.owner.userId == AppContext.getUserPojo().userId) {
					return true;
				} else {
					for (UserPojo user : albumPojo.members) {
						if (user.userId == AppContext.getUserPojo().userId) {
							return false;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		/**
		 * Visible rows come from the list's children. For example, with first visible position 3
		 * and 5 children, the range is 3 to 7, and pos 5 is child 2. A position outside that range
		 * gets a freshly built view from the adapter, which is not attached to the list.
		 */
		public View getViewByPosition(int pos, XListView listView) {
			View view = null;
			try {
				final int firstListItemPosition = listView.getFirstVisiblePosition();
				final int lastListItemPosition = listView.getChildCount() + firstListItemPosition - 1;
				if (pos < firstListItemPosition || pos > lastListItemPosition) {
					view = listView.getAdapter().getView(pos, null, listView);
				} else {
					final int childIndex = pos - firstListItemPosition;
					view = listView.getChildAt(childIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
	}

	/**
	 * Loads through Universal Image Loader with imageOptions, so the post processor above resizes
	 * the bitmap before it is shown.
	 */
	public void setImage(String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv, imageOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		});
	}

	/**
	 * The favourite state the user sees. It can differ from albumPojo.isFav, which holds the last
	 * state the server confirmed, until the delayed request is answered.
	 */
	private boolean isfavLocal;
	/**
	 * Runs favRunnable on the thread that created the activity, so albumFavToggler and its view
	 * updates happen there.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Cancels any still-pending favourite request, then flips the server state based on
	 * albumPojo.isFav, only when it differs from isfavLocal.
	 */
	Runnable favRunnable = new Runnable() {
		@Override
		public void run() {
			AppContext.requestQueue.cancelAll("Fav");
			albumFavToggler();
		}
	};

	@OnClick(R.id.iv_fav)
	public void favorite(View v) {
		// The icon flips at once, and the request waits one second. Taps at 0ms and 400ms return
		// isfavLocal to its starting value, so when the runnable runs at 1400ms, albumFavToggler
		// returns without sending anything.
		isfavLocal = !isfavLocal;
		ivFav.setImageResource(isfavLocal ? R.drawable.fav : R.drawable.fav_empty);
		// 一秒内的多次点击只提交最后一次
		mHandler.removeCallbacks(favRunnable);
		mHandler.postDelayed(favRunnable, TimeUnit.SECONDS.toMillis(1));
	}

	/**
	 * Sends remove when the server state is favourite and add otherwise. Each request is tagged
	 * "Fav" so favRunnable can cancel it. On a response, the icon and isfavLocal are reset to
	 * albumPojo.isFav. On a network error, neither value changes, so the icon keeps showing the
	 * unsaved choice.
	 */
	private void albumFavToggler() {
		if (isfavLocal == albumPojo.isFav) {
			return;
		}
		if (albumPojo.isFav) {
			albumPojo.removeAlbumFromFavorites("Fav", new Response.Listener<StatusMessage>() {

				@Override
				public void onResponse(StatusMessage status) {
					if (status.getStatus() == PojoParent.STATUS.SUCCESS) {
						albumPojo.isFav = false;
					} else {
						UIHelper.toastMessage(AlbumListActivity.this, status.getMessage());
					}
					ivFav.setImageResource(albumPojo.isFav ? R.drawable.fav : R.drawable.fav_empty);
					isfavLocal = albumPojo.isFav;
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					UIHelper.toastMessage(AlbumListActivity.this, R.string.unknown_error_msg);
				}
			}, albumPojo.id);
		} else {
			albumPojo.addAlbumToFavorites("Fav", new Response.Listener<StatusMessage>() {

				@Override
				public void onResponse(StatusMessage status) {
					if (status.getStatus() == PojoParent.STATUS.SUCCESS) {
						albumPojo.isFav = true;
					} else {
						UIHelper.toastMessage(AlbumListActivity.this, status.getMessage());
					}
					ivFav.setImageResource(albumPojo.isFav ? R.drawable.fav : R.drawable.fav_empty);
					isfavLocal = albumPojo.isFav;
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					UIHelper.handleVolleyError(AlbumListActivity.this, error);
				}
			}, albumPojo.id);
		}
	}

}
