/*
 * Shows the signed-in user's name, or a sign-in prompt, at the top of the page and keeps it
 * current. onCreateView inflates the layout, points the switch row at SwitchActivity, and
 * registers mReceiver for five UserManager actions: log-in, register-and-log-in, register, log-out
 * and cancel. Every one of those broadcasts re-runs refreshHead. The receiver is registered on the
 * context in onCreateView and unregistered in onDestroyView, so the two calls must stay paired.
 */
package com.my.monitor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.app.R;
import com.my.m.user.UserManager;

// The rows call MonitorMainActivity's handlers through android:onClick.
public class MonitorMeFragment extends Fragment {
    private TextView mNameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_fragment_me, container, false);
        mNameText = view.findViewById(R.id.me_text_name);
        view.findViewById(R.id.me_row_switch).setOnClickListener(v -> startActivity(new Intent(getContext(), SwitchActivity.class)));
        UserManager userManager = UserManager.getInstance();
        // One filter collects every action that can change who is signed in, so a single receiver
        // covers all of them.
        IntentFilter filter = new IntentFilter(userManager.getLoginAction());
        filter.addAction(userManager.getRegistAndLoginAction());
        filter.addAction(userManager.getRegistAction());
        filter.addAction(userManager.getActionLogout());
        filter.addAction(userManager.getCancelAction());
        getContext().registerReceiver(mReceiver, filter);
        // Sets the text once now, because no broadcast has arrived yet for the state at creation
        // time.
        refreshHead();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(mReceiver);
    }

    private void refreshHead() {
        // Login state is read from the UserManager singleton on each call rather than cached, so a
        // broadcast always shows the latest user.
        if (UserManager.getInstance().isLogin()) {
            mNameText.setText(UserManager.getInstance().getUser().getName());
        } else {
            mNameText.setText("点击登录");
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshHead();
        }
    };
}
