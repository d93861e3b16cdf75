/* Stand-in for the ShareSDK social sign-in and share library (see cn.sharesdk.framework.ShareSDK): customises the authorisation page, which the stand-in never shows. */
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {
    public void onCreate() {
    }

    public void hideShareSDKLogo() {
    }
}
