// Stand-in for the chat service's conversation list: the service can't be reached here; it lists the chats IMKit has opened.
package com.im.kit;

import android.app.ListActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends ListActivity {
    private List<String> mIds;

    @Override
    protected void onResume() {
        super.onResume();
        IMKit kit = IMKit.getInstance(this);
        mIds = new ArrayList<>(kit.mTitles.keySet());
        List<String> titles = new ArrayList<>(kit.mTitles.values());
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        String title = (String) list.getItemAtPosition(position);
        startActivity(IMKit.getInstance(this).getChattingActivityIntent(mIds.get(position), title));
    }
}
