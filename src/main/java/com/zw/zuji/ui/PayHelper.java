/*
 * Subclasses supply the activity. isNeedInstallPlug is true only when neither of the two checked
 * pay-app packages is installed, and showInstallDialog shows the shared base dialog with a title,
 * message and two buttons through DialogManager.
 */
package com.zw.zuji.ui;

import android.app.Activity;
import android.view.View;

import com.lf.controler.tools.ApkUtil;
import com.lf.view.tools.DialogClickListener;
import com.lf.view.tools.DialogManager;
import com.my.app.R;

import java.util.HashMap;

public abstract class PayHelper {
    public abstract Activity getActivity();

    public boolean isNeedInstallPlug() {
        // Both packages must be missing; one installed app is enough to skip the dialog.
        return !ApkUtil.isInstall(getActivity(), "com.tencent.mm")
                && !ApkUtil.isInstall(getActivity(), "com.eg.android.AlipayGphone");
    }

    // Clicks report tag "pay" to the activity when it is a DialogClickListener.
    public void showInstallDialog() {
        Activity activity = getActivity();
        View view = View.inflate(activity, R.layout.base_layout_dialog, null);
        // Maps each text view id in the base dialog layout to the text it should show.
        HashMap<Integer, String> map = new HashMap<>();
        map.put(R.id.base_dialog_text_title, "提示");
        map.put(R.id.base_dialog_text_message, "开通会员需要使用支付宝或微信支付，请先安装支付宝或微信");
        map.put(R.id.base_dialog_text_button, "取消");
        map.put(R.id.base_dialog_text_button_1, "去开通");
        DialogManager.getDialogManager().onShow(activity, view, map, "pay",
                activity instanceof DialogClickListener ? (DialogClickListener) activity : null);
    }
}
