// Stand-in for the JiGuang auth demo's result page: it ships inside the SDK, which can't be had here.
package cn.jiguang.auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class LoginResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        text.setText("action: " + intent.getIntExtra("action", 0)
                + (intent.hasExtra("token") ? "\ntoken: " + intent.getStringExtra("token") : "")
                + (intent.hasExtra("error_code") ? "\nerror_code: " + intent.getIntExtra("error_code", 0)
                        + "\nerror_msg: " + intent.getStringExtra("error_msg") : ""));
        setContentView(text);
    }
}
