// Stand-in for the JiGuang verify SDK: its operator service can't be reached here.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class JVerifyUIConfig {
    int sloganTextColor, sloganTextSize, sloganOffsetY, numberColor, numFieldOffsetY;
    int logoOffsetY, logoWidth, logoHeight, logBtnTextColor, logBtnOffsetY, logBtnWidth, logBtnHeight;
    int privacyColor, clauseColor, privacyTopOffsetY, privacyTextSize;
    boolean privacyState, navTransparent, privacyTextCenterGravity;
    String logoImgPath, navReturnImgPath, checkedImgPath, logBtnImgPath, logBtnText;
    String[] privacyText = {"", "", "", ""};
    final List<CustomView> customViews = new ArrayList<>();

    record CustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
    }

    public static class Builder {
        private final JVerifyUIConfig c = new JVerifyUIConfig();

        public void setSloganTextColor(int color) { c.sloganTextColor = color; }

        public void setSloganTextSize(int sp) { c.sloganTextSize = sp; }

        public void setSloganOffsetY(int dp) { c.sloganOffsetY = dp; }

        public void setNumberColor(int color) { c.numberColor = color; }

        public void setNumFieldOffsetY(int dp) { c.numFieldOffsetY = dp; }

        public void setLogoOffsetY(int dp) { c.logoOffsetY = dp; }

        public void setLogoWidth(int dp) { c.logoWidth = dp; }

        public void setLogoHeight(int dp) { c.logoHeight = dp; }

        public void setLogoImgPath(String name) { c.logoImgPath = name; }

        public void setNavTransparent(boolean transparent) { c.navTransparent = transparent; }

        public void setNavReturnImgPath(String name) { c.navReturnImgPath = name; }

        public void setCheckedImgPath(String name) { c.checkedImgPath = name; }

        public void setLogBtnImgPath(String name) { c.logBtnImgPath = name; }

        public void setLogBtnTextColor(int color) { c.logBtnTextColor = color; }

        public void setLogBtnText(String text) { c.logBtnText = text; }

        public void setLogBtnOffsetY(int dp) { c.logBtnOffsetY = dp; }

        public void setLogBtnWidth(int dp) { c.logBtnWidth = dp; }

        public void setLogBtnHeight(int dp) { c.logBtnHeight = dp; }

        public void setAppPrivacyColor(int baseColor, int clauseColor) {
            c.privacyColor = baseColor;
            c.clauseColor = clauseColor;
        }

        public void setPrivacyTopOffsetY(int dp) { c.privacyTopOffsetY = dp; }

        public void setPrivacyText(String begin, String append1, String append2, String end) {
            c.privacyText = new String[]{begin, append1, append2, end};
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
