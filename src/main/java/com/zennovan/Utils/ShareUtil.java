/*
 * Starts social sharing through the ShareSDK. share opens the one-key share menu for a photo link,
 * while shareToPlatform sends prepared parameters straight to one given platform and picks the
 * content by a numeric type. getPath supplies a local copy of the launcher icon for the shares
 * that need an image file.
 */
package com.zennovan.Utils;

import android.app.Activity;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zennovan.api.user.UserPojo;
import com.zennovan.app.ActivityParent;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;

import java.io.File;

public class ShareUtil {
	public static void share(Activity context, String photoUrl, PlatformActionListener platformActionListener,
			String albumName,String shareId){
		 final OnekeyShare oks = new OnekeyShare();
	     // The callback is optional; passing null registers none.
	     if(platformActionListener!=null) oks.setCallback(platformActionListener);
	     oks.addHiddenPlatform("Facebook");
	     oks.addHiddenPlatform("GooglePlus");
	     oks.setNotification(R.drawable.ic_launcher, "Dot Share");
	     oks.setTitle(String.format(context.getString(com.zennovan.liuying.R.string.share_photo), albumName));
	     // shareId serves as the title link, as the link appended to the text, as the page url and
	     // as the site url.
	     oks.setTitleUrl(shareId);
	     oks.setText(context.getString(com.zennovan.liuying.R.string.share_text)+shareId);
	     // Shares a 100 by 100 variant of the photo, built by the UserPojo helper.
	     oks.setImageUrl(new UserPojo().getThumborCustomDim(100, 100, photoUrl));
	     oks.setUrl(shareId);
	     oks.setComment("Dot Share ");
	     oks.setSite(".Share");
	     oks.setSiteUrl(shareId);
	     oks.setSilent(false);
	     oks.show(context);
	}
	/**
	 * Type 1 sends text with the logo file, type 2 a web page with the icon bitmap and a fixed
	 * link, type 3 a titled post with the account name and the logo file; any other type still
	 * calls share with empty parameters.
	 */
	public static void shareToPlatform(ActivityParent context, Platform platform, int type){
    	Platform.ShareParams sp = new Platform.ShareParams();
    	switch(type){
    		case 1:
		        sp.setText(context.getString(com.zennovan.liuying.R.string.share));
		        sp.setImagePath(getPath());
		        break;
    		case 2:
    	        // web page share type
    	        sp.setShareType(4);
    	        sp.setTitle(String.format(context.getString(com.zennovan.liuying.R.string.my_account), AppContext.getUserPojo().username));
    	        sp.setText(context.getString(com.zennovan.liuying.R.string.share));
    	        sp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
    	        sp.setUrl("http://www.photoapp.example");
    	        break;
    		case 3:
    	        sp.setTitle(String.format(context.getString(com.zennovan.liuying.R.string.my_account), AppContext.getUserPojo().username));
    	        sp.setTitleUrl("http://www.photoapp.example"); 
    	        sp.setText(context.getString(com.zennovan.liuying.R.string.share));
    	        sp.setImagePath(getPath());
    	        break;
    	}
        // 设置分享事件回调
        platform.setPlatformActionListener(context);
        // 执行图文分享
        platform.share(sp);
    }
    /**
     * Writes the icon into the image directory only when the file is absent, so later calls reuse
     * the same file.
     */
    private static String getPath(){
		String path = ImageUtils.getPathImages() + "/dotshare_logo";
		File file = new File(path);
		if (!file.exists()) {
			ImageUtils.saveBitmap(BitmapFactory.decodeResource(AppContext
					.getContext().getResources(), R.drawable.ic_launcher),path);
		}
		return path;
	} 
}
