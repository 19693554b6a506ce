package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldatia.open.presentation.activity.OPTopicSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.OPApiServer;

/** Topic management: settings, topic info, alias, declaration, apply, invite, applicants. */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {
    static final String HOST = "13860000001";
    static final String GUEST = "13860000002";
    static final String FAN = "13860000003";

    @Before
    public void startServer() throws Exception {
        OPApiServer.start();
    }

    static void signIn(String mobile) {
        OPStart.signIn(mobile, "mpass" + mobile.charAt(mobile.length() - 1));
    }

    /** Opens the settings screen as OPTopicActivity.toTopicSettingActivity does, and waits for the topic. */
    static OPTopicSettingActivity settings(String topicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OPTopicSettingActivity.class);
        intent.putExtra("topic_id", topicId);
        final OPTopicSettingActivity activity = (OPTopicSettingActivity) OPStart.start(intent);
        OPStart.await(() -> activity.isFinishing() || text(activity, R.id.topic_title_tv).length() > 0);
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The texts of a view of each row of a list. */
    static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void settingsShowEachRoleItsControls() {
        signIn(HOST);
        OPTopicSettingActivity host = settings("tm_view");
        assertEquals("谁在台上", text(host, R.id.topic_title_tv));
        assertEquals("说书人", text(host, R.id.vip_intro_tv));
        assertTrue(shown(host, R.id.autoJoin_ll) && shown(host, R.id.close_btn) && shown(host, R.id.invite_guest_ll));
        assertEquals("5个空位", text(host, R.id.left_place_tv));
        assertEquals("1人申请加入", text(host, R.id.apply_amount_tv));
        RecyclerView speakers = (RecyclerView) host.findViewById(R.id.guest_rv);
        assertEquals(Arrays.asList("林主持", "王嘉宾"), rows(speakers, R.id.nickname_tv));
        assertEquals(Arrays.asList("角色:说书人", "角色:旁白"), rows(speakers, R.id.vip_intro_tv));
        assertFalse(speakers.getChildAt(0).findViewById(R.id.remove_btn).isShown());
        assertTrue(speakers.getChildAt(1).findViewById(R.id.remove_btn).isShown());

        signIn(GUEST);
        OPTopicSettingActivity guest = settings("tm_view");
        assertEquals("旁白", text(guest, R.id.vip_intro_tv));
        assertFalse(shown(guest, R.id.topic_info_ll) || shown(guest, R.id.autoJoin_ll) || shown(guest, R.id.close_btn)
                || shown(guest, R.id.invite_guest_ll) || shown(guest, R.id.apply_ll));
        RecyclerView list = (RecyclerView) guest.findViewById(R.id.guest_rv);
        assertEquals(2, list.getChildCount());
        assertFalse(list.getChildAt(0).findViewById(R.id.remove_btn).isShown());

        signIn(FAN);
        assertTrue(settings("tm_view").isFinishing());
    }
}
