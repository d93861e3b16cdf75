/*
 * Wraps a RoundedImageView inflated from a layout and sets it up from XML attributes: an optional
 * starting drawable, a border color and a border width, each left to a default when absent.
 * Callers can later swap the drawable, attach a click callback to the photo, or take the image
 * view to change it directly.
 */
package com.zennovan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class WithIconImageView extends RelativeLayout {
	private int DEFAULT_BORDER_SIZE = 0;
	private int DEFAULT_BORDER_COLOR = android.R.color.transparent;

	private RoundedImageView ivPhoto;
	private int bigIconSrc;
	private int smallIconSrc;

	private int borderColorId;
	private int borderSize;

	public WithIconImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.imageview_with_icon, this, true);
		TypefaceHelper.typeface(this);
		
		ivPhoto = (RoundedImageView) ButterKnife.findById(this, R.id.iv_photo);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WithIconImageView, defStyle, 0);
		// -1 marks an attribute that is not set; the indices follow the order of the
		// WithIconImageView styleable.
		bigIconSrc = a.getResourceId(1, -1);
		smallIconSrc = a.getResourceId(0, -1);
		// getDimension gives pixels as a float and intValue truncates it, so 2.7 becomes 2; an
		// absent value yields -1, replaced by 0 below.
		borderSize = new Float(a.getDimension(2, -1)).intValue();
		borderColorId = a.getResourceId(3, -1);
		a.recycle();

		if (bigIconSrc != -1) {
			ivPhoto.setImageDrawable(getResources().getDrawable(bigIconSrc));
		}
		// Without a color attribute the border is transparent, so a width set alone draws nothing
		// visible.
		if (borderColorId == -1) {
			borderColorId = DEFAULT_BORDER_COLOR;
		}
		
		ivPhoto.setBorderColor(getResources().getColor(borderColorId));
		
		if (borderSize == -1) {
			borderSize = DEFAULT_BORDER_SIZE;
		}
		
		ivPhoto.setBorderWidth(borderSize);
		
		ivPhoto.setBackgroundColor(getResources().getColor(android.R.color.transparent));
	}
	
	public WithIconImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WithIconImageView(Context context) {
		this(context, null);
	}

	/**
	 * Replaces any earlier click listener on the photo; the callback receives no view.
	 */
	public void setOnClickPhoto(final OnClickCallBack callBack) {
		ivPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callBack.onClickCallBack();
			}
		});
	}
	
	public void setOnClickUpload(OnClickCallBack callBack) {

	}

	public void setBigIconSrc(int resId) {
		ivPhoto.setImageDrawable(getResources().getDrawable(resId));
	}

	public ImageView getBigIconIv() {
		return ivPhoto;
	}

	public interface OnClickCallBack {

		void onClickCallBack();
	}
}
