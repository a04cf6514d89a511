// Stand-in for the JiGuang verify SDK: its operator service can't be reached here.
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JVerificationInterface {
    static JVerifyUIConfig sConfig;
    static VerifyListener sListener;
    static Activity sPage;

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        sConfig = config;
    }

    public static void loginAuth(Context context, VerifyListener listener) {
        sListener = listener;
        Intent intent = new Intent(context, LoginAuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void dismissLoginAuthActivity() {
        if (sPage != null) {
            sPage.finish();
        }
    }
}
