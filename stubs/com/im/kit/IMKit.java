// Stand-in for the chat service's IM kit: the service can't be reached here; chats stay in memory.
package com.im.kit;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class IMKit {
    private static IMKit sInstance;
    private final Context mContext;
    private String mUserId;
    final LinkedHashMap<String, String> mTitles = new LinkedHashMap<>();
    private final HashMap<String, List<String>> mMessages = new HashMap<>();

    private IMKit(Context context) {
        mContext = context.getApplicationContext();
    }

    public static IMKit getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IMKit(context);
        }
        return sInstance;
    }

    public boolean login(String userId) {
        mUserId = userId;
        return true;
    }

    public boolean isLogin() {
        return mUserId != null;
    }

    public void logout() {
        mUserId = null;
        mTitles.clear();
        mMessages.clear();
    }

    // No peer can send here, so only the user's own messages exist and none is unread.
    public int getUnreadCount() {
        return 0;
    }

    public Intent getChattingActivityIntent(String id, String title) {
        return new Intent(mContext, ChattingActivity.class).putExtra("id", id).putExtra("title", title);
    }

    public Intent getConversationActivityIntent() {
        return new Intent(mContext, ConversationActivity.class);
    }

    List<String> open(String id, String title) {
        mTitles.put(id, title);
        return mMessages.computeIfAbsent(id, k -> new ArrayList<>());
    }
}
