/*
 * Produces random sample data for the app's photo, user and comment objects. Every method rests on
 * randomInteger, which picks either an array index or a value in an inclusive range, and the
 * static arrays and text are the pools those picks draw from. getSampleCommentPojo builds its
 * author through getNewSampleUserPojo. getNewSamplePhotoPojo takes its owner from AppContext, so
 * the current user must be set there for the owner to be filled in.
 */
package com.zennovan.Utils;

import com.zennovan.api.PojoParent;
import com.zennovan.api.album.CommentPojo;
import com.zennovan.api.album.PhotoPojo;
import com.zennovan.api.user.UserPojo;
import com.zennovan.app.AppContext;

import java.util.Date;
import java.util.Random;

public class RandomFieldGenerator {
	/**
	 * Pool of years shared by both date methods; one entry is picked uniformly per call.
	 */
	static int[] years = {2014,2013,2012,2011,2010,2009};
	static String[] onlinePics = new String[]{"http://image.dhgate.com/upload/spider/b/056/105/b_314806665105056_1.jpg"
			, "http://sc.bitscn.com/CD1/Australia_and_New_Zealand/01/DOT_AnZ_New_Zealand_Landscape_5.jpg"
			, "http://www.youhuaaa.com/UploadFiles/images/Painting_Pic_Full/103/51248.jpg"
			, "http://picm.bbzhi.com/fengjingbizhi/xiaomaitianyuanfengguang/nature_land-photography_11467_m.jpg"
			, "http://wallcoo.com/nature/Amazing_Color_Landscape_2560x1600/wallpapers/1280x1024/Amazing_Landscape_36_II.jpg"
			, "http://pic1.bbzhi.com/renwenbizhi/lundunjiaowaijingsebizhikuzhizuo/human_england_scenery_1024_19818_4.jpg"
			, "http://wallcoo.com/nature/Amazing_Color_Landscape_2560x1600/wallpapers/1600x900/Amazing_Landscape_175.jpg"
			};
	static Integer[] imageRes = new Integer[]{
	};
	static String[] names = new String[]{
		"啊Anthon", "哎Albert","洒落的会计法Joe" ,"萨拉Alfred", "i看懂Mozart", "藕片汤Beethoven","坡道Raphael","派来的Leonardo","拉Robert"
		,"看过了Gilbert", "目标看到Dilbert","lTalbert","Bert","Pabluelo","Kaya","King","Ken","M.Bison","Vega"
		,"松岛枫","阿斯顿风口浪尖","咕噜咕噜","看到啦","卡的","螺丝刀哥","哦频繁开房","啦啦"};
	static String text = "斗方名士浦东麻烦搜的盘搜偶们似的泼妇似的泼妇吗破灭的分配搜到免费庞升东没事的欧美风识破的免费视频破魔个的破发美国欧美版哦GDP反馈给破地方看过打破";
	
	/**
	 * Returns a uniform value with both ends inclusive; for aStart=1 and aEnd=12 the range is 12,
	 * and a nextDouble of 0.5 gives fraction 6 and result 7.
	 */
	public static int randomInteger(int aStart, int aEnd){
    Random aRandom = new Random();
    if ( aStart > aEnd ) {
      throw new IllegalArgumentException("Start cannot exceed End.");
    }
    //get the range, casting to long to avoid overflow problems
    long range = (long)aEnd - (long)aStart + 1;
    // compute a fraction of the range, 0 <= frac < range
    long fraction = (long)(range * aRandom.nextDouble());
    // fraction is always below range, so the sum never passes aEnd and fits back into an int.
    int randomNumber =  (int)(fraction + aStart);    
    return randomNumber;
  }
	public static int randomResImage(){
		return imageRes[randomInteger(0, imageRes.length-1)];
	}

	public static String randomOnlineImage(){
		return onlinePics[randomInteger(0, onlinePics.length-1)];
	}
	public static String randomName(){
		return names[randomInteger(0, names.length-1)];
	}
	/**
	 * Appends one randomly chosen character per pass; indices run from 0 to length-2, so the last
	 * character of text is never picked, and a size of zero or less returns an empty string.
	 */
	public static String randomText(int size){
		String newString = "";
		for(int i=0; i<size;i++){
			int random = randomInteger(0, text.length()-2);
			newString += text.substring(random, random+1);
		}
		return newString;
	}
	/**
	 * Numbers are not zero-padded, giving for example 2012-3-7, and days only go up to 30.
	 */
	public static String randomStringDate(){
		 int randomYear = years[randomInteger(0, years.length-1)];
	     int randomMonth = randomInteger(1 , 12);
	     int randomDate = randomInteger(1, 30);
	      return randomYear + "-" + randomMonth + "-" + randomDate; 
	}
	public static Date randomDate(){
		 int randomYear = years[randomInteger(0, years.length-1)];
	     int randomMonth = randomInteger(1 , 12);
	     int randomDate = randomInteger(1, 30);
	      // Date expects years since 1900 and a zero-based month
	      return new Date(randomYear-1900, randomMonth-1, randomDate); 
	}
	public static PhotoPojo getNewSamplePhotoPojo(){
		PhotoPojo photoPojo = new PhotoPojo();
		photoPojo.albumId =6L;
		photoPojo.commentCount = randomInteger(0, 100);
		photoPojo.creationDate = randomDate();
		photoPojo.description = randomText(20);
		photoPojo.location = randomText(5);
		photoPojo.openLevel = PojoParent.PRIVACY.FRIENDS;
		// The owner is the current app user rather than a generated one.
		photoPojo.owner=AppContext.getUserPojo();
		photoPojo.photoOriginalUrl = randomOnlineImage();
		photoPojo.photoThumbnailUrl = randomOnlineImage();
		photoPojo.photoMediumUrl = randomOnlineImage();
		photoPojo.praiseCount = randomInteger(0, 100);
		photoPojo.updateDate = randomDate();
		photoPojo.status = 3;
		return photoPojo;
	}

	public static UserPojo getNewSampleUserPojo(){
		UserPojo userPojo = new UserPojo();
		// Ids fall in 0 to 1000, so two sample users can share an id.
		userPojo.userId = randomInteger(0, 1000);
		userPojo.username=randomName();
		// Concatenating with an empty string turns the four-digit password and the six-digit phone
		// number into strings.
		userPojo.password=randomInteger(1000, 9999)+"";
		userPojo.phoneNumber = randomInteger(100000, 999999)+"";
		userPojo.gender = UserPojo.GENDER.MALE;
		userPojo.profileImage=randomOnlineImage();
		return userPojo;
	}
	public static CommentPojo getSampleCommentPojo(){
		CommentPojo commentPojo = new CommentPojo();
		commentPojo.userWhoCommented = getNewSampleUserPojo();
		// The length is itself random from 0 to 25, so empty comments can occur.
		commentPojo.content = randomText(randomInteger(0, 25));
		return commentPojo;
	}
}
