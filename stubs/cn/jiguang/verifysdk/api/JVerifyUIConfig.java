// Stand-in for the JiGuang verify SDK: its operator service can't be reached here.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

// The login page keeps only what places its views; slogan, nav bar, the other colours and the check image are ignored.
public class JVerifyUIConfig {
    int numFieldOffsetY, logoOffsetY, logoWidth, logoHeight, logBtnOffsetY, logBtnWidth, logBtnHeight;
    int privacyTopOffsetY, privacyTextSize, logBtnTextColor;
    boolean privacyState, privacyTextCenterGravity;
    String logoImgPath, logBtnImgPath, logBtnText, privacyText;
    final List<CustomView> customViews = new ArrayList<>();

    record CustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
    }

    /**
     * These setters return void, so calls can't be chained as with the SDK's builder, whose
     * setters return the builder.
     */
    public static class Builder {
        private final JVerifyUIConfig c = new JVerifyUIConfig();

        public void setSloganTextColor(int color) {}

        public void setSloganTextSize(int sp) {}

        public void setSloganOffsetY(int dp) {}

        public void setNavTransparent(boolean transparent) {}

        public void setNavReturnImgPath(String name) {}

        public void setCheckedImgPath(String name) {}

        public void setNumberColor(int color) {}

        public void setLogBtnTextColor(int color) { c.logBtnTextColor = color; }

        public void setAppPrivacyColor(int baseColor, int clauseColor) {}

        public void setNumFieldOffsetY(int dp) { c.numFieldOffsetY = dp; }

        public void setLogoOffsetY(int dp) { c.logoOffsetY = dp; }

        public void setLogoWidth(int dp) { c.logoWidth = dp; }

        public void setLogoHeight(int dp) { c.logoHeight = dp; }

        public void setLogoImgPath(String name) { c.logoImgPath = name; }

        public void setLogBtnImgPath(String name) { c.logBtnImgPath = name; }

        public void setLogBtnText(String text) { c.logBtnText = text; }

        public void setLogBtnOffsetY(int dp) { c.logBtnOffsetY = dp; }

        public void setLogBtnWidth(int dp) { c.logBtnWidth = dp; }

        public void setLogBtnHeight(int dp) { c.logBtnHeight = dp; }

        public void setPrivacyTopOffsetY(int dp) { c.privacyTopOffsetY = dp; }

        // The operator's own clause follows the first part, as in the SDK.
        public void setPrivacyText(String begin, String append1, String append2, String end) {
            // The clause is always China Mobile's, whatever the operator, where the SDK names the
            // clause of the operator in use.
            c.privacyText = begin + "中国移动认证服务条款" + append1 + append2 + end;
        }

        public void setPrivacyState(boolean checked) { c.privacyState = checked; }

        public void setPrivacyTextCenterGravity(boolean center) { c.privacyTextCenterGravity = center; }

        public void setPrivacyTextSize(int sp) { c.privacyTextSize = sp; }

        public void addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            c.customViews.add(new CustomView(view, finishFlag, callback));
        }

        public JVerifyUIConfig build() {
            return c;
        }
    }
}
