/*
 * Table and column name constants for stored push messages. They hold the id, action and date,
 * plus fields naming a user or an album.
 */
package com.zennovan.xgpush;

public class DB {
	   public final static String ID = "id";  
	    public final static String TABLE_NAME = "pushmessage";  
	    public final static String ACTION = "action";  
	    public final static String DATE = "date"; 
	    //type is:"user_id","user_name", "album_id", "album_name", "user_photo" 
	    public final static String USER_ID = "user_id"; 
	    public final static String USER_NAME = "user_name"; 
	    public final static String USER_PHOTO = "user_photo"; 
	    
	    public final static String ALBUM_ID = "album_id"; 
	    public final static String ALBUM_NAME= "album_name"; 
}
