/*
 * Hosts the monitoring app's main screen with two tabs, remote-camera home and the user page, and
 * reacts to account, permission and network events. onCreate first applies the password gate. It
 * then registers one receiver for logout, login, registration, cancel, permission-loaded and
 * new-message actions, forwards any "uri" extra, loads entry ids, adds network listeners, builds
 * the tabs and logs in. The receiver restarts at WelcomeActivity on logout or cancel and sets
 * mIsRestart so that onDestroy does not release EntryManager a second time. It also shows a wait
 * dialog on login and closes it once permissions arrive. The public methods that take a View act
 * as click handlers; the trial, VIP and add-camera flows check login and right "40" through
 * RightsManager.
 */
package com.my.monitor.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.lf.app.App;
import com.lf.controler.tools.Config;
import com.lf.controler.tools.NetWorkManager;
import com.lf.controler.tools.download.helper.NetLoader;
import com.lf.entry.EntryManager;
import com.lf.tools.datacollect.DataCollect;
import com.lf.tools.share.ShareBean;
import com.lf.tools.share.ShareImage;
import com.lf.tools.share.ShareManager;
import com.lf.view.tools.DialogClickListener;
import com.lf.view.tools.DialogManager;
import com.lf.view.tools.FontHelper;
import com.lf.view.tools.QMUIStatusBarHelper;
import com.lf.view.tools.TimeFormatUtils;
import com.lf.view.tools.WaitDialog;
import com.lf.view.tools.activity.WebActivity;
import com.lf.view.tools.update.UpdateManager;
import com.my.m.im.ImManager;
import com.my.m.permission.UserPermissionsLoader;
import com.my.m.user.UserManager;
import com.my.monitor.R;
import com.my.ui.BaseMainActivity;
import com.my.ui.MyApplication;
import com.my.ui.SettingsActivity;
import com.my.ui.TabActivity;
import com.my.ui.UserAccountActivity;
import com.my.ui.UserLoginActivityJG;
import com.my.ui.WelcomeActivity;
import com.my.ui.m.VipActivity;
import com.my.ui.txim.IMBaseActivity;
import com.zw.zuji.MyConfig;
import com.zw.zuji.right.RightsManager;
import com.zw.zuji.ui.PasswordActivity;
import com.zw.zuji.ui.PayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MonitorMainActivity extends BaseMainActivity implements
        NetWorkManager.IMobileDataListener,NetWorkManager.IWifiListener, View.OnClickListener, View.OnLongClickListener, DialogClickListener {


    /**
     * Set just before finish() when the receiver restarts at the welcome screen; onDestroy reads
     * it because the receiver has already released EntryManager in that case.
     */
    boolean mIsRestart;

    /**
     * PayHelper only needs the host activity from this subclass; showVIP uses it to check for and
     * offer the payment plug-in.
     */
    PayHelper mPayHelper = new PayHelper() {
        @Override
        public Activity getActivity() {
            return MonitorMainActivity.this;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Checked here on every create and again in onNewIntent, so the lock covers both a fresh
        // start and a relaunch of the running instance.
        PasswordActivity.needPassword(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction(UserManager.getInstance().getActionLogout());
        intFilter.addAction(UserManager.getInstance().getRegistAndLoginAction());
        intFilter.addAction(UserManager.getInstance().getRegistAction());
        intFilter.addAction(UserManager.getInstance().getLoginAction());
        intFilter.addAction(UserManager.getInstance().getCancelAction());
        intFilter.addAction(UserPermissionsLoader.getInstance().getAction());
        // The priority only changes order for ordered broadcasts, where higher-priority receivers
        // run first; the receiver is unregistered in onDestroy.
        intFilter.setPriority(1000);
        intFilter.addAction("com.dw.msg.new.message");
        registerReceiver(mReceiver, intFilter);

        try {
            // A "uri" extra is forwarded as a new intent that carries only that data URI, so the
            // system resolves whichever activity handles it. Any failure, including no handler,
            // becomes a toast instead of aborting onCreate.
            String uri = getIntent().getStringExtra("uri");
            if (uri != null) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(uri));
                startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

        EntryManager.getInstance(App.mContext).load(MyApplication.ENTRY_IDS);
        NetWorkManager.getInstance(this).addMobileDataListener(this);
        NetWorkManager.getInstance(this).addWifiListener(this);

        List<TabActivity.Page> pages = new ArrayList<>();

        // The tab order matters: showSystemSettings casts page 0 to MCameraHomeFragment.
        pages.add(new TabActivity.Page("远程", R.drawable.remote_control_line,new MCameraHomeFragment()));
        pages.add(new TabActivity.Page(getString(com.my.app.R.string.main_tab_3), R.drawable.user_line, new MonitorMeFragment()));
        setupViewPager(pages);

        FontHelper.applyFont(this,getTabLayout(),"app_font.ttf");

        mHandler.postDelayed(mRunnable,2000L);

        DataCollect.getInstance(App.mContext).onceEvent(this,"new_user");

        // An existing session only needs the IM login; without one, autoLogin is tried instead.
        if (UserManager.getInstance().isLogin()){
            ImManager.getInstance().login();
        }else {
            UserManager.getInstance(App.mContext).autoLogin();
        }

        // The wait dialog appears only when permissions have never been loaded but a login cookie
        // exists; the receiver cancels it when the permission-loaded action arrives.
        if (UserPermissionsLoader.getInstance().getLoadingStatus() == NetLoader.EnumLoadingStatus.UnLoad
                && UserManager.getInstance().isCookieExist()){
            WaitDialog.show(getActivity(),"",true);
        }

        // Called only to obtain the singleton early; the returned instance is not kept.
        RemoteManager.getInstance();

    }

    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable(){
        @Override
        public void run() {
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            String uri = intent.getStringExtra("uri");
            if (uri != null) {
                Intent intent1 = new Intent();
                intent1.setData(Uri.parse(uri));
                startActivity(intent1);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

        PasswordActivity.needPassword(this);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

    }

    @Override
    public void onClick(View v) {

    }

    public void onClickHead(View v){
        if (UserManager.getInstance().isLogin()){
            Intent intent = new Intent();
            intent.setClass(this, UserAccountActivity.class);
            List<Pair<View,String>> sharedElements = new ArrayList<Pair<View,String>>();
            sharedElements.add(Pair.create(v,"transitionPic"));
            // The clicked head view is shared under the name "transitionPic", so the account
            // screen's matching view needs the same transition name. The view's context must be an
            // Activity for this cast to succeed.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) v.getContext(),sharedElements.toArray(new Pair[sharedElements.size()]));
            ActivityCompat.startActivity(v.getContext(),intent, options.toBundle());
        }else {
            Intent intent = new Intent();
            intent.setClass(this, UserLoginActivityJG.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes any pending post of mRunnable so the handler does not run it after the activity
        // is gone.
        mHandler.removeCallbacks(mRunnable);
        unregisterReceiver(mReceiver);
        // After logout or cancel the receiver has already released EntryManager; skipping the
        // release here avoids doing it twice.
        if(!mIsRestart){
            EntryManager.getInstance(App.mContext).release();
        }

        NetWorkManager.getInstance(this).removeMobileDataListener(this);
        NetWorkManager.getInstance(this).removeWifiListener(this);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Logout and cancel both release entries, open WelcomeActivity, set mIsRestart and
            // finish. Logout is a separate if, so the else-if chain below still runs but none of
            // its actions match.
            if (action.equals(UserManager.getInstance().getActionLogout())) {
                EntryManager.getInstance(App.mContext).release();
                Intent intent2 = new Intent();
                intent2.setClass(MonitorMainActivity.this, WelcomeActivity.class);
                startActivity(intent2);
                mIsRestart = true;
                finish();
            }

            if (action.equals(UserManager.getInstance().getCancelAction())) {
                EntryManager.getInstance(App.mContext).release();
                Intent intent2 = new Intent();
                intent2.setClass(MonitorMainActivity.this, WelcomeActivity.class);
                startActivity(intent2);
                mIsRestart = true;
                finish();
            } else if (action.equals("com.dw.msg.new.message")) {
                // A new message only reschedules mRunnable two seconds later.
                mHandler.postDelayed(mRunnable, 2000L);

            }else if (action.equals(UserManager.getInstance().getRegistAndLoginAction())
                    ||action.equals(UserManager.getInstance().getLoginAction())){
                // A login or combined register-and-login opens a cancellable wait dialog that
                // stays up until the permission-loaded action below closes it.
                WaitDialog.show(getActivity(),"",true);

            }else if (action.equals(UserPermissionsLoader.getInstance().getAction())) {
                WaitDialog.cancel(getActivity());
            }
        }
    };


    @Override
    public void onSwitch(boolean b) {
        if (NetWorkManager.getInstance(App.mContext).isConnect()){
            EntryManager.getInstance(App.mContext).load(MyApplication.ENTRY_IDS);
        }
    }

    @Override
    public void onStateChange(int i) {

    }

    public void inviteFriend(View v) {
        DataCollect.getInstance(App.mContext).addEvent(this, "click_share");
        ShareBean shareBean = new ShareBean();
        // The share link is the configured "host" value, or the org_url string resource when no
        // host is configured.
        shareBean.setUrl(Config.getConfig().getString("host",getString(com.my.app.R.string.org_url)));
        shareBean.setImage(new ShareImage(this, R.mipmap.ic_launcher));
        shareBean.setContent(getString(com.my.app.R.string.me_share_content));
        shareBean.setTitle(getString(com.my.app.R.string.me_share_title));

        ShareManager.getInstance(this).openShare(this, shareBean, null);
    }

    public void feedback(View v) {
        DataCollect.getInstance(App.mContext).addEvent(this, "click_feedback");
        // Feedback opens a chat with the fixed feedback id and needs an IM login; without one,
        // only a toast asks the user to log in.
        if (ImManager.getInstance().isLoginIM()) {
            IMBaseActivity.createNeedSendChat();
            Intent intent = ImManager.getInstance().getIMKit().getChattingActivityIntent(ImManager.FEEDBACK_ID, getString(com.my.app.R.string.me_feedback));
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(com.my.app.R.string.login_need_login), Toast.LENGTH_SHORT).show();
        }

    }

    public void checkUpdate(View v) {

        DataCollect.getInstance(App.mContext).addEvent(this, "click_update");

        // The UpdateManager is created on first use and reused for later checks; the toast appears
        // at once, before any result comes back.
        if (this.mManager == null)
            this.mManager = new UpdateManager(this);
        this.mManager.checkUpdate(getUpdateDownloadTask(), false);

        Toast.makeText(this, R.string.check_update_check, Toast.LENGTH_SHORT).show();
    }

    public void showSettings(View v) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public void showAbout(View v) {
    }

    public void showConversation(View v) {
        Intent intent = ImManager.getInstance().getIMKit().getConversationActivityIntent();
        getActivity().startActivity(intent);
    }

    public void showVIP(View v){

        // When the build is not free and the payment plug-in is missing, the install dialog is
        // shown instead of the VIP page.
        if (!MyConfig.isFree(App.mContext) && mPayHelper.isNeedInstallPlug()){
            mPayHelper.showInstallDialog();
        }else {
            Intent intent = new Intent();
            intent.setClass(this, VipActivity.class);
            startActivity(intent);
        }

    }

    public void showAddCamera(View v){

        DataCollect.getInstance(App.mContext).onceEvent(this,"click_add_device");

        // A user who is not logged in goes to login; a logged-in user with right "40" opens
        // AddCameraActivity; anyone else goes to the VIP page.
        if (!UserManager.getInstance().isLogin()){
            Intent login = new Intent();
            login.setClass(this, LOGIN_ACTIVITY);
            startActivity(login);
        }else if (RightsManager.getRight(App.mContext,"40")){

            Intent intent1 = new Intent();
            intent1.setClass(getContext(), AddCameraActivity.class);
            startActivity(intent1);

        }else {
            Intent intent = new Intent();
            intent.setClass(this, VipActivity.class);
            startActivity(intent);
        }

    }

    public void showCameraCode(View v){

        Intent intent = new Intent();
        intent.setClass(getContext(), MCameraCodeActivity.class);
        startActivity(intent);

    }

    public void showCode(View v){

        Intent intent = new Intent();
        intent.setClass(getContext(), MCameraCodeActivity.class);
        startActivity(intent);

    }

    public void showSystemSettings(View v){

        Intent intent = new Intent();
        intent.setClass(getContext(), SystemSettingsActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing settings activity in the task instead of
        // stacking another. Afterwards the home tab's guide is hidden, which relies on page 0
        // being MCameraHomeFragment.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        ((MCameraHomeFragment)getFragment(0)).hideGuide();

    }

    public void setSY(View v){

        if (!UserManager.getInstance().isLogin()){
            Intent intent = new Intent();
            intent.setClass(getContext(), UserLoginActivityJG.class);
            startActivity(intent);
            return;
        }

        // trial status: 1 not started, 2 running, 3 expired
        if (RightsManager.getSyStatus() == 1){

            // The registration time is parsed to milliseconds; the trial may only start within
            // seven days of it.
            long registerTime = TimeFormatUtils.stringToLong(UserManager.getInstance().getUser().getCreate_time(),null);

            // 7*24*3600*1000 = 604,800,000 ms, which still fits in an int, so the product does not
            // overflow before it is compared with the long difference.
            if (System.currentTimeMillis() - registerTime > 7*24*3600*1000){
                Toast.makeText(getContext(),"您已注册超过7天，无法开启试用功能！",Toast.LENGTH_LONG).show();
            }else {

                // The trial state is set before the dialog shows; the dialog's "setSy" key is
                // handled in onDialogItemClick, which only closes it.
                RightsManager.setSY();
                View dialogView = View.inflate(getActivity(), R.layout.base_layout_dialog, null);
                FontHelper.applyFont(getActivity(), dialogView, "app_font.ttf");

                HashMap<Integer, String> map = new HashMap<>();
                map.put(R.id.base_dialog_text_title,"恭喜");
                map.put(R.id.base_dialog_text_message,"您已成功开启试用，可以体验所有功能，试用时间为一天");
                map.put(R.id.base_dialog_text_button,"好的");
                DialogManager.getDialogManager().onShow(getActivity(), dialogView, map,"setSy" , this);

            }


        }else if (RightsManager.getSyStatus() == 2){
            Toast.makeText(getContext(),"试用功能已开启！",Toast.LENGTH_LONG).show();
        }else if (RightsManager.getSyStatus() == 3){
            Toast.makeText(getContext(),"您的试用已过期，继续使用需付费！",Toast.LENGTH_LONG).show();
        }

    }

    ArrayList<TextView> unreadMessageCountViews = new ArrayList<TextView>();

    private void initUnreadMessage() {
        int unReadMsg = ImManager.getInstance().getUnReadMsg();
        if (unReadMsg > 0) {
            setUnreadMessageVisibility(View.VISIBLE);
            // Counts above 99 are shown as 99; for example, 150 unread messages display "99".
            setUnreadMessageCount(unReadMsg > 99 ? 99 : unReadMsg);
        } else {
            setUnreadMessageVisibility(View.GONE);
        }
    }

    private void setUnreadMessageVisibility(int visibility) {

        // With no views registered in the list, both setters do nothing.
        for (View v : unreadMessageCountViews) {
            v.setVisibility(visibility);
        }
    }
    private void setUnreadMessageCount(int unReadMsg) {

        for (TextView v : unreadMessageCountViews) {
            v.setText(String.valueOf(unReadMsg));
        }
    }

    public void showNote(View v){

        String host = Config.getConfig().getString("host",getString(com.my.app.R.string.org_url));
        // The help URL is the configured host (or the org_url fallback) followed by the help path
        // resource, opened in WebActivity through the "showUri" extra.
        String url = host + getString(com.my.app.R.string.org_url_help_1);

        Intent intent = new Intent();
        intent.setClass(this,WebActivity.class);
        intent.putExtra("showUri",url);

        startActivity(intent);

    }

    @Override
    public boolean onLongClick(View v) {
        // A long press starts the trial directly, without the login and seven-day checks that
        // setSY(View) applies.
        RightsManager.setSY();

        return true;
    }

    @Override
    public void onDialogItemClick(View v, String tag) {
        // Tags are compared as the dialog key followed by the activity's string form. For "pay",
        // VipActivity opens only when the view with id base_dialog_text_button_1 was pressed, and
        // that dialog is closed either way.
        if (tag.equals("setSy" + getActivity())) {
            DialogManager.getDialogManager().onCancel(getActivity(),"setSy");

        }else if (tag.equals("pay"+getActivity())){
            if (v.getId() == R.id.base_dialog_text_button_1){
                Intent intent = new Intent();
                intent.setClass(this, VipActivity.class);
                startActivity(intent);
            }

            DialogManager.getDialogManager().onCancel(getActivity(),"pay");
        }
    }

}
