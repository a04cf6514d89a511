// Stand-in for the JiGuang verify SDK's login page: no SIM number can be read here, so the user types it.
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final String CLAUSE = "中国移动认证服务条款";
    private RelativeLayout mRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JVerificationInterface.sPage = this;
        JVerifyUIConfig c = JVerificationInterface.sConfig;
        mRoot = new RelativeLayout(this);
        ImageView back = new ImageView(this);
        back.setImageResource(res(c.navReturnImgPath, "drawable"));
        if (!c.navTransparent) {
            back.setBackgroundColor(0xFF3A404C);
        }
        back.setOnClickListener(v -> finish());
        mRoot.addView(back, new RelativeLayout.LayoutParams(dp(48), dp(48)));
        ImageView logo = new ImageView(this);
        logo.setImageResource(res(c.logoImgPath, "mipmap"));
        add(logo, dp(c.logoWidth), dp(c.logoHeight), c.logoOffsetY);
        add(text(new TextView(this), "中国移动提供认证服务", c.sloganTextColor, c.sloganTextSize), WRAP, WRAP, c.sloganOffsetY);
        EditText number = new EditText(this);
        number.setHint("请输入手机号码");
        number.setInputType(InputType.TYPE_CLASS_PHONE);
        number.setGravity(Gravity.CENTER);
        add(text(number, "", c.numberColor, 16), dp(c.logBtnWidth), WRAP, c.numFieldOffsetY);
        TextView login = text(new TextView(this), c.logBtnText, c.logBtnTextColor, 16);
        login.setGravity(Gravity.CENTER);
        login.setBackgroundResource(res(c.logBtnImgPath, "drawable"));
        add(login, dp(c.logBtnWidth), dp(c.logBtnHeight), c.logBtnOffsetY);

        SpannableStringBuilder words = new SpannableStringBuilder(c.privacyText[0]).append(CLAUSE);
        words.setSpan(new ForegroundColorSpan(c.clauseColor), words.length() - CLAUSE.length(), words.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        words.append(c.privacyText[1]).append(c.privacyText[2]).append(c.privacyText[3]);
        TextView privacy = text(new TextView(this), words, c.privacyColor, c.privacyTextSize);
        privacy.setId(View.generateViewId());
        privacy.setGravity(c.privacyTextCenterGravity ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        add(privacy, WRAP, WRAP, c.privacyTopOffsetY);
        CheckBox box = new CheckBox(this);
        box.setChecked(c.privacyState);
        if (c.checkedImgPath != null) {
            box.setButtonDrawable(res(c.checkedImgPath, "drawable"));
        }
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(WRAP, WRAP);
        boxParams.addRule(RelativeLayout.LEFT_OF, privacy.getId());
        boxParams.addRule(RelativeLayout.ALIGN_TOP, privacy.getId());
        mRoot.addView(box, boxParams);
        login.setOnClickListener(v -> {
            if (!box.isChecked()) {
                Toast.makeText(this, "请先同意协议", Toast.LENGTH_SHORT).show();
            } else {
                result(6000, number.getText().toString().trim(), "CM");
                finish();
            }
        });

        for (JVerifyUIConfig.CustomView custom : c.customViews) {
            if (custom.view().getParent() != null) {
                // still held by an earlier page built from the same config
                ((ViewGroup) custom.view().getParent()).removeView(custom.view());
            }
            mRoot.addView(custom.view());
            custom.view().setOnClickListener(v -> {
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
        result(6002, "用户取消", "");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (JVerificationInterface.sPage == this) {
            JVerificationInterface.sPage = null;
        }
        super.onDestroy();
    }

    private void result(int code, String content, String operator) {
        VerifyListener listener = JVerificationInterface.sListener;
        JVerificationInterface.sListener = null;
        if (listener != null) {
            listener.onResult(code, content, operator);
        }
    }

    private <T extends TextView> T text(T view, CharSequence text, int color, int sp) {
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sp);
        return view;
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

    private int res(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }
}
