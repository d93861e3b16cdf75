/*
 * Lets the user pick one of three privacy levels, friends, members or public, shown as checkmark
 * images, and keeps the pick as a PRIVACY value for getChecked. Row clicks reach the on...Click
 * methods through the generated injector and are forwarded to listeners set by the host. Clicks on
 * the friends and members rows don't move the checkmark; only setChecked and the set...Checked
 * methods do, while a public-row click selects public itself. isEnableClicked gates the friends,
 * members and public listeners, and showPrivacyPublic turns it off while the public row is shown.
 * The public and delete rows start hidden.
 */
package com.zennovan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zennovan.api.PojoParent.PRIVACY;
import com.zennovan.liuying.R;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class VisibilitySelectorView extends LinearLayout {

	@InjectView(R.id.friends_chk)               ImageView              friendsChk;
	@InjectView(R.id.members_chk)               ImageView              membersChk;
    @InjectView(R.id.container)                 LinearLayout           container;
    @InjectView(R.id.members_lin)   View         viewMembers;
    @InjectView(R.id.friends_lin)   View         viewFriends;
    @InjectView(R.id.delete_lin)	View 		  viewDelete;  //删除按钮
    @InjectView(R.id.public_lin)    LinearLayout  llPublic;
    @InjectView(R.id.public_chk)    ImageView     publicChk;

    OnClickListener friendListener  ;
    OnClickListener memberListener  ;
    OnClickListener deleteListener  ;
    OnClickListener publicListener  ;
    
    /**
     * Stays null until a select method runs; in the layout editor the constructor skips the
     * default friends selection, so it remains null there.
     */
    private PRIVACY privacy = null;
    
    /**
     * When false, the friends, members and public clicks are not forwarded; delete clicks are
     * unaffected.
     */
    private boolean isEnableClicked = true;

	public VisibilitySelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.visibility_selector_view, this, true);
		ButterKnife.inject(this);
		// In the layout editor the typeface and the default selection are skipped.
		if (!isInEditMode()) {
			TypefaceHelper.typeface(this);
			setFriendChecked();
		}
		
		llPublic.setVisibility(View.GONE);
		viewDelete.setVisibility(View.GONE);
		
		// When the flag is false or absent, setFullWidth is not called and the container keeps the
		// background given by the layout.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VisibilitySelectorView, defStyle, 0);

		boolean isFullWidth = a.getBoolean(0, false);
		a.recycle();
		if(isFullWidth){
			setFullWidth(true);
		}
	}
	
    public VisibilitySelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisibilitySelectorView(Context context) {
        this(context, null);
    }
      
    public void setOnFriendsClick(OnClickListener listener) {
        friendListener = listener;
    }
    
    public void setOnMembersClick(OnClickListener listener) {
        memberListener = listener;
    }
    
    public void setOnDeleteClick(OnClickListener listener) {
        deleteListener = listener;
    }

    public void setOnPublicClick(OnClickListener listener) {
        publicListener = listener;
    }
    
    /**
     * 显示删除按钮
     */
    public void showDeleteButton(){
    	viewDelete.setVisibility(View.VISIBLE);
    }
    
    public void setFriendChecked() {
        selectFriend();
    }

    public void setMemberChecked() {
        selectMember();
    }

    public void setPublicChecked() {
        selectPublic();
    }

    public void setEnableClickd(boolean isEnableClick) {

        this.isEnableClicked = isEnableClick;
    }
    
    /**
     * Showing the public row selects public and stops click forwarding; hiding it enables
     * forwarding again but leaves privacy as PUBLIC until another select call.
     */
    public void showPrivacyPublic(boolean visible) {

        llPublic.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {

            setPublicChecked();
            this.isEnableClicked = false;

        } else {
        	this.isEnableClicked = true;
        }
    }
    
    /**
     * Only FRIENDS and MEMBERS are handled; PUBLIC or null leaves the current selection unchanged.
     */
    public void setChecked(PRIVACY visibility) {
        
    	if (visibility == PRIVACY.FRIENDS)
            selectFriend();
    	
        if (visibility == PRIVACY.MEMBERS)
            selectMember();
    }

    public void changeBackground() {

        container.setBackgroundResource(R.color.white);
    }

    /**
     * Each select method sets all three images, so exactly one row shows the check at a time, and
     * requests a new layout afterwards.
     */
    private void selectFriend() {

        privacy = PRIVACY.FRIENDS;

        friendsChk.setImageResource(R.drawable.check);
        membersChk.setImageResource(R.drawable.un_check);
        publicChk.setImageResource(R.drawable.un_check);
  
        requestLayout();
    }

    private void selectMember() {

    	privacy = PRIVACY.MEMBERS;
        friendsChk.setImageResource(R.drawable.un_check);
        membersChk.setImageResource(R.drawable.check);
        publicChk.setImageResource(R.drawable.un_check);
        
        requestLayout();

    }

    private void selectPublic() {

        privacy = PRIVACY.PUBLIC;
        friendsChk.setImageResource(R.drawable.un_check);
        membersChk.setImageResource(R.drawable.un_check);
        publicChk.setImageResource(R.drawable.check);

        requestLayout();
    }

    @OnClick(R.id.friends_lin)
    protected void onFriendClick() {

        if ((friendListener != null) && isEnableClicked) {
        	friendListener.onClick(viewFriends);
        }
    }

    @OnClick(R.id.members_lin)
    protected void onMemberClick() {

        if ((memberListener != null) && isEnableClicked) { 
            memberListener.onClick(viewMembers);
        }
    }

    @OnClick(R.id.delete_lin)
    protected void onDeleteClick() {

        if (deleteListener != null) {

            deleteListener.onClick(viewDelete);
        }
    }

    @OnClick(R.id.public_lin)
    public void onPublicClick() {

        // The checkmark moves to public even when forwarding is disabled, since the gate only
        // wraps the listener call.
        setPublicChecked();

        if ((publicListener != null ) && isEnableClicked) {

            publicListener.onClick(llPublic);

        }
    }

	/**
	 * 全宽时使用白色背景，否则使用白色圆角背景
	 */
	public void setFullWidth(boolean set){
		if(set){
			container.setBackgroundColor(getResources().getColor(R.color.white));
		}else {
			container.setBackgroundDrawable(getResources().getDrawable(R.drawable.visibility_selector_bg_white));
		}
	}
    
    public PRIVACY getChecked() {
		return this.privacy;
	}
}
