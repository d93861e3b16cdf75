/*
 * Shows the signed-in user's profile page, with name, avatar, gender icon and a friend-message
 * dot, plus rows that each open another screen or action. onCreateView inflates the layout, binds
 * views with ButterKnife and fills them from AppContext's user object through displayData.
 * onResume refreshes the dots from PreferenceUtil and reloads the profile only when a preference
 * flag says it changed, then clears that flag. Editing personal info is started for a result, and
 * an OK result reloads the profile.
 */
package com.zennovan.liuying;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.IntentUtils;
import com.zennovan.Utils.PreferenceUtil;
import com.zennovan.Utils.UIHelper;
import com.zennovan.app.AppContext;
import com.zennovan.widget.DottedTextView;
import com.zennovan.widget.RoundedImageView;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class FragmentMe extends Fragment {

	/**
	 * Filled by the view injector; null before onCreateView binds them and after a reset.
	 */
	@InjectView(R.id.img_head)
	RoundedImageView imgHead;
	@InjectView(R.id.scan_txt)
	TextView scanTxt;

	@InjectView(R.id.img_sex)
	ImageView imgSex;

	@InjectView(R.id.friend_txt)
	DottedTextView friendTxt;
	@InjectView(R.id.ll_back)
	RelativeLayout llBack;

	@InjectView(R.id.tv_head)
	TextView tvHeadMiddle;

	/**
	 * Android re-creates fragments through this empty public constructor, so it must stay.
	 */
	public FragmentMe() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_me, container, false);
		TypefaceHelper.typeface(v);
		// Must run before the next lines, which dereference injected fields.
		ButterKnife.inject(this, v);
		// Starts with the friend dot hidden; onResume then sets its real state through showIcon.
		friendTxt.showIcon(false);
		displayData();
		llBack.setVisibility(View.GONE);
		tvHeadMiddle.setText(getString(R.string.my));
		return v;
	}

	@OnClick(R.id.lin_share)
	public void shareClicked() {
		String shareBody = getString(R.string.share);
		// The user's name fills the format specifier in my_account; unlike displayData, this
		// assumes getUserPojo is non-null.
		String head = String.format(getString(R.string.my_account), AppContext.getUserPojo().username);
		String foot = getString(R.string.app_download);
		StringBuilder sb = new StringBuilder();
		// The three strings are joined with no separator, so any spacing must live in the string
		// resources.
		sb.append(shareBody).append(head).append(foot);

		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sb.toString());
		sharingIntent.setType("text/*");
		startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));
	}

	@OnClick(R.id.lin_about)
	public void aboutUsClicked() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("http://www.company.example"));
		startActivity(i);
	}

	@OnClick(R.id.album_lin)
	public void openAlbums() {
		IntentUtils.openUserAllAlbum(getActivity(), String.valueOf(AppContext.getUserPojo().userId));
	}

	@OnClick(R.id.lin_invite)
	public void invite() {
		Intent intent = new Intent(getActivity(), AddContactsActivity.class);
		// These extra keys and values are plain strings that AddContactsActivity has to read with
		// the same spelling.
		intent.putExtra("header_string", getString(R.string.invite_contact));
		intent.putExtra("TYPE", "invite_friend");
		startActivity(intent);
	}

	@OnClick(R.id.notification_lin)
	public void openNotification() {
		startActivity(new Intent(getActivity(), NotificationActivity.class));
	}

	private void displayData() {
		// With no user, the views keep their inflated defaults.
		if (AppContext.getUserPojo() != null) {
			scanTxt.setText(AppContext.getUserPojo().username);
			ImageUtils.loadImageByThumborUrl(imgHead, AppContext.getUserPojo().profileImage, ImageUtils.imageOptions);
			// Only MALE and FEMALE show the icon; UNKNOWN hides it.
			switch (AppContext.getUserPojo().gender) {
			case MALE:
				imgSex.setVisibility(View.VISIBLE);
				imgSex.setImageDrawable(getResources().getDrawable(R.drawable.user_male_));
				break;
			case FEMALE:
				imgSex.setVisibility(View.VISIBLE);
				imgSex.setImageDrawable(getResources().getDrawable(R.drawable.user_female));
				break;
			case UNKNOWN:
				imgSex.setVisibility(View.GONE);
				break;

			}

		}

	}

	@OnClick(R.id.message_lin)
	public void onMessageLinClicked() {
	}

	@OnClick(R.id.head_lin)
	public void onHeadLinClicked() {
		Intent intent = new Intent(getActivity(), ActivityPersonalInfo.class);
		// onActivityResult does not look at this request code; it reloads on any OK result.
		startActivityForResult(intent, 5476);
	}

	@OnClick(R.id.uploads_lin)
	public void openUploads() {
		// With no unfinished upload, a toast replaces opening the progress screen.
		if (ActivityUploadingProgress.isComplete()) {
			UIHelper.toastMessage(getActivity(), R.string.no_upload_task);
		} else {
			startActivity(new Intent(getActivity(), ActivityUploadingProgress.class));
		}
	}

	@OnClick(R.id.friend_lin)
	public void onFriendsLinClicked() {
		startActivity(new Intent(getActivity(), ActivityMyFriends.class));
	}

	@OnClick(R.id.settings_lin)
	public void onSettingsLinClicked() {
		startActivity(new Intent(getActivity(), ActivitySettings.class));
	}

	@OnClick(R.id.fav_lin)
	public void onFavoriteLinClicked() {
		startActivity(new Intent(getActivity(), ActivityFavorites.class));
	}

	/**
	 * Public and null-checked because it can run when friendTxt is not bound; it always finishes
	 * by updating the main activity's dot.
	 */
	public void showIcon() {
		if (PreferenceUtil.hasFriendMessage()) {
			if (friendTxt != null) {
				friendTxt.showIcon(true);
			}

		} else {
			if (friendTxt != null) {
				friendTxt.showIcon(false);
			}
		}
		updateMyDot();
	}

	private void updateMyDot() {

		// If the host is not MainActivity or the fragment is detached, the cast or call throws,
		// the exception is swallowed and the dot stays as it was.
		try {
			((MainActivity) getActivity()).showMyDot(PreferenceUtil.hasMessage());
		} catch (Exception e) {
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		showIcon();

		// The flag is cleared after the refresh so later resumes skip reloading until it is set
		// again.
		if (PreferenceUtil.isUpdateInformation()) {
			displayData();
			PreferenceUtil.setUpdateInformation(false);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (resultCode == Activity.RESULT_OK) {
				displayData();
			}

		}

	}

}
