/*
 * Shows a list of users as image tiles, each holding the user's profile image resized to a 50 dip
 * square and a delete icon that is visible only for positions marked selected. Tapping a delete
 * icon removes that user from the list and shifts the stored selected positions so they still
 * point at the same users. The selected list holds indices into values, not users, so the two must
 * be kept in step on every removal.
 */
package com.zennovan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.Utils.ImageUtils;
import com.zennovan.Utils.ScreenUtils;
import com.zennovan.api.user.UserPojo;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class CreateAlbumFriendAdapter extends ArrayAdapter<UserPojo> {
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * This is the same list handed to the ArrayAdapter base, so removals here change what the base
	 * counts.
	 */
	private ArrayList<UserPojo> values;
	/**
	 * Holds row positions, not users; addSelected checks before adding, so each position appears
	 * at most once.
	 */
	private ArrayList<Integer> selected;

	public CreateAlbumFriendAdapter(Context context, ArrayList<UserPojo> values) {
		super(context, R.layout.activity_create_album_member_item2, values);
		this.context = context;
		this.values = values;
		selected = new ArrayList<Integer>();
		inflater = LayoutInflater.from(this.context);
	}

	public void addSelected(int i) {
		if (!selected.contains(i)) {
			selected.add(i);
		}

	}

	public boolean isSelect(Integer s) {
		return selected.contains(s);
	}

	/**
	 * The Integer parameter makes remove(Object) run, removing the value s rather than the entry
	 * at index s; e.g. deleteSelected(3) with selected [5, 3] leaves [5].
	 */
	public void deleteSelected(Integer s) {
		try {
			selected.remove(s);
		} catch (Exception e) {
		}
	}
	
	@Override
	public UserPojo getItem(int position) {
		return values.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.activity_create_album_member_item2, parent, false);
			TypefaceHelper.typeface(convertView);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		final UserPojo pojo = getItem(position);
		// Cleared first so a recycled view does not keep showing the previous row's picture.
		holder.mainImg.setImageDrawable(null);
		holder.mainImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The captured position is the row this listener was bound for; e.g. with selected
				// [1, 4], deleting row 2 finds no 2 to remove, then turns 4 into 3, giving [1, 3].
				values.remove(position);
				deleteSelected(position);
				for (int i = 0; i < selected.size(); i++) {
					if (selected.get(i) > position) {
						selected.set(i, selected.get(i) - 1);
					}
				}
				notifyDataSetChanged();
			}
		});

		if (selected.contains(position)) {
			holder.ivDelete.setVisibility(View.VISIBLE);
		} else {
			holder.ivDelete.setVisibility(View.GONE);
		}


		// The image is requested as a square whose side is 50 dip converted by
		// ScreenUtils.dipToPixels.
		final int size = ScreenUtils.dipToPixels(50);
		ImageUtils.resizeImage(pojo.profileImage, holder.mainImg, size, size);
		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.main_img)
		ImageView mainImg;
		@InjectView(R.id.iv_del_member)
		ImageView ivDelete;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
