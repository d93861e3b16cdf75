/*
 * Lists provinces by name and marks at most one row, the one at the selected index, with a visible
 * check image. The index comes in through the constructor and setSelected, and -1 means no row is
 * checked.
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

import com.zennovan.api.user.ProvincePojo;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class ProvinceAdapter extends ArrayAdapter<ProvincePojo> {

    private final LayoutInflater inflater;
    private final Context context;
    private final ArrayList<ProvincePojo> values;

    static class ViewHolder {

        @InjectView(R.id.tv_name)
        TextView textView;
        @InjectView(R.id.iv_check)
        ImageView ivCheck;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private int selected = -1;

    public ProvinceAdapter(Context context, ArrayList<ProvincePojo> values, int selected) {
        super(context, R.layout.item_location, values);
        this.context = context;
        this.values = values;
        inflater = LayoutInflater.from(this.context);
        this.selected = selected;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Does not redraw; the caller must call notifyDataSetChanged for the check mark to move.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Counts rows from the list given to the constructor, so changes to that list show after the
     * next refresh.
     */
    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public ProvincePojo getItem(int position) {
        return values.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_location, parent, false);
            TypefaceHelper.typeface(convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ProvincePojo provincePojo = getItem(position);
        holder.textView.setText(provincePojo.name);
        // Both branches set visibility, so a recycled row loses a check left from an earlier
        // position. For example, with selected at 2, only row 2 shows the check.
        if(position == selected){
            holder.ivCheck.setVisibility(View.VISIBLE);
        }else {
            holder.ivCheck.setVisibility(View.GONE);
        }
        return convertView;
    }
}
