// Stand-in for the JiGuang share SDK: its third-party sign-in services can't be reached here.
package cn.jiguang.share.android.api;

public class JShareInterface {
    // No platform is ever authorized here, so there is nothing to clear; the listener hears it is done.
    public static void removeAuthorize(String platformName, AuthListener listener) {
        if (listener != null) {
            listener.onComplete(new Platform(platformName), Platform.ACTION_REMOVE_AUTHORIZING, null);
        }
    }
}
