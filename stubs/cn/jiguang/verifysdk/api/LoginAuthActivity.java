// Stand-in for the JiGuang verify SDK's login page: no SIM number can be read here, so the user types it.
package cn.jiguang.verifysdk.api;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class LoginAuthActivity extends Activity {
    private RelativeLayout mRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JVerificationInterface.sPage = this;
        // Without an earlier setCustomUIWithConfig the config is null and the lines below throw,
        // while the SDK shows its default page.
        JVerifyUIConfig c = JVerificationInterface.sConfig;
        mRoot = new RelativeLayout(this);
        ImageView logo = new ImageView(this);
        logo.setImageResource(getResources().getIdentifier(c.logoImgPath, "mipmap", getPackageName()));
        add(logo, dp(c.logoWidth), dp(c.logoHeight), c.logoOffsetY);
        EditText number = new EditText(this);
        number.setHint("请输入手机号码");
        number.setInputType(InputType.TYPE_CLASS_PHONE);
        number.setGravity(Gravity.CENTER);
        add(number, dp(c.logBtnWidth), WRAP_CONTENT, c.numFieldOffsetY);
        TextView login = new TextView(this);
        login.setText(c.logBtnText);
        login.setTextColor(c.logBtnTextColor);
        login.setGravity(Gravity.CENTER);
        login.setBackgroundResource(getResources().getIdentifier(c.logBtnImgPath, "drawable", getPackageName()));
        add(login, dp(c.logBtnWidth), dp(c.logBtnHeight), c.logBtnOffsetY);
        TextView privacy = new TextView(this);
        privacy.setText(c.privacyText);
        privacy.setTextSize(c.privacyTextSize);
        privacy.setId(View.generateViewId());
        privacy.setGravity(c.privacyTextCenterGravity ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        add(privacy, WRAP_CONTENT, WRAP_CONTENT, c.privacyTopOffsetY);
        CheckBox box = new CheckBox(this);
        box.setChecked(c.privacyState);
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        boxParams.addRule(RelativeLayout.LEFT_OF, privacy.getId());
        boxParams.addRule(RelativeLayout.ALIGN_TOP, privacy.getId());
        mRoot.addView(box, boxParams);
        login.setOnClickListener(v -> {
            if (!box.isChecked()) {
                Toast.makeText(this, "请先同意协议", Toast.LENGTH_SHORT).show();
            } else {
                // On success the content passed on is the typed phone number, where the SDK
                // delivers a login token for the server to exchange; the operator given is always
                // CM.
                result(6000, number.getText().toString().trim(), "CM");
                finish();
            }
        });
        for (JVerifyUIConfig.CustomView custom : c.customViews) {
            View view = custom.view();
            if (view.getParent() != null) {
                // still held by an earlier page built from the same config
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mRoot.addView(view);
            view.setOnClickListener(v -> {
                custom.callback().onClicked(this, v);
                if (custom.finishFlag()) {
                    finish();
                }
            });
        }
        setContentView(mRoot);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    // Closed without a login it reports a cancel; the listener hears one result per loginAuth.
    @Override
    public void finish() {
        if (JVerificationInterface.sPage == this) {
            JVerificationInterface.sPage = null;
        }
        result(6002, "用户取消", "");
        super.finish();
    }

    private void result(int code, String content, String operator) {
        VerifyListener listener = JVerificationInterface.sListener;
        JVerificationInterface.sListener = null;
        if (listener != null) {
            listener.onResult(code, content, operator);
        }
    }

    // Centred horizontally, topDp below the page's top.
    private void add(View view, int width, int height, int topDp) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = dp(topDp);
        mRoot.addView(view, params);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
