/*
 * Lists albums from a caller-owned list, drawing each row with an image, name, creator name,
 * description and a relative date. deleteAlbum and addAlbum change that list in place and refresh
 * the view. Rows reuse inflated views through a ViewHolder stored as the view's tag. The mode
 * value is stored and reported through setMode and getMode, and setting it also triggers a redraw.
 */
package com.zennovan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.api.album.AlbumPojo;
import com.zennovan.liuying.R;
import com.zennovan.widget.RelativeTimeTextView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseAdapter {
	public static final int VIEW_MODE = 0;
	public static final int EDIT_MODE = 1;
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Public and shared with the caller, so changes made from outside appear once
	 * notifyDataSetChanged is called.
	 */
	public ArrayList<AlbumPojo> values;

	public FavoriteAdapter(Context context, ArrayList<AlbumPojo> values) {
		this.context = context;
		this.values = values;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return values.size();
	}

	int mode = VIEW_MODE;

	public void setMode(int mode) {
		this.mode = mode;
		notifyDataSetChanged();
	}
	
	/**
	 * remove(Object) drops the first element equal to pojo; an album not in the list leaves it
	 * unchanged, and any exception is dropped.
	 */
	public void deleteAlbum(AlbumPojo pojo) {
		try {
			values.remove(pojo);
			notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
	
	public void addAlbum(AlbumPojo pojo) {
		try {
			values.add(pojo);
			notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	public int getMode() {
		return mode;
	}

	@Override
	public AlbumPojo getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int i) {
		// The row position serves as the id, so an album's id changes when an album before it is
		// deleted.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.activity_favorites_list_item_new, parent, false);
			TypefaceHelper.typeface(convertView);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		final AlbumPojo fav = getItem(position);

		// The image falls back in order: the cover URL when ImageUtils.isImage accepts it, then
		// the medium picture of the first photo, then the creator's profile image.
		if (ImageUtils.isImage(fav.coverImageURL)) {
			ImageUtils.loadImageByThumborUrl(holder.imgHead, fav.coverImageURL);
		} else if (fav.photosInAlbum != null && !fav.photosInAlbum.isEmpty()) {
			ImageUtils.loadImageByThumborUrl(holder.imgHead, fav.photosInAlbum.get(0).getMediumPictureURLIfAvailable());
		} else {
			ImageUtils.loadImageByThumborUrl(holder.imgHead, fav.creator.profileImage);
		}

		// If collectTime is null, no reference time is set and the date view is hidden.
		try {
			holder.tvDate.setReferenceTime(fav.collectTime.getTime());
			holder.tvDate.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			holder.tvDate.setVisibility(View.INVISIBLE);
		}
		holder.tvName.setText(fav.name);
		holder.tvUserName.setText(fav.creator.username);
		// TextUtils.isEmpty treats null and "" alike, so both show the no_description string.
		if (TextUtils.isEmpty(fav.description)) {
			holder.tvAlbumDesc.setText(R.string.no_description);
		} else {
			holder.tvAlbumDesc.setText(fav.description);
		}

		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.img_head)
		ImageView imgHead;
		@InjectView(R.id.tv_name)
		TextView tvName;
		@InjectView(R.id.tv_date)
		RelativeTimeTextView tvDate;
		@InjectView(R.id.tv_user_name)
		TextView tvUserName;
		@InjectView(R.id.tv_album_desc)
		TextView tvAlbumDesc;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
