/*
 * Shows a full-width popup with save, copy and cancel controls and forwards the first two to a
 * ClickEvent supplied at construction. Each tap first dismisses the popup if it is showing and
 * then, for save or copy, calls the matching callback method; cancel only dismisses.
 * showAsDropDown and dismiss simply defer to PopupWindow.
 */
package com.zennovan.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class ClickPhotoMenu extends PopupWindow implements View.OnClickListener{

    private Context context;

    private LayoutInflater inflater;

    private ImageView ivSave;
    private ImageView ivCopy;
    private TextView tvCancel;

    private ClickEvent clickEvent;

    public static interface ClickEvent {
        void save();
        void copy();
    }
    @Override
    public void onClick(View v) {
        // Views are matched by identity against the three fields set in initContentView, so a
        // click from any other view does nothing.
        if(v == ivCopy){
            if(isShowing()){
                this.dismiss();
            }
            // A null ClickEvent is allowed: the popup still closes but nothing else happens.
            if(null != clickEvent){
               clickEvent.copy();
            }
        }else if(v == ivSave){
            if(isShowing()){
                this.dismiss();
            }
            if(null != clickEvent){
                clickEvent.save();
            }
        }else if(v == tvCancel) {
            if(isShowing()){
                this.dismiss();
            }
        }
    }

    public ClickPhotoMenu(Context context, ClickEvent clickEvent){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        View view = LayoutInflater.from(context).inflate(R.layout.photo_toast, null, false);
        this.clickEvent = clickEvent;
        TypefaceHelper.typeface(view);
        initContentView(view);
        this.setContentView(view);
        // 设置宽度,布局填充
        this.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度,布局包裹
        this.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // 创建动画效果
        this.setAnimationStyle(R.style.PopupAnimation2);
    }

    /**
     * 初始化view的点击事件
     */
    private void initContentView(View view) {
        // The layout must contain all three ids, because a missing one leaves its field null and
        // the setOnClickListener call below then throws.
        this.ivSave = (ImageView) view.findViewById(R.id.iv_save);
        this.ivCopy = (ImageView) view.findViewById(R.id.iv_copy);
        this.tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        ivSave.setOnClickListener(this);
        ivCopy.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }


    /**
     * 下拉框的位置
     */
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    public void dismiss(){
        super.dismiss();
    }
}
