/*
 * Lists an album's uploaders, each with a rounded avatar, a text giving how many photos they
 * uploaded, and an arrow shown only on the signed-in user's row. getCount and getItem read
 * usersList, the same list handed to the ArrayAdapter constructor. Each row is inflated once and
 * reused through a ViewHolder stored in its tag. isCreator is stored by the constructor.
 */
package com.zennovan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.api.user.AlbumUploaderInfo;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;
import com.zennovan.widget.RoundedImageView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class AlbumMemberAdapter extends ArrayAdapter<AlbumUploaderInfo> {

	private Context context;

	/**
	 * The empty list is replaced in the constructor by the caller's list.
	 */
	private List<AlbumUploaderInfo> usersList = new ArrayList<AlbumUploaderInfo>();
	
	private boolean isCreator;

	static class ViewHolder {
        @InjectView(R.id.rIV_contribute)
		RoundedImageView rIV_contribute;
        @InjectView(R.id.tv_contribute_des)
		TextView tvDescription;
        @InjectView(R.id.ivArrowInList)
		ImageView ivArrow;

		public ViewHolder(View view){
			ButterKnife.inject(this, view);
		}
	}

	@Override
	public int getCount() {
		return usersList.size();
	}

	@Override
	public AlbumUploaderInfo getItem(int position) {
		return usersList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	public AlbumMemberAdapter(Context context, int layoutResourceID, List<AlbumUploaderInfo> data, boolean isCreator) {
		super(context, layoutResourceID, data);
		this.context = context;
		
		this.usersList = data;
		this.isCreator = isCreator;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final AlbumUploaderInfo uploader = getItem(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = (LinearLayout) View.inflate(context, R.layout.album_detail_contribute_item, null);
			TypefaceHelper.typeface(convertView);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reset first, because a recycled row may still show the arrow from an earlier user.
		holder.ivArrow.setVisibility(View.GONE);
        // The avatar is requested as a square at the riv_in_bottom dimension. Any exception is
        // printed so that the text and arrow are still bound.
        try {
            int contribDimen = (int)context.getResources().getDimension(R.dimen.riv_in_bottom);
            ImageUtils.loadImageByThumborUrl(holder.rIV_contribute, uploader.getThumborCustomDim(contribDimen, contribDimen, uploader.profileImage));
        } catch (Exception e) {
            e.printStackTrace();
        }

		// A count above 1 uses upload_count, while 0 or 1 uses the singular upload_count_1.
		// photoCount is cast to int so the format receives an integer.
		if (uploader.photoCount > 1) {
			holder.tvDescription.setText(String.format(context.getString(R.string.upload_count), (int)uploader.photoCount));
		} else {
			holder.tvDescription.setText(String.format(context.getString(R.string.upload_count_1), (int)uploader.photoCount));
		}

		// The arrow appears only when the signed-in user's id equals this uploader's id.
		if (AppContext.getUserPojo().userId == uploader.id) {
			holder.ivArrow.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
