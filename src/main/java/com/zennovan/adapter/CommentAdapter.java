/*
 * Shows comments in a list, each one a single TextView whose styled text SpanableStringUtil builds
 * from the comment. The constructor also loads a map from Long ids to remark strings through
 * MiscUtils.readObject under the key from GlobalConstant.getAllRemark(). It uses an empty map when
 * nothing is read. getView casts the adapter's Context to Activity, so the adapter must be created
 * with an Activity.
 */
package com.zennovan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.Utils.GlobalConstant;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.SpanableStringUtil;
import com.zennovan.api.album.CommentPojo;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentAdapter extends ArrayAdapter<CommentPojo> {

	private final Context context;
	private final ArrayList<CommentPojo> values;

	private final LayoutInflater inflater;
	
	private HashMap<Long,String> idRemarks;

	public CommentAdapter(Context context, ArrayList<CommentPojo> values) {
		super(context, R.layout.activity_photo_comment_list_item, values);
		this.context = context;
		this.values = values;
		this.inflater = LayoutInflater.from(this.context);
		// Unchecked cast: a stored object that is not a HashMap throws ClassCastException here.
		idRemarks = (HashMap<Long, String>) MiscUtils.readObject(GlobalConstant.getAllRemark(), context);
		if(idRemarks==null) {
			idRemarks = new HashMap<Long, String>();
		}
	}

	@Override
	public CommentPojo getItem(int position) {
		return values.get(position);
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.activity_photo_comment_list_item, parent, false);
            TypefaceHelper.typeface(convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

		final CommentPojo commentPojo = getItem(position);
		// The callback given here has an empty body, so a click it receives changes nothing in
		// this adapter.
		SpanableStringUtil.setCommentSpan((Activity)getContext(), holder.txtComment, commentPojo, new SpanableStringUtil.OnClickConmentCallBack() {
			@Override
			public void callBack(View v, CommentPojo commentPojo) {
			}
		});

		return convertView;
	}

/**
 * Filled by ButterKnife.inject through the generated CommentAdapter$ViewHolder$$ViewInjector.
 */
static class ViewHolder
{
    @InjectView(R.id.activity_photo_comment_list_item_txt)
	TextView txtComment;

    public ViewHolder(View view)
    {
        ButterKnife.inject(this, view);
    }
}
}
