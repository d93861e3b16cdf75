/*
 * Sends account, friend, tag, profile and notification-count requests to a remote JSON API and
 * turns the replies into objects. Each public method builds its parameters (a URL-encoded query
 * string for GET, a String map for POST). It then passes the inherited fetchAndParseResponse a
 * tag, an HTTP method, a URL, an anonymous JsonParser_ with one overload for an object body and
 * one for an array body, the caller's success listener, and an ErrorListener that calls
 * setException before forwarding the error. Parsers write the inherited requestStatus, message and
 * statusMessage fields, and many also fill this instance through json2pojo. All requests made on
 * one instance therefore share that state, and the last parsed reply wins. The recommendation and
 * tag queries read the user id from AppContext.getUserPojo(), so that object has to exist before
 * they run.
 */
package com.zennovan.api.user;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.zennovan.Utils.EmojiMapUtil;
import com.zennovan.Utils.MiscUtils;
import com.zennovan.Utils.UIHelper;
import com.zennovan.api.MultipartRequest.MultipartProgressListener;
import com.zennovan.api.PojoParent;
import com.zennovan.api.StatusMessage;
import com.zennovan.app.AppContext;
import com.zennovan.liuying.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPojo extends PojoParent<UserPojo> {
	private static final long serialVersionUID = 4261060663457658989L;
	/**
	 * Filled by json2pojo from "userId", and 0 when the key is absent; it is the only field equals
	 * compares and the only own field hashCode mixes in.
	 */
	public long userId;
	public String username = "";
	public String phoneNumber = "";
	/**
	 * Set from the "profileImage" key by json2pojo, and replaced with the returned "url" after a
	 * successful uploadUserProfileImage.
	 */
	public String profileImage = "";
	/**
	 * Read from the response key "key", not from a key with this field's name.
	 */
	public String profileImageKey = "";
	public String email = "";
	/**
	 * Stays UNKNOWN until json2pojo runs; json2pojo always replaces it, even when the reply has no
	 * gender key.
	 */
	public GENDER gender = GENDER.UNKNOWN;
	/**
	 * Only registerStep2 assigns this, from the "code" key of a successful reply.
	 */
	public String verifyCode;
	/**
	 * Filled only by the success paths of registerStep2 (from "sid"), register3rdParty and login
	 * (both through parseSID); other requests leave it as it is.
	 */
	public String SID = "";
	public String password = "";
	public int status;
	public String onlineStatus = "";
	public CityPojo location;
	/**
	 * Starts as UNKOWN_ERROR and is copied from requestStatus only by registerStep2, checkCode,
	 * register3rdParty and registerbyEmail, so after other calls it can hold an older status.
	 */
	public PojoParent.STATUS statusOfRequest=PojoParent.STATUS.UNKOWN_ERROR;
	public String remark ="";
	public static enum GENDER {
		/**
		 * Numeric codes MALE 0, FEMALE 1, UNKNOWN 2; json2pojo maps incoming numbers back with the
		 * same table.
		 */
		MALE(0), FEMALE(1), UNKNOWN(2);
		/**
		 * Returns the numeric code that register3rdParty and editProfile send as the "gender"
		 * parameter, e.g. FEMALE gives "1".
		 */
		public int value(){return gender;}
		private int gender = 2;

		private GENDER(int gender) {
			this.gender = gender;
		}
	}

	/**
	 * JSON object from server. Populates the current object with values from
	 * JSON object
	 */
	@Override
	public UserPojo json2pojo(@NonNull JSONObject json) {
		// optString returns "" for a missing key, so every call overwrites each string field read
		// here, and userId and status become 0 when their keys are missing; fields from an earlier
		// reply are not kept.
		this.remark = json.optString("remark");
		if(this.remark!=null)
		{
			// Only remark and username pass through EmojiMapUtil.replaceCheatSheetEmojis; every
			// other string is stored exactly as received.
			this.remark = EmojiMapUtil.replaceCheatSheetEmojis(this.remark);
		}
		this.userId = json.optLong("userId");
		this.username = json.optString("username");
		if(this.username!=null)
		{
			this.username = EmojiMapUtil.replaceCheatSheetEmojis(this.username);
		}
		this.phoneNumber = json.optString("phoneNumber");
		this.profileImage = json.optString("profileImage");
		this.profileImageKey=json.optString("key");
		this.email = json.optString("email");
		this.status = json.optInt("status");
		int tempGender = GENDER.UNKNOWN.value();
		// optInt returns 0 for a missing or non-numeric value, so an absent gender maps to MALE; 1
		// gives FEMALE and any other number, e.g. 2 or 7, gives UNKNOWN.
		int g = json.optInt("gender");
		this.gender = (g==0)?GENDER.MALE:(g==1)?GENDER.FEMALE:GENDER.UNKNOWN;
		this.onlineStatus = json.optString("onlineStatus");
		// The password is taken from the reply too, and becomes "" when the reply has none.
		this.password = json.optString("password");
		JSONObject jo = json.optJSONObject("location");
		// Unlike the string fields, location is replaced only when the reply carries a "location"
		// object; otherwise the previous CityPojo stays.
		if(jo!=null){
			this.location = new CityPojo().json2pojo(jo);
		}
		// Returning this lets callers write new UserPojo().json2pojo(obj) when they build lists.
		return this;
	}






	/**
	 * Sends phoneNumber as a form-encoded query string, e.g. "+86 138" becomes
	 * "phoneNumber=%2B86+138". The parser only stores isResponseOk's status in requestStatus and
	 * returns this unchanged; no body fields and not statusOfRequest are written.
	 */
	public void registerStep1(String tag, Listener<UserPojo> listener, ErrorListener errorListener,
			String mobileNumber) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phoneNumber", mobileNumber));
		fetchAndParseResponse(tag, Request.Method.GET, "https://api.albumapp.example/api/register-veri-code?" + URLEncodedUtils.format(params,
				"UTF-8"), null,null, new JsonParser_<UserPojo>() {

			@Override
			public UserPojo parseResponse_(JSONObject json) {
				requestStatus = isResponseOk(json);
				return UserPojo.this;
			}

			@Override
			public UserPojo parseResponse_(JSONArray json) {
				// An array body yields null here; the same holds for each method whose array
				// overload returns null.
				return null;
			}
		}, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The error is recorded on this instance before the caller's handler runs, so the
				// record is already in place when that handler looks at the object.
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	/**
	 * Posts the phone number, password, username and code. On success it fills verifyCode, SID and
	 * the profile from the nested "user" object, and records the status in both requestStatus and
	 * statusOfRequest.
	 */
	public void registerStep2(String tag, Listener<UserPojo> resultDelivery, ErrorListener errorListener,
			String mobileNumber, String password, String userName, final String verifyCode) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("phoneNumber", mobileNumber);
		params.put("password", password);
		params.put("username", userName);
		params.put("verificationCode", verifyCode);
		// The language flag is "zh" when MiscUtils.isZn() is true and "en" otherwise;
		// registerbyEmail and register3rdParty send the same flag.
		params.put("local",MiscUtils.isZn()?"zh":"en");
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/register", params,null,new JsonParser_<UserPojo>() {

			@Override
			public UserPojo parseResponse_(JSONObject json) {
				
				requestStatus = isResponseOk(json);
				statusOfRequest = requestStatus;
				if (requestStatus == PojoParent.STATUS.SUCCESS) {
					try {
						// verifyCode and SID are set before the nested user is read. They keep
						// their values when getJSONObject("user") throws for a missing or
						// non-object "user"; that exception goes to setException and this is still
						// returned.
						UserPojo.this.verifyCode = json.optString("code");
						SID = json.optString("sid");
						UserPojo.this.json2pojo( json.getJSONObject("user"));
					} catch (Exception e) {
						setException(e);
					}
				}
				return UserPojo.this;
			}

			@Override
			public UserPojo parseResponse_(JSONArray json) {
				return null;
			}
		}, resultDelivery, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	/**
	 * Posts the phone number and code and keeps only the status, copied into requestStatus and
	 * statusOfRequest; no profile field changes.
	 */
	public void checkCode(String tag, Listener<UserPojo> resultDelivery, ErrorListener errorListener,
			String mobileNumber, String code) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("phoneNumber", mobileNumber);
		params.put("verificationCode", code);
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/veri-code?", params,null, new JsonParser_<UserPojo>() {

			@Override
			public UserPojo parseResponse_(JSONObject json) {
				
				requestStatus = isResponseOk(json);
				statusOfRequest = requestStatus;
				return UserPojo.this;
			}

			@Override
			public UserPojo parseResponse_(JSONArray json) {
				return null;
			}
		}, resultDelivery, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	/**
	 * openId, accessToken, expiresIn, provider, deviceId and the language flag are always put;
	 * expiresIn is sent as its decimal text, e.g. 7200 becomes "7200".
	 */
	public void register3rdParty(String tag, Listener<UserPojo> listener, ErrorListener errorListener,
			@NonNull String openID, @NonNull String accessToken, @NonNull long expiresIn,
			@NonNull PojoParent.ThirdPartyProviders provider,  String userName,  String profilePictureURL,
			 String phoneNumber,  String email,  GENDER gender) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("openId", openID);
		params.put("accessToken", accessToken);
		params.put("expiresIn", String.valueOf(expiresIn));
		params.put("provider", provider.value());
		params.put("deviceId", MiscUtils.getDeviceId());
		params.put("local", MiscUtils.isZn()?"zh":"en");
		// Each optional value is put only when non-null, so a missing value leaves its key out
		// rather than sending the text "null".
		if (userName != null) {
			params.put("username", userName);
		}
		if (profilePictureURL != null) {
			params.put("profileImage", profilePictureURL);
		}
		if (phoneNumber != null) {
			params.put("phoneNumber", phoneNumber);
		}
		if (email != null) {
			params.put("email", email);
		}
		if (gender != null) {
			params.put("gender", String.valueOf(gender.value()));
		}
		Set<String> sets = params.keySet();
		for(String s:sets){}
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/oauth2-login?", params,null,new JsonParser_<UserPojo>() {

			@Override
			public UserPojo parseResponse_(JSONObject json) {
				
				requestStatus = isResponseOk(json);
				statusOfRequest = requestStatus;
				// Only a SUCCESS reply sets SID and the profile. A JSONException here is only
				// printed, so this is still returned, possibly with SID set but the profile
				// unchanged.
				if (requestStatus == PojoParent.STATUS.SUCCESS) {
					try {
						SID = parseSID(json);
						json2pojo(json.getJSONObject("user"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return UserPojo.this;
			}

			@Override
			public UserPojo parseResponse_(JSONArray json) {
				return null;
			}
		}, listener,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	/**
	 * Posts email, password, username and the language flag. On SUCCESS the nested "user" fills
	 * this instance; on other statuses a toast may be shown from inside the parser, and this is
	 * returned on every path.
	 */
	public void registerbyEmail(String tag, Listener<UserPojo> listener, ErrorListener errorListener, String email,
			String password, String userName) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("password", password);
		params.put("username", userName);
		params.put("local", MiscUtils.isZn()?"zh":"en");
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/email-register", params,null, new JsonParser_<UserPojo>() {

			@Override
			public UserPojo parseResponse_(JSONObject json) {
				
				requestStatus = isResponseOk(json);
				statusOfRequest = requestStatus;
				if (requestStatus == PojoParent.STATUS.SUCCESS) {
					try {
						json2pojo(json.getJSONObject("user"));
					} catch (Exception e) {
						setException(e);
					}
				} else if (requestStatus == PojoParent.STATUS.EMAIL_UNVERIFIED) {
					// EMAIL_UNVERIFIED is shown with the email_already_exists string resource.
					UIHelper.toastMessage(AppContext.getContext(), R.string.email_already_exists);
				}
						else if(message !=null && !message.isEmpty()){
							UIHelper.toastMessage(AppContext.getContext(), message);
						}
				return UserPojo.this;
			}

			@Override
			public UserPojo parseResponse_(JSONArray json) {
				return null;
			}
		}, listener,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	/**
	 * Posts the code under "verificationCode", the number under "newPhoneNumber" and the password.
	 * The parser stores the status and parsed message in statusMessage.
	 */
	public void rebindPhoneNumber(String tag, Listener<UserPojo> resultDelivery, ErrorListener errorListener,
			@NonNull String verificationCode, @NonNull String mobileNumber, @NonNull String password) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("verificationCode", verificationCode);
		params.put("newPhoneNumber", mobileNumber);
		params.put("password", password);
		fetchAndParseResponse(tag, Request.Method.POST,
				"https://api.albumapp.example/api/user/rebind-phone-number?", params,null, new JsonParser_<UserPojo>() {

					@Override
					public UserPojo parseResponse_(JSONObject json) {
						
						requestStatus = isResponseOk(json);
						statusMessage.setMessage(parseMessage(json));
						statusMessage.setStatus(requestStatus);
						// json2pojo runs on the whole top-level reply whatever the status, so
						// every user field that is not at the top level becomes "" or 0 on this
						// instance.
						UserPojo.this.json2pojo(json);
						return UserPojo.this;
					}

					@Override
					public UserPojo parseResponse_(JSONArray json) {
						return null;
					}
				}, resultDelivery,new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						setException(error);
						errorListener.onErrorResponse(error);
					}
				});
	}

	/**
	 * Phone number and email are each sent only when non-null and may both be sent; password and
	 * deviceId are always put, and a HashMap accepts a null password value.
	 */
	public void login(String tag, Listener<UserPojo> listener, ErrorListener errorListener,
			String mobileNumber, String email, String password) {
		Map<String,String> params = new HashMap<String, String>();
		if (mobileNumber != null)
			params.put("phoneNumber", mobileNumber);
		if (email != null)
			params.put("email", email);
		params.put("password", password);
		params.put("deviceId", MiscUtils.getDeviceId());
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/login?", params,
				null,new JsonParser_<UserPojo>() {

					@Override
					public UserPojo parseResponse_(JSONObject json) {
						
						requestStatus = isResponseOk(json);
						// SID and the profile are read only on SUCCESS; other statuses return this
						// with only requestStatus changed.
						if (requestStatus == PojoParent.STATUS.SUCCESS) {
							try {
								SID = parseSID(json);
								UserPojo.this.json2pojo(json.getJSONObject("user"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						return UserPojo.this;
					}

					@Override
					public UserPojo parseResponse_(JSONArray json) {
						return null;
					}
				}, listener,new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						setException(error);
						errorListener.onErrorResponse(error);
					}
				});

	}

	public void logout(String tag, Listener<Boolean> listener, ErrorListener errorListener, String sid) {
		// Posts with no parameters; the parser returns true for SUCCESS and false for every other
		// status.
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/logout?", null,null, new JsonParser_<Boolean>() {

			@Override
			public Boolean parseResponse_(JSONObject json) {
				requestStatus = isResponseOk(json);
				return (requestStatus == PojoParent.STATUS.SUCCESS)?true:false;
			}

			@Override
			public Boolean parseResponse_(JSONArray json) {
				return null;
			}
		}, listener,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}




	/**
	 * Posts the old and new passwords. The status from parseStatus and the parsed message go into
	 * a new StatusMessage and are also left in requestStatus and message on this instance.
	 */
	public void changePassword(String tag, Listener<StatusMessage> listener, ErrorListener errorListener,
			String oldPwd,String newPwd) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("oldPassword", oldPwd);
		params.put("newPassword", newPwd);
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/password?", params,null, new JsonParser_<StatusMessage>() {

			@Override
			public StatusMessage parseResponse_(JSONObject json) {
				
				requestStatus =  parseStatus(json);
				message = parseMessage(json);
				StatusMessage msg = new StatusMessage();
				msg.setMessage(message);
				msg.setStatus(requestStatus);
				return msg;
			}

			@Override
			public StatusMessage parseResponse_(JSONArray json) {
				return null;
			}
		}, listener,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
		
	}

	/**
	 * Sends the phone number as a GET query. The reply's "code" goes into the StatusMessage
	 * through optInt, so it is 0 when absent or non-numeric.
	 */
	public void resetPasswordStep1(String tag, Listener<StatusMessage> listener, ErrorListener errorListener,
			String mobileNumber) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phoneNumber", mobileNumber));
		fetchAndParseResponse(tag, Request.Method.GET, "https://api.albumapp.example/api/reset-password?" + URLEncodedUtils.format(params,
				"UTF-8"), null,null, new JsonParser_<StatusMessage>() {

			@Override
			public StatusMessage parseResponse_(JSONObject json) {
				requestStatus =  parseStatus(json);
				message = parseMessage(json);
				StatusMessage msg = new StatusMessage();
				msg.setMessage(message);
				msg.setStatus(requestStatus);
				msg.setVerificationCode(json.optInt("code"));
				return msg;
			}

			@Override
			public StatusMessage parseResponse_(JSONArray json) {
				return null;
			}
		}, listener,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	/**
	 * Posts phone number, code and new password to the same path that resetPasswordStep1 queries
	 * with GET, and builds the same StatusMessage, including the "code" value.
	 */
	public void resetPasswordStep2(String tag, Listener<StatusMessage> listener, ErrorListener errorListener,
			String mobileNumber, String verificationCode,String newPassword) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("phoneNumber", mobileNumber);
		params.put("verificationCode", verificationCode);
		params.put("newPassword", newPassword);
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/reset-password?", params,null, new JsonParser_<StatusMessage>() {

			@Override
			public StatusMessage parseResponse_(JSONObject json) {
				requestStatus =  parseStatus(json);
				message = parseMessage(json);
				StatusMessage msg = new StatusMessage();
				msg.setMessage(message);
				msg.setStatus(requestStatus);
				msg.setVerificationCode(json.optInt("code"));
				return msg;
			}

			@Override
			public StatusMessage parseResponse_(JSONArray json) {
				return null;
			}
		}, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	/**
	 * Unlike the StatusMessage methods, this returns this and puts the status and message into its
	 * own statusMessage, where the listener has to read them.
	 */
	public void resetPasswordEmail(String tag, Listener<UserPojo> listener, ErrorListener errorListener, String email) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("email", email);
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/reset-password-email?", params,null, new JsonParser_<UserPojo>() {

			@Override
			public UserPojo parseResponse_(JSONObject json) {
				
				requestStatus = parseStatus(json);
				message = parseMessage(json);
				UserPojo.this.statusMessage.setMessage(message);
				UserPojo.this.statusMessage.setStatus(requestStatus);
				return UserPojo.this;
			}

			@Override
			public UserPojo parseResponse_(JSONArray json) {
				return null;
			}
		}, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	/**
	 * Same reply handling as resetPasswordEmail, but the email is posted to a different endpoint.
	 */
	public void resetEmail(String tag, Listener<UserPojo> listener, ErrorListener errorListener, String email) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("email", email);
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/rebind-email?", params,null, new JsonParser_<UserPojo>() {

			@Override
			public UserPojo parseResponse_(JSONObject json) {
				
				requestStatus = parseStatus(json);
				message = parseMessage(json);
				UserPojo.this.statusMessage.setMessage(message);
				UserPojo.this.statusMessage.setStatus(requestStatus);
				return UserPojo.this;
			}

			@Override
			public UserPojo parseResponse_(JSONArray json) {
				return null;
			}
		}, listener,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	/**
	 * Sends the versionCode argument as "clientAppid" and the fixed device name "Android" as a GET
	 * query.
	 */
	public void checkVersion(String tag, Listener<VersioinInfo> listener, ErrorListener errorListener, String versionCode) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientAppid", versionCode));
		params.add(new BasicNameValuePair("device", "Android"));
		fetchAndParseResponse(tag, Request.Method.GET, "https://api.albumapp.example/api/check_update?" + URLEncodedUtils.format(params,
				"UTF-8"), null,null, new JsonParser_<VersioinInfo>() {

			@Override
			public VersioinInfo parseResponse_(JSONObject json) {
				// info is created before the try, so a VersioinInfo is returned even when parsing
				// throws; the catch drops the exception and leaves whatever was already filled.
				VersioinInfo info = new VersioinInfo();
				try
				{
				requestStatus = parseStatus(json);
				if (requestStatus == PojoParent.STATUS.SUCCESS) {
					// updatable and the version details are read only on SUCCESS; each missing key
					// falls back to the default given in its opt call.
					info.updatable = json.optBoolean("updatable",false);
					JSONObject temp = json.optJSONObject("version");
					// Without a "version" object only updatable is set, and the other VersioinInfo
					// fields keep their initial values.
					if (temp != null) {
						info.appId = temp.optString("appid","4");
						info.detail = temp.optString("detail","");
						info.downloadURL = temp.optString("downloadURL","http://www.albumapp.example");
						info.forceUpdate = temp.optBoolean("force",false);
						info.releaseTime = temp.optString("releaseTime","");
						info.serverversion = temp.optString("version","");
					}
				} else
					info.updatable = false;
				}catch(Exception e)
				{
				}
				return info;
			}

			@Override
			public VersioinInfo parseResponse_(JSONArray json) {
				return null;
			}
		}, listener,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	public void getUserProfile(String tag, Listener<UserPojo> listener, ErrorListener errorListener, String userId) {
		// userId is appended to the path without encoding. The parser fills a new UserPojo, so
		// this instance is not touched, and it does not check the status, so an error reply still
		// gives a UserPojo with empty and zero fields.
		fetchAndParseResponse(tag, Request.Method.GET, "https://api.albumapp.example/api/user/" + userId, null,null, new JsonParser_<UserPojo>() {

			@Override
			public UserPojo parseResponse_(JSONObject json) {
				UserPojo pojo = new UserPojo();
				pojo.json2pojo(json);
				return pojo;
			}

			@Override
			public UserPojo parseResponse_(JSONArray json) {
				return null;
			}
		}, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	public void getMyProfile(String tag, Listener<UserPojo> resultDelivery, ErrorListener errorListener, String id) {
		// Appends id to the path and fills this instance from the whole reply, with the same
		// json2pojo rules and no status check.
		fetchAndParseResponse(tag, Request.Method.GET, "https://api.albumapp.example/api/user/details-" + id, null,null, new JsonParser_<UserPojo>() {

			@Override
			public UserPojo parseResponse_(JSONObject json) {
				return UserPojo.this.json2pojo(json);
			}

			@Override
			public UserPojo parseResponse_(JSONArray json) {
				return null;
			}
		}, resultDelivery,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	/**
	 * Each value is put only when non-null, so a null field is left out rather than cleared. The
	 * status and message go into statusMessage, and the nested "user" is applied only when it is
	 * present, so a failed edit leaves the local fields unchanged.
	 */
	public void editProfile(String tag, Listener<UserPojo> listener, ErrorListener errorListener,
			@NonNull String userName,@NonNull GENDER gender, String locationId,String email) {
		Map<String,String> params = new HashMap<String, String>();
		if (userName != null)
			params.put("username", userName);
		if (gender != null)
			params.put("gender", String.valueOf(gender.value()));
		if (email != null)
			params.put("email", email);
		if (locationId != null)
			params.put("locationId", locationId);
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/user/edit?", params,null, new JsonParser_<UserPojo>() {

			@Override
			public UserPojo parseResponse_(JSONObject json) {
				requestStatus = parseStatus(json);
				message = parseMessage(json);
				statusMessage.setMessage(message);
				statusMessage.setStatus(requestStatus);
				JSONObject jo = json.optJSONObject("user");
				if(jo != null)
					UserPojo.this.json2pojo(jo);
				return UserPojo.this;
			}

			@Override
			public UserPojo parseResponse_(JSONArray json) {
				return null;
			}
		}, listener,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	/**
	 * Sends paging values as a GET query, e.g. 20 and 10 give "fromIndex=20&limit=10".
	 */
	public void getFriends(String tag, Listener<List<UserPojo>> listener, ErrorListener errorListener,
			@NonNull int fromIndex,@NonNull int limit) {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("fromIndex", String.valueOf(fromIndex)));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		fetchAndParseResponse(tag, Request.Method.GET, "https://api.albumapp.example/api/friends?"
				+ URLEncodedUtils.format(params, "UTF-8"), null,null, new JsonParser_<List<UserPojo>>() {

			@Override
			public List<UserPojo> parseResponse_(JSONObject json) {
				// This endpoint is parsed only as an array body; an object body yields null.
				return null;
			}

			@Override
			public List<UserPojo> parseResponse_(JSONArray json) {
				List<UserPojo> listPojo = null;
				// The list is sized to the array. An entry that is not an object is skipped and
				// its JSONException is recorded, so the list can be shorter than the array, e.g. 5
				// elements with one bad entry give 4 users.
				if (json != null) {
					int size = json.length();
					listPojo = new ArrayList<UserPojo>(size);
					for (int i = 0; i < size; i++) {
						try {
							listPojo.add(new UserPojo().json2pojo(json.getJSONObject(i)));
						} catch (JSONException e) {
							setException(e);
						}
					}
				}
				return listPojo;
			}
		}, listener,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	public void searchUsers(String tag, Listener<List<UserPojo>> listener, ErrorListener errorListener,
			@NonNull String userNameORMobileORemail) {
		// The search text goes through encodeToUTF8 into the q parameter. The reply is parsed like
		// getFriends: an array gives a list, an object gives null.
		fetchAndParseResponse(tag, Request.Method.GET, "https://api.albumapp.example/api/user/search?q=" + encodeToUTF8(userNameORMobileORemail)
				, null,null, new JsonParser_<List<UserPojo>>() {

			@Override
			public List<UserPojo> parseResponse_(JSONObject json) {
				return null;
			}

			@Override
			public List<UserPojo> parseResponse_(JSONArray json) {
				List<UserPojo> listPojo = null;
				if (json != null) {
					int size = json.length();
					listPojo = new ArrayList<UserPojo>(size);
					for (int i = 0; i < size; i++) {
						try {
							listPojo.add(new UserPojo().json2pojo(json.getJSONObject(i)));
						} catch (JSONException e) {
							setException(e);
						}
					}
				}
				return listPojo;
			}
		}, listener,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	public void AddFriend(String tag, Listener<StatusMessage> listener, ErrorListener errorListener,
			@NonNull long friendId, String message) {
		Map<String,String> params = new HashMap<String, String>();
		// A null or empty message becomes a single space, e.g. "" becomes " ", so the "message"
		// key is always posted; any other text is sent unchanged.
		if(TextUtils.isEmpty(message))
			message = " ";
		params.put("friendId", String.valueOf(friendId));
		if (message != null)
			params.put("message", message);
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/friend-request?", params,null, new JsonParser_<StatusMessage>() {

			@Override
			public StatusMessage parseResponse_(JSONObject json) {
				// The status and message are both kept in the inherited fields and copied into the
				// returned StatusMessage.
				requestStatus = parseStatus(json);
				UserPojo.this.message = parseMessage(json);
				StatusMessage sMessage = new StatusMessage();
				sMessage.setStatus(requestStatus);
				sMessage.setMessage(UserPojo.this.message);
				return sMessage;
			}

			@Override
			public StatusMessage parseResponse_(JSONArray json) {
				return null;
			}
		}, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	/**
	 * This never yields null: an object body gives an empty list, and an array body gives one
	 * FriendPojo per object entry, skipping entries that fail.
	 */
	public void viewFriendRequests(String tag, Listener<List<FriendPojo>> listener, ErrorListener errorListener) {
		fetchAndParseResponse(tag, Request.Method.GET, "https://api.albumapp.example/api/friend-requests?", null,null, new JsonParser_<List<FriendPojo>>() {

			@Override
			public List<FriendPojo> parseResponse_(JSONObject json) {
				return new ArrayList<FriendPojo>(0);
			}

			@Override
			public List<FriendPojo> parseResponse_(JSONArray json) {
				List<FriendPojo> listPojo = new ArrayList<FriendPojo>(0);
				if (json != null) {
					int size = json.length();
					listPojo = new ArrayList<FriendPojo>(size);
					for (int i = 0; i < size; i++) {
						try {
							listPojo.add(new FriendPojo().json2pojo(json.getJSONObject(i)));
						} catch (JSONException e) {
							setException(e);
						}
					}
				}
				return listPojo;
			}
		}, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	public void getRecommendedFriends(String tag, Listener<List<UserPojo>> listener,
			ErrorListener errorListener,
			final int fromIndex,final int size){
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("fromIndex", String.valueOf(fromIndex)));
		params.add(new BasicNameValuePair("size", String.valueOf(size)));
		// Dereferences AppContext.getUserPojo(), which must be non-null when this is called; its
		// userId is sent with fromIndex and size.
		params.add(new BasicNameValuePair("userId", String.valueOf(AppContext.getUserPojo().userId)));
		fetchAndParseResponse(tag, Request.Method.GET, "https://api.albumapp.example/api/get-recommend-friends?"
				+ URLEncodedUtils.format(params, "UTF-8"), null,null, new JsonParser_<List<UserPojo>>() {

			@Override
			public List<UserPojo> parseResponse_(JSONObject jsonObj) {
				// The status and message go into statusMessage before the list is built, so they
				// are set even when "users" is missing and an empty list comes back.
				statusMessage.setStatus(parseStatus(jsonObj));
				statusMessage.setMessage(parseMessage(jsonObj));
				List<UserPojo> listPojo = new ArrayList<UserPojo>(0);
				if (jsonObj != null) {
					JSONArray json = jsonObj.optJSONArray("users");
					if (json != null) {
						// This local size is the array length and shadows the page-size parameter
						// of the same name.
						int size = json.length();
						listPojo = new ArrayList<UserPojo>(size);
						for (int i = 0; i < size; i++) {
							try {
								listPojo.add(new UserPojo().json2pojo(json.getJSONObject(i)));
							} catch (JSONException e) {
								setException(e);
							}
						}
					}
				}
				return listPojo;
			}

			@Override
			public List<UserPojo> parseResponse_(JSONArray json) {
				// An array body at the top level gives an empty list, never null.
				return new ArrayList<UserPojo>(0);
			}
		}, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	public void getFriendsByTag(String tag, Listener<List<UserPojo>> listener,
								ErrorListener errorListener,
								final String tagId){
		// Sends tagId as given together with the current user's id from AppContext, which has to
		// be set; the reply is read from "users" the same way as in getRecommendedFriends.
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tagId", tagId));
		params.add(new BasicNameValuePair("userId", String.valueOf(AppContext.getUserPojo().userId)));
		fetchAndParseResponse(tag, Request.Method.GET, "https://api.albumapp.example/api/get-friends-by-tag?"
				+ URLEncodedUtils.format(params, "UTF-8"), null,null, new JsonParser_<List<UserPojo>>() {

			@Override
			public List<UserPojo> parseResponse_(JSONObject jsonObj) {
				statusMessage.setStatus(parseStatus(jsonObj));
				statusMessage.setMessage(parseMessage(jsonObj));
				List<UserPojo> listPojo = new ArrayList<UserPojo>(0);
				if (jsonObj != null) {
					JSONArray json = jsonObj.optJSONArray("users");
					if (json != null) {
						int size = json.length();
						listPojo = new ArrayList<UserPojo>(size);
						for (int i = 0; i < size; i++) {
							try {
								listPojo.add(new UserPojo().json2pojo(json.getJSONObject(i)));
							} catch (JSONException e) {
								setException(e);
							}
						}
					}
				}
				return listPojo;
			}

			@Override
			public List<UserPojo> parseResponse_(JSONArray json) {
				return new ArrayList<UserPojo>(0);
			}
		}, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	public void getFriendsTag(String tag, Listener<List<FriendPojo>> listener,
			ErrorListener errorListener
			){
		// Reads the current user's id from AppContext. The reply's "tags" array becomes FriendPojo
		// entries, and no status or message is recorded.
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userId", String.valueOf(AppContext.getUserPojo().userId)));
		fetchAndParseResponse(tag, Request.Method.GET, "https://api.albumapp.example/api/get-contacts-tags?"
				+ URLEncodedUtils.format(params, "UTF-8"), null,null, new JsonParser_<List<FriendPojo>>() {

			@Override
			public List<FriendPojo> parseResponse_(JSONObject jsonObj) {
				// A null reply, a missing "tags" array or an array body all give an empty list.
				List<FriendPojo> listPojo = new ArrayList<FriendPojo>(0);
				if (jsonObj != null) {
					JSONArray json = jsonObj.optJSONArray("tags");
					if (json != null) {
						int size = json.length();
						listPojo = new ArrayList<FriendPojo>(size);
						for (int i = 0; i < size; i++) {
							try {
								listPojo.add(new FriendPojo().json2pojo(json.getJSONObject(i)));
							} catch (JSONException e) {
								setException(e);
							}
						}
					}
				}
				return listPojo;
			}

			@Override
			public List<FriendPojo> parseResponse_(JSONArray json) {
				return new ArrayList<FriendPojo>(0);
			}
		}, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	@NonNull
	public void setFriendTag(String tag, Listener<StatusMessage> listener, ErrorListener errorListener,
							 String tagId, @NonNull String tagName, @NonNull Long[] userIds) {
		// tagId is put only when non-null; tagName and the userIds text from
		// arrayToStringArray(...).toString() are always posted.
		Map<String,String> params = new HashMap<String, String>();
		if (tagId != null) {
			params.put("tagId", tagId);
		}
		params.put("tagName", tagName);
		params.put("userIds", arrayToStringArray(userIds).toString());


		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/set-friend-tag?", params,null, new JsonParser_<StatusMessage>() {

			@Override
			public StatusMessage parseResponse_(JSONObject json) {

				// This local StatusMessage shadows the inherited message field, so this parser
				// leaves requestStatus and message on this instance untouched.
				StatusMessage message = new StatusMessage();
				message.setStatus(parseStatus(json));
				message.setMessage(parseMessage(json));
				return message;
			}

			@Override
			public StatusMessage parseResponse_(JSONArray json) {
				return null;
			}
		}, listener,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	/**
	 * Posts tagId as its decimal text and returns a new StatusMessage without touching this
	 * instance's fields.
	 */
	public void deleteFriendTag(String tag, Listener<StatusMessage> listener, ErrorListener errorListener, @NonNull long tagId) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("tagId", String.valueOf(tagId));

		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/delete-friends-tag?", params,null, new JsonParser_<StatusMessage>() {

			@Override
			public StatusMessage parseResponse_(JSONObject json) {

				StatusMessage message = new StatusMessage();
				message.setStatus(parseStatus(json));
				message.setMessage(parseMessage(json));
				return message;
			}

			@Override
			public StatusMessage parseResponse_(JSONArray json) {
				return null;
			}
		}, listener,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	public void AcceptRejectFriendRequest(String tag, Listener<StatusMessage> listener,
			ErrorListener errorListener, @NonNull long requestId,String remak/*nullable*/,
			@NonNull boolean isAccept) {
		// remark is posted only when non-null. op is "accept" when isAccept is true and "refuse"
		// otherwise, and requestId is placed in the path, not in the parameters.
		Map<String,String> params = new HashMap<String, String>();
		if (remak != null)
			params.put("remark", remak);
		params.put("op", isAccept?"accept":"refuse");
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/friend-request/" + "/" + requestId, params,null, new JsonParser_<StatusMessage>() {

					@Override
					public StatusMessage parseResponse_(JSONObject json) {

						// The status and message are stored on this instance and then copied into
						// the returned StatusMessage.
						requestStatus = parseStatus(json);
						UserPojo.this.message = parseMessage(json);
						StatusMessage message = new StatusMessage();
						message.setStatus(requestStatus);
						message.setMessage(UserPojo.this.message);
						return message;
					}

					@Override
					public StatusMessage parseResponse_(JSONArray json) {
						return null;
					}
				}, listener,new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						setException(error);
						errorListener.onErrorResponse(error);
					}
				});
	}

	public void deleteFriend(String tag, Listener<StatusMessage> listener,
			ErrorListener errorListener, @NonNull long friendId) {
		// Posts friendId as decimal text; the reply is handled like AcceptRejectFriendRequest.
		Map<String,String> params = new HashMap<String, String>();
		params.put("friendId", String.valueOf(friendId));
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/friend/del-friend?", params,null, new JsonParser_<StatusMessage>() {

			@Override
			public StatusMessage parseResponse_(JSONObject json) {
				
				requestStatus = parseStatus(json);
				UserPojo.this.message = parseMessage(json);
				StatusMessage message = new StatusMessage();
				message.setStatus(requestStatus);
				message.setMessage(UserPojo.this.message);
				return message;
			}

			@Override
			public StatusMessage parseResponse_(JSONArray json) {
				return null;
			}
		}, listener,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	public void MakeRemarkOnFriend(String tag, Listener<StatusMessage> listener,
			ErrorListener errorListener, @NonNull long friendId,
			@NonNull String remark) {
		// friendId and remark are both always posted; the status and message are stored on this
		// instance and returned in a new StatusMessage.
		Map<String,String> params = new HashMap<String, String>();
		params.put("friendId", String.valueOf(friendId));
		params.put("remark", remark);
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/friend/remark?", params,null, new JsonParser_<StatusMessage>() {

			@Override
			public StatusMessage parseResponse_(JSONObject json) {
				requestStatus = parseStatus(json);
				UserPojo.this.message = parseMessage(json);
				StatusMessage message = new StatusMessage();
				message.setStatus(requestStatus);
				message.setMessage(UserPojo.this.message);
				return message;
			}

			@Override
			public StatusMessage parseResponse_(JSONArray json) {
				return null;
			}
		}, listener,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	public void searchUsersByPhoneNumbers(String tag,
			Listener<List<UserPojo>> listener, ErrorListener errorListener,
			@NonNull long[] phoneNumbers) {
		// With an empty array no request is made, and neither listener is ever called.
		if(phoneNumbers.length>0){
			StringBuilder sb = new StringBuilder();
			for (long id : phoneNumbers) {
				// Each number is followed by a comma, and the last comma is then removed, e.g.
				// {1380, 1390} gives "1380,1390"; the length check guarantees there is a comma to
				// remove.
				sb.append(id+",");
			}
			sb.deleteCharAt(sb.length() - 1);
			Map<String,String> params = new HashMap<String, String>();
			params.put("phoneNumbers", sb.toString());
			// The same joined list is put both in the query string and in the parameter map.
			String url = "https://api.albumapp.example/api/get-users?phoneNumbers=" + sb.toString();
			fetchAndParseResponse(tag, Request.Method.GET, url, params, null,new JsonParser_<List<UserPojo>>() {

						@Override
						public List<UserPojo> parseResponse_(JSONObject json) {
							
							requestStatus = parseStatus(json);
							message = parseMessage(json);
							List<UserPojo> listPojo = new ArrayList<UserPojo>();

							// A missing "users" array gives an empty list, never null; failed
							// entries are skipped and recorded.
							JSONArray jar = json.optJSONArray("users");
							if (jar != null) {
								int size = jar.length();
								listPojo = new ArrayList<UserPojo>(size);
								for (int i = 0; i < size; i++) {
									try {
										listPojo.add(new UserPojo().json2pojo(jar
												.getJSONObject(i)));
									} catch (JSONException e) {
										setException(e);
									}
								}
							}
							return listPojo;
						}

						@Override
						public List<UserPojo> parseResponse_(JSONArray json) {
							System.err.println("");
							// An array body at the top level gives an empty list after printing an
							// empty line to standard error.
							return new ArrayList<UserPojo>();
						}
					}, listener,new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							setException(error);
							errorListener.onErrorResponse(error);
						}
					});
		}
	
	}

	public void setTimelineBGimage(String tag, Listener<StatusMessage> listener, ErrorListener errorListener,
			@NonNull String timelineBG) {
		// Posts the image URL as "imageUrl"; the returned StatusMessage carries the reply's
		// "bgImageUrl", which is "" when absent.
		Map<String,String> params = new HashMap<String, String>();
		params.put("imageUrl", timelineBG);
		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/setting/set-timeline-image?", params,null, new JsonParser_<StatusMessage>() {

			@Override
			public StatusMessage parseResponse_(JSONObject json) {
				requestStatus =  parseStatus(json);
				message = parseMessage(json);
				StatusMessage msg = new StatusMessage();
				msg.setMessage(message);
				msg.setStatus(requestStatus);
				msg.setBgImageUrl(json.optString("bgImageUrl"));
				return msg;
			}

			@Override
			public StatusMessage parseResponse_(JSONArray json) {
				return null;
			}
		}, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	public void getTimelineBGimage(String tag, Listener<StatusMessage> listener, ErrorListener errorListener,
			@NonNull String timelineBG) {
		// Queries with GET and no parameters, and builds the same StatusMessage as
		// setTimelineBGimage, including bgImageUrl.
		fetchAndParseResponse(tag, Request.Method.GET, "https://api.albumapp.example/api/setting/get-timeline-image?", null,null, new JsonParser_<StatusMessage>() {

			@Override
			public StatusMessage parseResponse_(JSONObject json) {
				requestStatus =  parseStatus(json);
				message = parseMessage(json);
				StatusMessage msg = new StatusMessage();
				msg.setMessage(message);
				msg.setStatus(requestStatus);
				msg.setBgImageUrl(json.optString("bgImageUrl"));
				return msg;
			}

			@Override
			public StatusMessage parseResponse_(JSONArray json) {
				return null;
			}
		}, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});

	}

	/**
	 * With a null afterTime no filter is sent and the URL ends in "?". Otherwise the date passes
	 * through formatISO8601GMTDate and is then URL-encoded.
	 */
	public void getUpdateCountOfMyAlbumNotification(String tag, Listener<StatusMessage> listener,
			ErrorListener errorListener, Date afterTime/*nullable*/) {
		String url =	"https://api.albumapp.example/api/has-my-album-msg?";
		if(afterTime!=null)
			url  = url + "afterTime="+encodeToUTF8(formatISO8601GMTDate(afterTime));
		fetchAndParseResponse(tag, Request.Method.GET,url, null,null, new JsonParser_<StatusMessage>() {

			@Override
			public StatusMessage parseResponse_(JSONObject json) {
				requestStatus =  parseStatus(json);
				message = parseMessage(json);
				StatusMessage msg = new StatusMessage();
				msg.setMessage(message);
				msg.setStatus(requestStatus);
				// msgCount comes from optInt, so a missing or non-numeric count reads as 0.
				msg.setMsgCount(json.optInt("msgCount"));
				return msg;
			}

			@Override
			public StatusMessage parseResponse_(JSONArray json) {
				return null;
			}
		}, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	public void getUpdateCountOfFriendAlbumNotification(String tag, Listener<StatusMessage> listener,
			ErrorListener errorListener, Date afterTime/*nullable*/) {
		// Builds its URL like getUpdateCountOfMyAlbumNotification: with a null afterTime the URL
		// ends in "?"; otherwise the ISO-8601 GMT date is URL-encoded into afterTime.
		String url =	"https://api.albumapp.example/api/has-friend-album-msg?";
		if(afterTime!=null)
			url  = url + "afterTime="+encodeToUTF8(formatISO8601GMTDate(afterTime));
		fetchAndParseResponse(tag, Request.Method.GET,url, null,null, new JsonParser_<StatusMessage>() {

			@Override
			public StatusMessage parseResponse_(JSONObject json) {
				requestStatus =  parseStatus(json);
				message = parseMessage(json);
				StatusMessage msg = new StatusMessage();
				msg.setMessage(message);
				msg.setStatus(requestStatus);
				msg.setMsgCount(json.optInt("msgCount"));
				return msg;
			}

			@Override
			public StatusMessage parseResponse_(JSONArray json) {
				return null;
			}
		}, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}

	public void getYears(String tag, Listener<String[]> listener, ErrorListener errorListener, long optionalUserId) {
		
		String url = "";
		// -1 means no user filter; any other value, including 0, is appended as userId.
		if(optionalUserId!=-1)
		{
			url="https://api.albumapp.example/api/timeline/years?"+"userId="+ optionalUserId;
		}else{
			url = "https://api.albumapp.example/api/timeline/years?";
		}
		fetchAndParseResponse(tag, Request.Method.GET,url, null, null,new JsonParser_<String[]>() {

			@Override
			public String[] parseResponse_(JSONObject json) {
				// stAr stays null when the reply has no "years" array. An entry that getString
				// rejects leaves a null slot after its stack trace is printed.
				String[]	stAr = null;
				requestStatus =  parseStatus(json);
				JSONArray jar = json.optJSONArray("years");
				if (jar != null) {
					int size = jar.length();
					stAr = new String[size];
					for (int i = 0; i < size; i++) {
						try {
							stAr[i] = jar.getString(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					}
				}
				return stAr;
			}

			@Override
			public String[] parseResponse_(JSONArray json) {
				return null;
			}
		}, listener, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
	}
	
	public void uploadUserProfileImage(String tag,File file,final Listener<UserPojo> resultDelivery,final ErrorListener errorListener,MultipartProgressListener progListener){
		// Sends the file through the inherited uploadFile under the part name "image" and parses
		// the raw String reply here instead of going through a JsonParser_.
		super.uploadFile(tag,"https://api.albumapp.example/api/user/profileImage?", file,"image", null, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// getString throws when "status" is missing; the outer catch then reports the
					// exception wrapped in a VolleyError.
					String status = json.getString("status");
					if(status.equals(PojoParent.STATUS.SUCCESS.value()))
					{
						// profileImage is updated before the listener runs. The local file is
						// deleted only after resultDelivery returns and only on success, so on
						// failure the file is kept.
						UserPojo.this.profileImage = json.getString("url");
						resultDelivery.onResponse(UserPojo.this);
						try {
							file.delete();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}else
					{
						// A non-success status is reported as a VolleyError with a fixed message
						// text.
						errorListener.onErrorResponse(new VolleyError("上传失败"));
					}
				} catch (Exception ex) {
					// This catch also receives anything resultDelivery.onResponse throws, which
					// then also goes to errorListener.
					ex.printStackTrace();
					errorListener.onErrorResponse(new VolleyError(ex));
				}
				
			}

		}, errorListener,progListener);
	}

	public void submitPushDeviceToken(String tag,Listener<UserPojo> resultDelivery,ErrorListener errorListener,@NonNull String deviceToken)
	{
		Map<String,String> params = new HashMap<String, String>();
		// Posts the token under "xgDeviceToken". statusMessage is updated only on SUCCESS, so
		// after a failure it still holds the previous request's values.
		params.put("xgDeviceToken", deviceToken);

		fetchAndParseResponse(tag, Request.Method.POST, "https://api.albumapp.example/api/xgDeviceToken?", params,null, new JsonParser_<UserPojo>() {

			@Override
			public UserPojo parseResponse_(JSONObject json) {
				requestStatus = isResponseOk(json);
				if(requestStatus == PojoParent.STATUS.SUCCESS){
					statusMessage.setMessage(parseMessage(json));
					statusMessage.setStatus(requestStatus);
				}
				return UserPojo.this;
			}

			@Override
			public UserPojo parseResponse_(JSONArray json) {
				return null;
			}
		}, resultDelivery,new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				setException(error);
				errorListener.onErrorResponse(error);
			}
		});
		
	}
	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XOR of its high and low halves, e.g. userId
		// 4294967297 (high 1, low 1) folds to 0, and then mixes that into 31 times the parent's
		// hash.
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (int) (userId ^ (userId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Two UserPojo instances, including subclass instances through instanceof, are equal
		// exactly when their userId values match; no other field is compared.
		if (this == obj)
			return true;
		if (!(obj instanceof UserPojo))
			return false;
		UserPojo other = (UserPojo) obj;
		if (userId != other.userId)
			return false;
		return true;
	}

}
