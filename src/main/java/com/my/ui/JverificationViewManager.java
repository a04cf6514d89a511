/*
 * Builds the full-screen portrait one-tap login page configuration for the JVerification SDK,
 * adding a title, an agreement link and a change-number link as custom views. The SDK's own views
 * can only be reached after the page is shown, so a delayed runnable searches the page's view tree
 * by text. It places the agreement link under the privacy line and covers the login button with a
 * click-catching mask until the privacy check box is ticked. The class also holds a JShare auth
 * listener that closes the login page and opens LoginResultActivity with either a token or an
 * error.
 */
package com.my.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.auth.activity.LoginResultActivity;
import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.utils.Logger;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;

import com.lf.controler.tools.Config;
import com.lf.view.tools.activity.WebActivity;
import com.my.m.R;

public class JverificationViewManager {

  private static final String TAG = "ccc";
  private Context mContext;

  public JverificationViewManager(Context context) {
    mContext = context;
  }

  /**
   * Custom views are created with the given context, while dp sizes are converted through
   * mContext.
   */
  public JVerifyUIConfig getFullScreenPortraitConfig(Context context) {
    JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();

    //slogan设置==========
    builder.setSloganTextColor(context.getResources().getColor(R.color.module_1_text_3));
    builder.setSloganTextSize(14);
    builder.setSloganOffsetY(190);
    //设置号码栏==========
    builder.setNumberColor(context.getResources().getColor(R.color.module_1_text_6));
    builder.setLogoOffsetY(46);
    builder.setNumFieldOffsetY(220);
    builder.setLogoWidth(60);
    builder.setLogoHeight(60);
    builder.setPrivacyState(false);

    //logo设置==========
    builder.setLogoImgPath("ic_launcher"); //logo图片路径
    builder.setNavTransparent(true);
    builder.setNavReturnImgPath("back_light");

    //登陆按钮相关==========
    builder.setCheckedImgPath(null);
    builder.setLogBtnImgPath("button_5_bg");     //登录按钮图片
    builder.setLogBtnTextColor(context.getResources().getColor(R.color.button_1_text_normal));  //登录按钮文字颜色
    builder.setLogBtnText("本机号一键注册登录");               //登录按钮文字
    builder.setLogBtnOffsetY(276);
    builder.setLogBtnWidth(320);
    builder.setLogBtnHeight(40);

    //隐私条款相关==========
    int color = context.getResources().getColor(R.color.module_1_text_3);
    int color1 = context.getResources().getColor(com.my.app.R.color.main);
    builder.setAppPrivacyColor(color, color1);
    builder.setPrivacyTopOffsetY(345);
    // Text around the privacy line. Its leading phrase is what the delayed runnable later searches
    // for to find this line.
    builder.setPrivacyText("我已经阅读并同意《", "", "", "》");    //隐私条款

    builder.setPrivacyState(false);
    builder.setPrivacyTextCenterGravity(true);
    builder.setPrivacyTextSize(12);

    //title设置
    TextView titleView = new TextView(context);
    titleView.setText(context.getText(com.umeng.R.string.app_name));
    titleView.setTextSize(20);
    titleView.setTextColor(context.getResources().getColor(R.color.module_1_text_1));
    // A height of 33 dp and a top margin of 116 dp are converted to pixels. At density 3 that
    // gives 99 px and 348 px.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2Pix(mContext, 33));
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    layoutParams.setMargins(0, dp2Pix(mContext, 116), 0, 0);
    titleView.setLayoutParams(layoutParams);
    // The empty callback means clicking the title does nothing.
    builder.addCustomView(titleView, false, new JVerifyUIClickCallback() {
      @Override
      public void onClicked(Context context, View view) {

      }
    });

    //协议跳转按钮
    TextView registerAgreementBtn = new TextView(context);
    // The agreement string resource holds HTML, which Html.fromHtml renders.
    registerAgreementBtn.setText(Html.fromHtml(context.getString(com.my.app.R.string.login_agreement)));
    registerAgreementBtn.setTextSize(12);
    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2Pix(mContext, 33));
    layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
    layoutParams1.setMargins(0, dp2Pix(mContext, 10), 0, 0);
    registerAgreementBtn.setLayoutParams(layoutParams1);
    builder.addCustomView(registerAgreementBtn, false, new JVerifyUIClickCallback() {
      @Override
      public void onClicked(Context context, View view) {
        // The host comes from Config under "host", falling back to the org_url resource, and the
        // agreement path is appended to it.
        String uri = Config.getConfig()
            .getString("host", context.getString(com.my.app.R.string.org_url)) + context
            .getString(com.my.app.R.string.org_url_agreement);
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("showUri", uri);
        intent.putExtra("title", "");
        context.startActivity(intent);
      }
    });
    //根据上述定好的控件view设置每个控件的位置和大小信息
    registerAgreementBtn.postDelayed(new Runnable() {
      @Override
      public void run() {
        RelativeLayout parent = (RelativeLayout) registerAgreementBtn.getParent();
        View childByText = findChildByText(parent, "我已经阅读");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) registerAgreementBtn
            .getLayoutParams();
        // Puts the link directly below the privacy line, which is found by its leading text.
        params.addRule(RelativeLayout.BELOW, childByText.getId());
        registerAgreementBtn.setLayoutParams(params);
        // Finds the SDK's login button by part of the label set above, widens it to full width and
        // centres its text.
        TextView loginBtnMask = (TextView) findChildByText(parent, "一键注册登录");
        RelativeLayout.LayoutParams loginBtnLayoutParam = (RelativeLayout.LayoutParams) loginBtnMask
            .getLayoutParams();
        loginBtnLayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        loginBtnMask.setLayoutParams(loginBtnLayoutParam);
        loginBtnMask.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        RelativeLayout parent1 = (RelativeLayout) loginBtnMask.getParent();
        View mask = new View(context);
        // The mask reuses the button's own layout params object, so it has the same size and
        // rules. Because it is added last, it draws on top and receives clicks first.
        parent1.addView(mask, loginBtnLayoutParam);
        mask.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Toast.makeText(view.getContext(), com.my.app.R.string.login_no_agreement, Toast.LENGTH_LONG).show();
          }
        });
        CheckBox checkBox = findCheckBox(parent);
        // 勾选协议前用遮罩拦截登录按钮点击
        Runnable runnable = new Runnable() {
          @Override
          public void run() {
            // Checks every 80 ms until the box is ticked, then hides the mask and stops checking.
            // Unticking later does not bring the mask back.
            if (checkBox.isChecked()) {
              mask.setVisibility(View.GONE);
            } else {
              registerAgreementBtn.postDelayed(this, 80);
            }
          }
        };
        registerAgreementBtn.postDelayed(runnable, 80);
      }
    }, 20);

    //更换手机号
    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Pinned to the bottom centre, 24 dp above the bottom edge.
    layoutParams2.setMargins(0, 0, 0, dp2Pix(mContext, 24));
    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    TextView changeNumberView = new TextView(context);
    changeNumberView.setText("更换手机号");
    changeNumberView.setTextColor(context.getResources().getColor(R.color.module_1_text_1));
    changeNumberView.setLayoutParams(layoutParams2);
    // Passing true asks the SDK to close its login page when this view is clicked.
    builder.addCustomView(changeNumberView, true, new JVerifyUIClickCallback() {
      @Override
      public void onClicked(Context context, View view) {
        try {
          // Loads the login activity by class name and sends "verification" as "from_where". Any
          // failure to find or start it is ignored.
          Intent intent = new Intent(mContext, Class.forName("com.my.ui.UserLoginActivity4"));
          intent.putExtra("from_where", "verification");
          mContext.startActivity(intent);
        } catch (Exception e) {

        }
      }
    });

    return builder.build();
  }

  /**
   * Searches depth-first in child order and returns the first TextView whose text contains txt, or
   * null if none does. Buttons and CheckBoxes are TextViews, so they can match too.
   */
  private View findChildByText(ViewGroup viewGroup, String txt) {
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      View view = viewGroup.getChildAt(i);
      if (view instanceof TextView) {
        TextView textView = (TextView) view;
        if (textView.getText() != null && textView.getText().toString().contains(txt)) {
          return view;
        }
      } else if (view instanceof ViewGroup) {
        View findView = findChildByText((ViewGroup) view, txt);
        if (findView != null) {
          return findView;
        }
      }
    }
    return null;
  }

  /**
   * Uses the same depth-first walk and returns the first CheckBox found, or null.
   */
  private CheckBox findCheckBox(ViewGroup viewGroup) {
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      View view = viewGroup.getChildAt(i);
      if (view instanceof CheckBox) {
        return (CheckBox) view;
      } else if (view instanceof ViewGroup) {
        CheckBox findView = findCheckBox((ViewGroup) view);
        if (findView != null) {
          return findView;
        }
      }
    }
    return null;
  }

  /**
   * Rounds to the nearest value. For example, 90 px at density 3 gives 30.5, which becomes 30.
   */
  private int px2dip(Context context, int px) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (px / scale + 0.5f);
  }

  /**
   * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28. If the
   * resources cannot be read, the dp value is returned unchanged.
   */
  private int dp2Pix(Context context, float dp) {
    try {
      final float scale = context.getResources().getDisplayMetrics().density;
      return (int) (dp * scale + 0.5f);
    } catch (Exception e) {
      return (int) dp;
    }
  }

  /**
   * The listener passes action 9 for a successful token. The failure helper always sends action
   * 10.
   */
  private void toSuccessActivity(int action, String token) {
    Intent intent = new Intent(mContext, LoginResultActivity.class);
    intent.putExtra("action", action);
    intent.putExtra("token", token);
    mContext.startActivity(intent);
  }

  private void toFailedActivityThird(int errorCode, String msg) {
    Intent intent = new Intent(mContext, LoginResultActivity.class);
    intent.putExtra("action", 10);
    intent.putExtra("error_msg", msg);
    intent.putExtra("error_code", errorCode);
    mContext.startActivity(intent);
  }

  /**
   * Acts only on the authorizing action. A result carrying token info closes the SDK page and
   * forwards the token, and an error closes the page and forwards a message. Every completion then
   * removes the authorization for that platform.
   */
  private AuthListener mAuthListener = new AuthListener() {
    @Override
    public void onComplete(Platform platform, int action, BaseResponseInfo data) {
      Logger.dd(TAG, "onComplete:" + platform + ",action:" + action + ",data:" + data);
      if (action == Platform.ACTION_AUTHORIZING) {
        if (data instanceof AccessTokenInfo) {        //授权信息
          JVerificationInterface.dismissLoginAuthActivity();
          AccessTokenInfo accessTokenInfo = (AccessTokenInfo) data;
          String token = accessTokenInfo.getToken();//获取授权token
          // The expiry and openid are only logged, and just the token is passed on.
          long expiration = accessTokenInfo.getExpiresIn();//token有效期
          String openid = accessTokenInfo.getOpenid();//openid

          Logger.dd(TAG, "openid:" + openid
                         + ",expiration:" + expiration);

          toSuccessActivity(9, token);
          Log.i(TAG, "onResult: loginSuccess");
        }
      }
      JShareInterface.removeAuthorize(platform.getName(), null);
    }

    @Override
    public void onError(Platform platform, int action, int errorCode, Throwable error) {
      Logger.dd(TAG, "onError:" + platform + ",action:" + action + ",error:" + error);
      if (action == Platform.ACTION_AUTHORIZING) {
        JVerificationInterface.dismissLoginAuthActivity();
        Log.i(TAG, "onResult: loginError:" + errorCode);

        // For example, a null error with code 7 gives "授权失败---7".
        String failMsg = "授权失败"
                         + (error != null ? error.getMessage() : "")
                         + "---"
                         + errorCode;
        toFailedActivityThird(errorCode, failMsg);
      }
    }

    @Override
    public void onCancel(Platform platform, int action) {
      Logger.dd(TAG, "onCancel:" + platform + ",action:" + action);
    }
  };
}
