package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldatia.open.presentation.activity.OPProfileActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.OPApiServer;

/** The profile: header, tabs, follow, block, report, VIP bubbles and its way to the settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private OPApiServer server;

    @Before
    public void startServer() throws Exception {
        server = OPApiServer.start();
    }

    @Test
    public void otherUsersProfileShowsHeaderAndTabsAndOpensTopicsAndUsers() {
        OPStart.signIn("13800000302", "ppass2");
        Activity profile = open("pu1");
        assertEquals("拍纪录片", text(profile, R.id.intro_tv));
        assertEquals("纪录片导演", text(profile, R.id.vip_info_tv));
        assertTrue(text(profile, R.id.vip_statistics_tv).endsWith("获得2个Wow"));
        assertEquals("1", tab(profile, R.id.topic_joined_tab));
        assertEquals("1", tab(profile, R.id.followers_tab));
        assertEquals("1", tab(profile, R.id.follow_tab));
        assertFalse(profile.findViewById(R.id.topic_subscribed_tab).isShown());

        row(profile, 0).performClick();
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OPTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("pt1", topic.getStringExtra("topic_id"));

        profile.findViewById(R.id.followers_tab).performClick();
        OPStart.await(() -> text(row(profile, 0), R.id.nickname_tv).equals("陆三"));
        row(profile, 0).performClick();
        Intent user = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OPProfileActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("pu3", user.getStringExtra("user_id"));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens a user's profile as OPActivityManager.startProfileByUserId does and waits for it. */
    static Activity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OPProfileActivity.class).putExtra("user_id", userId);
        Activity profile = OPStart.start(intent);
        OPStart.await(() -> !text(profile, R.id.nickname_tv).isEmpty());
        return profile;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return view == null ? "" : ((TextView) view.findViewById(id)).getText().toString();
    }

    static String tab(Activity profile, int id) {
        return text(profile.findViewById(id), R.id.tab_title_tv);
    }

    /** The row at a position of the profile's list, once laid out. */
    static View row(Activity profile, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = ((RecyclerView) profile.findViewById(R.id.content_rv)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Picks an item of the bottom sheet in front by its position. */
    static void pickSheetItem(int position) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        AdapterView<?> list = find(sheet.getWindow().getDecorView(), AdapterView.class);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Leaves the screen: the profile sends a changed follow state in onPause. */
    static void pause(Activity activity) {
        new Instrumentation().callActivityOnPause(activity);
    }

    JsonArray ids(String table, String userId) {
        JsonObject rows = server.store().getAsJsonObject(table);
        return rows.has(userId) ? rows.getAsJsonArray(userId) : new JsonArray();
    }

    static JsonPrimitive id(String id) {
        return new JsonPrimitive(id);
    }
}
