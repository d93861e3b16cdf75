/*
 * Compound LinearLayout that inflates the comment layout into itself and binds its name and
 * content TextViews through ButterKnife. Callers reach both through the getters to fill in the
 * text.
 */
package com.zennovan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zennovan.liuying.R;

/**
 * 评论项目
 */
public class CommentItem extends LinearLayout {

    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_content)
    TextView tvContent;


    public CommentItem(Context context) {
        this(context, null);
    }

    public CommentItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing this with true makes the layout's views children of the item and returns the
        // item itself, so injection searches its subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, this, true);
        ButterKnife.inject(this, view);
    }

    /**
     * 取出评论昵称
     */
    public TextView getTVName(){
        return this.tvName;
    }
    /**
     * 取出评论内容
     */
    public  TextView getTVContent(){
        return this.tvContent;
    }

}
