// Stand-in for the chat service's conversation list: the service can't be reached here; it lists the chats IMKit has opened.
package com.im.kit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends Activity {
    private final List<String> mIds = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                IMKit.getInstance(this).getChattingActivityIntent(mIds.get(position), mAdapter.getItem(position))));
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IMKit kit = IMKit.getInstance(this);
        mIds.clear();
        mIds.addAll(kit.mTitles.keySet());
        mAdapter.clear();
        mAdapter.addAll(kit.mTitles.values());
    }
}
