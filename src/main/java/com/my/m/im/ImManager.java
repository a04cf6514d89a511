/*
 * A lazily created singleton that forwards to the IM kit instance for the app context. It logs
 * into IM with the signed-in user's id and reports the login state and the unread count.
 */
package com.my.m.im;

import com.im.kit.IMKit;
import com.lf.app.App;
import com.my.m.user.UserManager;

public class ImManager {
    public static final String FEEDBACK_ID = "feedback";
    private static ImManager mInstance;

    public static ImManager getInstance() {
        if (mInstance == null) {
            mInstance = new ImManager();
        }
        return mInstance;
    }

    public IMKit getIMKit() {
        return IMKit.getInstance(App.mContext);
    }

    public void login() {
        // When no user is signed in this does nothing, so an early call is harmless; UserManager
        // calls it again after each sign-in.
        if (UserManager.getInstance().isLogin()) {
            getIMKit().login(UserManager.getInstance().getUser().getId());
        }
    }

    public boolean isLoginIM() {
        return getIMKit().isLogin();
    }

    public int getUnReadMsg() {
        return getIMKit().getUnreadCount();
    }

    public void logout() {
        getIMKit().logout();
    }
}
