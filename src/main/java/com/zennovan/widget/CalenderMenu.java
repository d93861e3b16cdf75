/*
 * Builds a wrap-content popup listing one clickable TextView per year string inside the inflated
 * container, with typefaces applied to the whole view. A tap parses the tapped label to an int,
 * hands the view and number to the registered callback if there is one, dismisses the popup and
 * shows the label in a short toast. The callback can be given to the constructor or replaced later
 * through setOnClickListener, and both write the same field.
 */
package com.zennovan.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.List;

/**
 * 日历年份菜单
 */
public class CalenderMenu extends PopupWindow implements View.OnClickListener{

    private List<String> years;

    private LinearLayout container;

    private Context context;

    private OnClickCallBack callBack;

    public static final int MARGIN = 4;

    public interface OnClickCallBack{
        void callBack(TextView tvYear, int year);
    }

    public CalenderMenu(Context context, List<String> years){
        this.context = context;
        this.years = years;
        View view = LayoutInflater.from(context).inflate(R.layout.calender_menu, null);
        TypefaceHelper.typeface(view);
        // The container must be found before initContent runs, because every year label is added
        // to it.
        container = ButterKnife.findById(view, R.id.ll_container);
        initContent();
        this.setContentView(view);
        // 设置宽度,布局包裹
        this.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高度,布局包裹
        this.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // 创建动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * 初始化年份列表
     */
    private void initContent() {
        // Clears any children the layout file put in the container, so only the given years are
        // shown; an empty list leaves the container empty.
        container.removeAllViews();
        for(String year : years){
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each label gets a left, right and top margin of 4 dp but no bottom margin; at
            // density 2.0 that is 8 px.
            int margin = dp2px(MARGIN);
            params.leftMargin = margin;
            params.rightMargin = margin;
            params.topMargin = margin;
            tv.setTag(year);
            tv.setText(year);
            tv.setOnClickListener(this);
            container.addView(tv, params);
        }
    }


    public CalenderMenu(Context context, List<String> years, OnClickCallBack callBack){
        // Chains to the two-argument constructor first, so the callback is stored only after the
        // labels already exist.
        this(context, years);
        this.callBack = callBack;
    }

    public void setOnClickListener(OnClickCallBack callBack){
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        TextView tv = (TextView)v;
        int year = getYear(tv);
        if(callBack != null){
            callBack.callBack(tv, year);
        }
        dismiss();
        Toast.makeText(this.context, tv.getText(), Toast.LENGTH_SHORT).show();
    }


    /**
     * 取出年份
     */
    private int getYear(TextView tv) {
        // Falls back to 2015 when the trimmed label text is not a valid integer, after printing
        // the exception.
        int year = 2015;
        try{
            year = Integer.parseInt(tv.getText().toString().trim());
        }catch (Exception e){
            e.printStackTrace();
        }
        return year;
    }

    /**
     * dip -> px
     */
    public int dp2px(float valueInDP) {
        // The int cast truncates the result: 4 dp gives 8 px at density 2.0, but at density 1.33
        // it gives 5.32, which becomes 5.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, valueInDP,
                context.getResources().getDisplayMetrics());
    }
}
