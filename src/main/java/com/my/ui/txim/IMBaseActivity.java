package com.my.ui.txim;

import com.my.ui.BaseActivity;

public class IMBaseActivity extends BaseActivity {
    // the next chat opened sends the user's info first
    public static boolean sNeedSendChat;

    public static void createNeedSendChat() {
        sNeedSendChat = true;
    }
}
