/*
 * Shows a popup, full screen width and 150 dp high, whose grid lists the tag name of each
 * FriendPojo and reports taps as Tag objects through OnTagClick. The constructor inflates the
 * layout and gives the grid an inner ArrayAdapter that shares the popup's own list object, so
 * update() refills that list in place and only has to notify the adapter. update(),
 * showAsDropDown() and dismiss() call tagsIsShow only on a real change, checking isShowing()
 * before the super call. The last tapped position is kept so the adapter draws that cell with the
 * pressed background.
 */
package com.zennovan.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennovan.Utils.ScreenUtils;
import com.zennovan.api.user.FriendPojo;
import com.zennovan.liuying.R;
import com.zennovan.tag_lib.Tag;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞，菜单按钮
 */
public class TagsMenu extends PopupWindow {

	private GridView gvTags;
	private ImageView ivCancel;
	private Context context;

	private LayoutInflater inflater;
	private GVLikedAdapter adapter;

	private List<FriendPojo> list;
	private OnTagClick onTagClick;

	/**
	 * -1 matches no grid position, so no cell is highlighted until the first tap.
	 */
	private int selectPosition = -1;

	/**
	 * Pixel value converted from 150 dp; getCustomHeight returns it so callers can lay things out
	 * around the popup.
	 */
	private int height = 0;

	public TagsMenu(Context context, List<FriendPojo> list,
			OnTagClick onTagClick) {

		this.context = context;
		// A null list becomes an empty one because the adapter and update() change this list in
		// place.
		this.list = list == null ? new ArrayList<FriendPojo>() : list;
		inflater = LayoutInflater.from(context);

		View view = LayoutInflater.from(context).inflate(R.layout.liked_menu,
				null, false);
		this.onTagClick = onTagClick;
		TypefaceHelper.typeface(view);

		initContentView(view);
		setContentView(view);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		height = ScreenUtils.dipToPixels(150);
		this.setHeight(height);

		this.setAnimationStyle(R.style.PopupAnimation);
	}

	public int getCustomHeight() {
		return height;
	}

	/**
	 * The input is copied before this.list is cleared, so a caller passing the same list object
	 * keeps its items. Null or empty input returns at once, leaving the old tags and not showing
	 * the popup.
	 */
	public void update(View anchor, List<FriendPojo> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		List<FriendPojo> items = new ArrayList<FriendPojo>(list);
		this.list.removeAll(this.list);
		this.list.addAll(items);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// A popup that is already open is shown again without a second tagsIsShow(true).
		if (!isShowing()) {
			onTagClick.tagsIsShow(true);
		}
		this.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	private void initContentView(View v) {

		ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
		gvTags = (GridView) v.findViewById(R.id.gv_liked);
		adapter = new GVLikedAdapter(context, list);
		gvTags.setAdapter(adapter);

		gvTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FriendPojo pojo = adapter.getItem(position);
				if (onTagClick != null && pojo != null) {
					onTagClick.onTagClick(new Tag(pojo.tagId, pojo.tagName,
							pojo.tagCount));
				}
				// The position is stored after the callback, and the refresh redraws the grid so
				// the previously pressed cell goes back to normal.
				selectPosition = position;
				adapter.notifyDataSetChanged();

			}
		});

		ivCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (TagsMenu.this.isShowing()) {
					TagsMenu.this.dismiss();
				}
			}
		});
	}

	@Override
	public void showAsDropDown(View anchor) {
		// The popup never opens as a dropdown when there are no tags to show.
		if (list == null || list.isEmpty()) {
			return;
		}
		if (!isShowing()) {
			onTagClick.tagsIsShow(true);
		}
		super.showAsDropDown(anchor);
	}

	@Override
	public void dismiss() {
		// The cancel button also ends here; the isShowing check keeps repeated dismiss calls from
		// reporting false more than once.
		if (isShowing()) {
			onTagClick.tagsIsShow(false);
		}
		super.dismiss();
	}

	public interface OnTagClick {
		void onTagClick(Tag tag);

		void tagsIsShow(boolean isShow);
	}

	/**
	 * Resource id 0 is passed to the super constructor because getView inflates its own cell
	 * layout.
	 */
	public class GVLikedAdapter extends ArrayAdapter<FriendPojo> {

		public GVLikedAdapter(Context context, List<FriendPojo> list) {
			super(context, 0, list);
		}

		class ViewHolder {
			TextView tvName;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only new cells are inflated, styled and given a holder; recycled cells reuse the
			// holder stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.album_detail_member_item, parent, false);
				TypefaceHelper.typeface(convertView);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView
						.findViewById(R.id.member_name_in_top);
				holder.tvName.setTextColor(context.getResources().getColor(
						R.color.blue));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The background is set on every call because a recycled cell may still carry the
			// pressed state of another position.
			if (selectPosition == position) {
				holder.tvName.setBackgroundResource(R.drawable.bg_tag_pressed);
			} else {
				holder.tvName.setBackgroundResource(R.drawable.bg_tag_normal);
			}
			FriendPojo pojo = getItem(position);
			holder.tvName.setText(pojo.tagName);

			return convertView;
		}
	}

}
