/*
 * Requests a remote-control session id from the app host and keeps it in session_id on a shared
 * instance. initDownloadTask builds the request with the common parameters and a cookie file under
 * the app's files directory. parse reads the JSON reply: status "ok" stores data.session_id and
 * returns "OK", and any other status clears session_id and returns the server's message.
 */
package com.my.remote;

import android.content.Context;

import com.lf.app.App;
import com.lf.controler.tools.download.DownloadCheckTask;
import com.lf.controler.tools.download.helper.LoadUtils;
import com.lf.controler.tools.download.helper.NetLoader;
import com.my.app.R;

import java.io.File;

import org.json.JSONObject;

public class RemoteSessionLoader extends NetLoader {
  public static RemoteSessionLoader mInstance;
  public String session_id;

  public static RemoteSessionLoader getInstance() {
    if (mInstance == null) {
      mInstance = new RemoteSessionLoader(App.mContext);
    }
    return mInstance;
  }

  public RemoteSessionLoader(Context context) {
    super(context);
  }

  /**
   * On malformed JSON or a missing key, the exception's text is returned. Whether session_id was
   * cleared first depends on where parsing failed.
   */
  @Override
  public String parse(String content, Object... s) {
    try {
      JSONObject json = new JSONObject(content);
      String status = json.getString("status");
      if ("ok".equals(status)) {
        session_id = json.getJSONObject("data").getString("session_id");
        return "OK";
      } else {
        session_id = "";
        return json.getString("message");
      }
    } catch (Exception e) {
      e.printStackTrace();
      return e.toString();
    }
  }

  @Override
  public DownloadCheckTask initDownloadTask() {
    DownloadCheckTask checkTask = new DownloadCheckTask();
    checkTask.mIsSimple = true;
    checkTask.mUrl = getContext().getString(R.string.app_host)
        + "/im/remoteControl/getSessionId";
    LoadUtils.addUniversalParam(getContext(), checkTask);
    checkTask.cookiePath = App.mContext.getFilesDir() + File.separator + "cookie";
    checkTask.cookieStatus = 2;
    return checkTask;
  }
}
