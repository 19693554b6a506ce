// Stand-in for the Umeng feedback SDK (com.umeng.fb), which is not served. There is no feedback service: the user info and the messages the user sends
// are kept in memory for the process, and the feedback screen is a dialog that lists the
// messages sent so far with a field to send another.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.fb.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAgent {
    private static UserInfo userInfo;
    private static final List<String> sent = new ArrayList<>();

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /** Fetches replies; there is no one to reply, so there are none. */
    public void sync() {
    }

    /** Nothing to set up without a service. */
    public void openFeedbackPush() {
    }

    /** Opens the feedback screen. */
    public void startFeedbackActivity() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView history = new TextView(context);
        history.setText(TextUtils.join("\n", sent));
        final EditText input = new EditText(context);
        layout.addView(history);
        layout.addView(input);
        new AlertDialog.Builder(context)
                .setTitle("意见反馈")
                .setView(layout)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (text.length() > 0) {
                            sent.add(text);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /** Uploads the user info; it is kept here already (setUserInfo). */
    public void updateUserInfo() {
    }
}
