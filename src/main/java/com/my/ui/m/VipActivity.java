/*
 * VIP purchase screen with two VipFragment plan lists: fragment 1 sits on the page and fragment 2
 * sits in a slide-up renewal pop. mStatus decides which list the payment actions use. At 0 (not a
 * member), fragment 1 is used. At 1 (member), tapping pay only opens the pop. At 2 (pop open),
 * fragment 2 is used and back closes the pop. For a logged-in user, onCreate requests income
 * values and permissions. One receiver handles both loaders' broadcasts and updates the membership
 * text, mStatus and the income progress. A successful payment reloads permissions, and the result
 * comes back through that same receiver.
 */
package com.my.ui.m;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.app.App;
import com.lf.controler.tools.ApkUtil;
import com.lf.controler.tools.Config;
import com.lf.controler.tools.download.helper.FenYeMapLoader2;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.controler.tools.download.helper.NetLoader;
import com.lf.pay.PayBean;
import com.lf.pay.PayListener;
import com.lf.pay.PayManager;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.Bean2View;
import com.lf.view.tools.TimeFormatUtils;
import com.lf.view.tools.WaitDialog;
import com.lf.view.tools.activity.WebActivity;
import com.my.app.R;
import com.my.m.im.ImManager;
import com.my.m.income.IncomeValue;
import com.my.m.income.IncomeValueLoader;
import com.my.m.permission.Permission;
import com.my.m.permission.Right;
import com.my.m.permission.UserPermission;
import com.my.m.permission.UserPermissionsLoader;
import com.my.m.user.User;
import com.my.m.user.UserManager;
import com.my.ui.BaseTitleDarkActivity;
import com.my.ui.UserLoginActivityJG;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VipActivity extends BaseTitleDarkActivity {
    /**
     * This one LoadParam is passed both to the refresh and to the read in refreshIncome, so both
     * look up the same "remote_control_time" result.
     */
    LoadParam mIncomeValueLoadParam;
    // 0: not vip, 1: vip, 2: renewal popup shown
    private int mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_vip);
        DataCollect.getInstance(App.mContext).addEvent(getContext(), "order_open_vip1");
        findViewById(com.my.m.R.id.appbar).setBackgroundColor(0xff333333);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0xff333333);
        }
        if (UserManager.getInstance().isLogin()) {
            User user = UserManager.getInstance().getUser();
            View userLayout = findViewById(R.id.vip_layout_user2);
            Bean2View.show(getContext(), user, userLayout);
            Bean2View.showView(getContext(), user.getIcon_url(), findViewById(R.id.vip_image_icon));
            Bean2View.showView(getContext(), user.getName(), findViewById(R.id.vip_text_name));
        }
        ((VipFragment) getSupportFragmentManager().findFragmentById(R.id.vip_fragment_1)).setStatus(0);
        mStatus = 0;
        ((VipFragment) getSupportFragmentManager().findFragmentById(R.id.vip_fragment_2)).setStatus(2);
        findViewById(R.id.vip_layout_pop).setVisibility(View.GONE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UserPermissionsLoader.getInstance().getAction());
        intentFilter.addAction(IncomeValueLoader.getInstance().getAction());
        // Registered before any load starts so no completion broadcast is missed; onDestroy
        // unregisters it.
        getContext().registerReceiver(mReceiver, intentFilter);

        mIncomeValueLoadParam = new LoadParam();
        mIncomeValueLoadParam.addParams("content_key", "remote_control_time");

        if (UserManager.getInstance().isLogin()) {
            IncomeValueLoader.getInstance().refreshResource(mIncomeValueLoadParam);
            // If permissions are already loaded they are applied at once. Otherwise a wait dialog
            // is shown, and the receiver dismisses it when the permission broadcast arrives,
            // whether the load succeeded or not.
            if (UserPermissionsLoader.getInstance().getLoadingStatus(UserPermissionsLoader.mEmptyLoadParam) == NetLoader.EnumLoadingStatus.LoadSuccess) {
                refreshUserPermission();
            } else {
                WaitDialog.show(getActivity(), "", true);
                UserPermissionsLoader.getInstance().loadResource(UserPermissionsLoader.mEmptyLoadParam);
            }
        }
    }

    /**
     * A null permission means the user is not a member, so both fragment 1 and mStatus go back to
     * 0. Otherwise the text shows "永久会员" when end_time is empty, or the end date reformatted to
     * yyyy.MM.dd.
     */
    private void refreshUserPermission() {
        VipFragment fragment_1 = (VipFragment) getSupportFragmentManager().findFragmentById(R.id.vip_fragment_1);
        UserPermission userPermission = UserPermissionsLoader.getInstance().getUserPermission();
        if (userPermission != null) {
            String s;
            if (TextUtils.isEmpty(userPermission.getEnd_time())) {
                s = "永久会员";
            } else {
                s = "有效期至:"
                        + TimeFormatUtils.longToString(TimeFormatUtils.stringToLong(userPermission.getEnd_time(), TimeFormatUtils.STANDARD_FORMAT_2), new SimpleDateFormat("yyyy.MM.dd"));
            }
            ((TextView) findViewById(R.id.vip_text_user_permission)).setText(s);
            ((TextView) findViewById(R.id.vip_text_user_permission1)).setText(s);

            findViewById(R.id.vip_layout_user2).setVisibility(View.GONE);
            fragment_1.setStatus(1);
            // Only 0 is raised to 1; a value of 2 is kept so an open renewal pop is not reset by a
            // refresh.
            if (mStatus == 0)
                mStatus = 1;
        } else {
            fragment_1.setStatus(0);
            mStatus = 0;
        }
    }

    public void showHelp(View view) {
        Intent intent = new Intent();
        // The "host" config value is used, with org_url as the fallback, and the VIP help path is
        // appended to it.
        String baseurl = Config.getConfig().getString("host", getString(R.string.org_url));
        intent.putExtra("title", "会员常见问题");
        intent.putExtra("showUri", baseurl + getString(R.string.org_url_vip));
        intent.setClass(getContext(), WebActivity.class);
        startActivity(intent);
    }

    public void showVipRecord(View view) {
        Intent intent = new Intent();
        intent.setClass(getContext(), VipUserPermissionsActivity.class);
        startActivity(intent);
    }

    public void onChangePay(View view) {
        // With mStatus 1 neither fragment gets the change, because no plan list is active then.
        if (mStatus == 0) {
            ((VipFragment) getSupportFragmentManager().findFragmentById(R.id.vip_fragment_1)).onChangePay(view);
        } else if (mStatus == 2) {
            ((VipFragment) getSupportFragmentManager().findFragmentById(R.id.vip_fragment_2)).onChangePay(view);
        }
    }

    public void goToPay(View view) {
        DataCollect.getInstance(App.mContext).addEvent(getContext(), "order_go_to_pay1");

        // In status 1 the first tap only opens the pop. It slides up from one own-height below
        // (fromY 1 to 0), and fillAfter keeps it at the end position. The actual payment happens
        // on a later tap, in status 2.
        if (mStatus == 1) {
            mStatus = 2;
            findViewById(R.id.vip_layout_pop).setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
                    Animation.RELATIVE_TO_SELF, 1F, Animation.RELATIVE_TO_SELF, 0F);
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            findViewById(R.id.vip_layout_pop).startAnimation(translateAnimation);
        } else if (mStatus == 2) {
            Permission permission = ((VipFragment) getSupportFragmentManager().findFragmentById(R.id.vip_fragment_2)).getSelectedPermission();
            // Nothing happens if no plan is selected in the active fragment.
            if (permission != null) {
                goToPay(permission);
            }
        } else if (mStatus == 0) {
            Permission permission = ((VipFragment) getSupportFragmentManager().findFragmentById(R.id.vip_fragment_1)).getSelectedPermission();
            if (permission != null) {
                goToPay(permission);
            }
        }
    }

    /**
     * Sends a guest to the login page first, as the user from getUser() is dereferenced below.
     */
    public void goToPay(Permission permission) {
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(this, UserLoginActivityJG.class));
            return;
        }
        ImManager.getInstance().login();
        PayBean payBean = new PayBean();
        payBean.setSubject(permission.getTitle());
        payBean.setBody(permission.getTitle());
        payBean.setPrice(permission.getPrice());
        payBean.setGoodsId(permission.getId());

        User user = UserManager.getInstance().getUser();
        PayManager.getInstance().setUserId(user.getId());
        // The order id is "id" followed by the current time in milliseconds.
        payBean.setOrderId("id" + System.currentTimeMillis());
        // The singleton PayManager keeps only the last listener set. On success (status 1), the
        // wait dialog is left open here and is closed by the receiver once the permission reload
        // broadcasts. That reload is only requested while the user is logged in.
        PayManager.getInstance().setPayListener(new PayListener() {
            @Override
            public void payResult(String billno, int status, int type, String errMsg) {

                if (1 == status) {
                    if (permission != null) {
                        DataCollect.getInstance(App.mContext).addEvent(getActivity(), "order_pay_success_1", permission.getTitle() + "_" + type);
                    }
                    if (UserManager.getInstance().isLogin()) {
                        UserPermissionsLoader.getInstance().refreshResource(UserPermissionsLoader.mEmptyLoadParam);
                    }
                    Toast.makeText(getContext(), "支付成功", Toast.LENGTH_LONG).show();
                } else {
                    // Any exception from cancelling the dialog or showing the error toast is
                    // ignored, and the failure event is still recorded.
                    try {
                        WaitDialog.cancel(VipActivity.this);
                        Toast.makeText(VipActivity.this, errMsg, Toast.LENGTH_LONG).show();
                    } catch (Exception exception) {
                    }
                    DataCollect.getInstance(App.mContext).addEvent(getContext(), "order_pay_failed_1", "" + errMsg);
                }
            }
        });

        // 1: Alipay, 4: WeChat
        int type;
        CheckBox checkBox;
        // The Alipay checkbox is read from fragment 1 when mStatus is 0 and from fragment 2 in
        // every other state.
        if(mStatus == 0){
            checkBox = ((VipFragment) getSupportFragmentManager().findFragmentById(R.id.vip_fragment_1)).getView().findViewById(R.id.vip_checkbox_alipay);
        }else{
            checkBox = ((VipFragment) getSupportFragmentManager().findFragmentById(R.id.vip_fragment_2)).getView().findViewById(R.id.vip_checkbox_alipay);
        }
        // Checked means Alipay (type 1); unchecked means WeChat (type 4).
        if(checkBox.isChecked()){
            type = 1;
        }else{
            type = 4;
        }
        // The chosen payment app is looked up by package name, and the method returns with a toast
        // if it is not installed, before pay is called.
        if (type == 4) {
            if (!ApkUtil.isInstall(this, "com.tencent.mm")) {
                Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (!ApkUtil.isInstall(this, "com.eg.android.AlipayGphone")) {
                Toast.makeText(this, "未安装支付宝", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        PayManager.getInstance().pay(this, type, payBean);
        // This dialog is closed either by the failure branch of the listener or, after a success,
        // by the permission receiver.
        WaitDialog.show(this, "", true);
    }

    @Override
    public void onBackPressed() {
        // While the renewal pop is open, back closes the pop instead of leaving the screen.
        if (mStatus == 2) {
            hideXufei(null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Used by hideXufei to hide the pop after its slide-out animation.
     */
    Handler mHandler = new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(mReceiver);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "baseloader_status" carries whether the load succeeded. Permission results refresh
            // the screen only on success but always close the wait dialog, while income results
            // refresh unconditionally.
            boolean status = intent.getBooleanExtra("baseloader_status", false);
            if (intent.getAction().equals(UserPermissionsLoader.getInstance().getAction())) {
                if (status) {
                    refreshUserPermission();
                    refreshIncome();
                }
                WaitDialog.cancel(getActivity());
            } else if (intent.getAction().equals(IncomeValueLoader.getInstance().getAction())) {
                refreshIncome();
            }
        }
    };

    /**
     * Shows income_value / 60 with integer truncation, e.g. 150 gives 2. controlTimeLimit is the
     * sum of the limit_value of every "control_time" right across active permissions.
     */
    private void refreshIncome() {
        ArrayList<IncomeValue> incomeValue = IncomeValueLoader.getInstance().get(mIncomeValueLoadParam);
        // An empty income result hides the whole income section.
        if (incomeValue.size() == 0) {
            findViewById(R.id.vip_layout_income).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.vip_layout_income).setVisibility(View.VISIBLE);
        IncomeValue value = incomeValue.get(0);
        ((TextView) findViewById(R.id.vip_text_income)).setText(value.income_value.intValue() / 60 + "");
        BigDecimal controlTimeLimit = new BigDecimal(0);

        ArrayList<UserPermission> userPermissions = UserPermissionsLoader.getInstance().get(FenYeMapLoader2.mEmptyLoadParam);
        for (int i = 0; i < userPermissions.size(); i++) {
            UserPermission userPermission = userPermissions.get(i);
            if (userPermission.isActive()) {
                for (Right right : userPermission.getPermission().getRightsList()) {
                    if ("control_time".equals(right.getMark())) {
                        controlTimeLimit = controlTimeLimit.add(new BigDecimal(right.getLimit_value()));
                    }
                }
            }
        }
        // With no control_time limit, the method returns before the percentage and the progress
        // bar are set, so it never divides by zero.
        if (controlTimeLimit.intValue() == 0) {
            return;
        }
        DecimalFormat decimalFormat=new DecimalFormat("0%");

        // For example, income 1800 with controlTimeLimit 60 gives 1800 / 60 / 60 = 0.5, shown as
        // "50%".
        float incomePercent = value.income_value.floatValue() / 60 / controlTimeLimit.floatValue();
        ((TextView) findViewById(R.id.vip_text_income_percent)).setText(decimalFormat.format(incomePercent));


        ProgressBar progressBar = findViewById(R.id.vip_progress_income);
        // The progress bar uses the same units as the displayed income: for example, income 1800
        // and a limit of 60 give 30 out of 60.
        progressBar.setMax(controlTimeLimit.intValue());
        progressBar.setProgress(value.income_value.intValue() / 60);
    }

    /**
     * Drops mStatus back to 1 and slides the pop down by its own height. The pop is only set to
     * GONE after 300ms, the same length as the animation, so it stays visible while it slides out.
     */
    public void hideXufei(View view) {
        mStatus = 1;
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 1F);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        findViewById(R.id.vip_layout_pop).startAnimation(translateAnimation);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                findViewById(R.id.vip_layout_pop).setVisibility(View.GONE);
            }
        }, 300);
    }
}
