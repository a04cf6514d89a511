// Stand-in for the JiGuang share SDK: its third-party sign-in services can't be reached here.
package cn.jiguang.share.android.model;

public class AccessTokenInfo extends BaseResponseInfo {
    private final String mToken;
    private final long mExpiresIn;
    private final String mOpenid;

    public AccessTokenInfo(String token, long expiresIn, String openid) {
        mToken = token;
        mExpiresIn = expiresIn;
        mOpenid = openid;
    }

    public String getToken() {
        return mToken;
    }

    public long getExpiresIn() {
        return mExpiresIn;
    }

    public String getOpenid() {
        return mOpenid;
    }

    @Override
    public String toString() {
        return "token=" + mToken + ", expiresIn=" + mExpiresIn + ", openid=" + mOpenid;
    }
}
