// Stand-in for the chat service's chat page: the service can't be reached here; messages stay in IMKit's memory.
package com.im.kit;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Builds its whole layout in code, a title, the chat's message list and an input row. Send only
 * appends non-blank trimmed text to IMKit's list and redraws it.
 */
public class ChattingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        List<String> messages = IMKit.getInstance(this).open(getIntent().getStringExtra("id"), title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView);
        TextView list = new TextView(this);
        list.setText(TextUtils.join("\n", messages));
        root.addView(list, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        EditText input = new EditText(this);
        root.addView(input);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                messages.add(text);
                list.setText(TextUtils.join("\n", messages));
                input.setText("");
            }
        });
        root.addView(send);
        setContentView(root);
    }
}
