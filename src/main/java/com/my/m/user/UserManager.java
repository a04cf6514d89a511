/*
 * Holds the signed-in user and sends every account request to the app host. Each request goes
 * through post, which builds a task that uses the shared cookie file, parses the body into
 * Result<User> and passes the result, or null, to a callback. Successful answers lead to signIn or
 * signOut. These update the user, the stored "user_id" preference, the per-user loaders and IM,
 * and then broadcast an action with the status extra. newTask and newSelectTask are also used by
 * the loaders, so their requests carry the same session.
 */
package com.my.m.user;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lf.app.App;
import com.lf.controler.tools.GsonUtil;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.lf.controler.tools.download.helper.Result;
import com.my.app.R;
import com.my.m.im.ImManager;
import com.my.m.permission.UserPermissionsLoader;
import com.my.monitor.camera.MCameraLoader;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

// Keeps the signed-in user in memory; the session lives in the shared cookie file.
public class UserManager {
    private static UserManager mInstance;
    private User mUser;

    public static UserManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserManager();
        }
        return mInstance;
    }

    /**
     * The context is ignored, and both overloads return the same instance.
     */
    public static UserManager getInstance(Context context) {
        return getInstance();
    }

    private static File cookieFile() {
        // One file in the app's private files directory holds the session cookie for every task
        // built by newTask.
        return new File(App.mContext.getFilesDir(), "cookie");
    }

    public static DownloadCheckTask newTask(String path) {
        DownloadCheckTask task = new DownloadCheckTask();
        task.mIsSimple = true;
        // The path is appended directly to the host from the string resource, which is why callers
        // pass paths that start with a slash, such as "/user/login".
        task.mUrl = App.mContext.getString(R.string.app_host) + path;
        task.cookiePath = cookieFile().getPath();
        task.cookieStatus = 2;
        LoadUtils.addUniversalParam(App.mContext, task);
        return task;
    }

    public static DownloadCheckTask newSelectTask(String path) {
        DownloadCheckTask task = newTask(path);
        // Adds method=select on top of newTask; the list loaders in this code use this form for
        // their reads.
        task.addParams("method", "select");
        return task;
    }

    public boolean isLogin() {
        // Login state is only the in-memory user. After a restart it stays false until autoLogin
        // succeeds, even if a cookie remains on disk.
        return mUser != null;
    }

    public User getUser() {
        return mUser;
    }

    public boolean isCookieExist() {
        // A missing file reports a length of 0, so this is false both when there is no file and
        // when the file is empty.
        return cookieFile().length() > 0;
    }

    public void login(String token) {
        post("/user/login", Collections.singletonMap("token", token), result -> {
            if (isOk(result)) {
                // The server's is_new flag chooses the register action instead of the login
                // action. signIn sends the combined register-and-login action in either case.
                signIn(result.data, result.data.is_new ? getRegistAction() : getLoginAction());
            } else {
                toast(result);
            }
        });
    }

    public void autoLogin() {
        // Without a stored cookie there is no session to resume, so no request is made.
        if (!isCookieExist()) {
            return;
        }
        post("/user/autoLogin", new HashMap<>(), result -> {
            if (isOk(result)) {
                signIn(result.data, getLoginAction());
            } else if (result != null) {
                cookieFile().delete();
            }
        });
    }

    public void updateIcon(String url) {
        post("/user/update", Collections.singletonMap("icon_url", url), result -> {
            if (isOk(result)) {
                // The server returns the updated user, which replaces the cached one. Listeners
                // learn of it through the login action with a true status, and permissions are
                // reloaded.
                mUser = result.data;
                send(new Intent(getLoginAction()).putExtra("baseloader_status", true));
                UserPermissionsLoader.getInstance().refreshResource(FenYeMapLoader2.mEmptyLoadParam);
            } else {
                toast(result);
            }
        });
    }

    public void logout() {
        // The local sign-out runs for any answer, including a null result.
        post("/user/logout", new HashMap<>(), result -> signOut(getActionLogout()));
    }

    public void cancelAccount() {
        post("/user/cancel", new HashMap<>(), result -> {
            if (isOk(result)) {
                // Unlike logout, cancelling the account clears local state only when the server
                // confirms; otherwise the server's message is shown.
                signOut(getCancelAction());
            } else {
                toast(result);
            }
        });
    }

    private void signIn(User user, String action) {
        // The user is stored before the broadcasts and before the IM login, because receivers and
        // ImManager.login read isLogin and getUser.
        mUser = user;
        App.getSharedPreferences().edit().putString("user_id", user.getId()).apply();
        send(new Intent(getRegistAndLoginAction()).putExtra("baseloader_status", true));
        send(new Intent(action).putExtra("baseloader_status", true));
        UserPermissionsLoader.getInstance().refreshResource(FenYeMapLoader2.mEmptyLoadParam);
        ImManager.getInstance().login();
    }

    private void signOut(String action) {
        // The cookie goes first so that no later request reuses the session. Releasing the
        // per-user loaders drops their singletons, so the next user starts with empty ones. The
        // broadcast is sent last, once all state is cleared.
        cookieFile().delete();
        mUser = null;
        App.getSharedPreferences().edit().remove("user_id").apply();
        UserPermissionsLoader.getInstance().release();
        MCameraLoader.getInstance().release();
        ImManager.getInstance().logout();
        send(new Intent(action).putExtra("baseloader_status", true));
    }

    private static boolean isOk(Result<User> result) {
        return result != null && result.isOk();
    }

    private void toast(Result<User> result) {
        // A null result shows a fixed fallback text; otherwise the server's own message is shown.
        Toast.makeText(App.mContext, result == null ? "网络错误" : result.message, Toast.LENGTH_SHORT).show();
    }

    private void send(Intent intent) {
        App.mContext.sendBroadcast(intent);
    }

    // The callback gets null when the answer failed to arrive.
    private void post(String path, Map<String, String> params, Consumer<Result<User>> callback) {
        // The error argument is not read. A null or malformed body makes fromJson return null or
        // throw, and both cases leave a null result for the callback.
        newTask(path).requestAsync(params, (body, error) -> {
            Result<User> result = null;
            try {
                // The anonymous TypeToken subclass keeps the generic type, so the data field is
                // parsed as a User and not as a map.
                result = GsonUtil.getGson().fromJson(body, new TypeToken<Result<User>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.accept(result);
        });
    }

    public String getActionLogout() {
        // These action strings are fixed, and a receiver must register for the exact string to get
        // the matching broadcast.
        return "com.my.user.logout";
    }

    public String getRegistAndLoginAction() {
        return "com.my.user.regist_and_login";
    }

    public String getRegistAction() {
        return "com.my.user.regist";
    }

    public String getLoginAction() {
        return "com.my.user.login";
    }

    public String getCancelAction() {
        return "com.my.user.cancel";
    }
}
