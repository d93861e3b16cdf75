/*
 * Image view that widens itself to make room for a filled circular badge drawn near its top-right
 * corner, which showIcon shows or hides. Badge color and radius come from styled attributes when
 * they are given; otherwise the color is red and the radius is 10 dip, converted by ScreenUtils.
 */
package com.zennovan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zennovan.Utils.ScreenUtils;
import com.zennovan.liuying.R;

public class DottedImageView extends ImageView {

	private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#FF0000");

	private int dWidth;
	private int dHeight;
	private Drawable img = null;
	private int width;
	private int height;
	boolean show = true;
	float radius = 10f;
	float diameter = radius * 2;
	int marginLeft = 10;
	int marginTop = 0;

    private int badgeColor = DEFAULT_BADGE_COLOR;

    private Paint paint;

    public DottedImageView(Context context) {
        super(context);
        init();
    }

    public DottedImageView(Context context, AttributeSet attrs){
    	this(context, attrs, 0);
    }

    public DottedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        //获取自定义属性和默认值
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DottedImageView, defStyle, 0);

        // Index 1 is read as a color resource and index 0 as a dimension. A result of -1, the
        // default returned when nothing is set, keeps the current value.
        int color = a.getResourceId(1, -1);
        float size = a.getDimension(0, -1);
        if(color != -1){
            badgeColor = getResources().getColor(color);
        }
        if(size != -1){
            radius = ScreenUtils.dipToPixels(size);
        }else{
            radius = ScreenUtils.dipToPixels(10);
        }
        // Must follow the radius change, since onMeasure and onDraw use diameter, not radius, for
        // the extra width and the badge position.
        diameter = radius * 2;
        a.recycle();
    }

    public void init(){
        paint = new Paint();
        if(badgeColor == -1){
            badgeColor = DEFAULT_BADGE_COLOR;
        }
        diameter = radius * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Adds the diameter plus marginLeft to the width, so with a radius of 10 px and a content
        // width of 100 the view measures 130 wide. marginTop is 0, so the height is unchanged.
        setMeasuredDimension(new Float(diameter).intValue() + width + marginLeft, marginTop + height);
    }
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(show){
            paint.setColor(badgeColor);
			height = getMeasuredHeight();
			width = getMeasuredWidth();
			
			paint.setAntiAlias(true);
			// The centre sits at x = width - diameter and y = radius, so in the 130 px example the
			// badge spans x 100 to 120 and y 0 to 20, inside the added strip.
			canvas.drawCircle(width - diameter, radius, radius, paint);
		}
	}
	public void showIcon(boolean show){
		this.show = show;
		// postInvalidate lets this be called off the UI thread, and the redraw then includes or
		// omits the badge.
		postInvalidate();
	}
}
