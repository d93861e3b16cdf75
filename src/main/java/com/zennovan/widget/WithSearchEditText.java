/*
 * Builds a search box from a layout holding an EditText and a search icon, and exposes the text,
 * the field itself and a search callback. setOnSearchListener widens the icon's touch area and
 * makes the keyboard's search action call the listener with the EditText as the clicked view.
 */
package com.zennovan.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovan.Utils.ScreenUtils;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class WithSearchEditText extends LinearLayout{
	private EditText mEtContent;
	private ImageView mIvSearch;
	public WithSearchEditText(Context context) {
		this(context,null);
	}

	public WithSearchEditText(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public WithSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.view_with_search_edittext, this, true);
		if (!isInEditMode()) {
			TypefaceHelper.typeface(this);
		}

		mEtContent = (EditText) findViewById(R.id.et_view_search);
		mIvSearch  = (ImageView) findViewById(R.id.iv_view_search);
	}

	public void addTextChangeWatcher(){
		mEtContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	public EditText getEditText(){
		return mEtContent;
	}

	public void showSearchButton(int visible){
	}

	public void setOnSearchListener(final View.OnClickListener onSearchListener){

		// Only the touch area grows here; the icon gets no click listener, so searches start from
		// the keyboard action alone.
		ScreenUtils.expandViewTouchDelegate(mIvSearch,20,20,20,20);
		
		mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Returning true consumes only the search action; any other action, such as done,
				// falls through to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					onSearchListener.onClick(mEtContent);
					return true;
				}
				return false;
			}
		});
	}

	public String getContent(){
		// Reads the current text as a String, which is empty when nothing has been typed.
		return mEtContent.getEditableText().toString();
	}

}
