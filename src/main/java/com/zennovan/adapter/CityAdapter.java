/*
 * Lists cities by name and shows a check icon only on the row whose position equals selected.
 * selected is -1 when no row is checked. setSelected only stores the index, so rows show the new
 * check only once the list is redrawn. Rows are inflated once and reused through the ViewHolder
 * kept in each view's tag.
 */
package com.zennovan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.api.user.CityPojo;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class CityAdapter extends ArrayAdapter<CityPojo> {

	private final Context context;
	private final ArrayList<CityPojo> values;

	private final LayoutInflater inflater;
	private int selected = -1;

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public CityAdapter(Context contxt, ArrayList<CityPojo> values, int selected) {
		super(contxt, R.layout.item_location, values);
		this.context = contxt;
		this.values = values;
		this.inflater = LayoutInflater.from(this.context);
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public CityPojo getItem(int position) {
		return values.get(position);
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_location, parent, false);
            TypefaceHelper.typeface(convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
		// 填充数据
		CityPojo cityPojo = getItem(position);
		holder.textView.setText(cityPojo.name);

		// Compared on every bind, so a recycled row has its icon hidden again when it moves to an
		// unselected position.
		if (position == selected) {
			holder.ivCheck.setVisibility(View.VISIBLE);
		} else {
			holder.ivCheck.setVisibility(View.GONE);
		}
		return convertView;
	}

/**
 * Fields are filled by ButterKnife.inject through the generated
 * CityAdapter$ViewHolder$$ViewInjector.
 */
static class ViewHolder
{
    @InjectView(R.id.tv_name)
	TextView textView;
    @InjectView(R.id.iv_check)
    ImageView ivCheck;

    ViewHolder(View view)
    {
        ButterKnife.inject(this, view);
    }
}
}
