package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.eldatia.open.common.utils.OPColorUtil;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPShareTopicActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import apiserver.OPApiServer;

/** Share cards, the older share screen and the share board, against the API and share stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private OPApiServer server;

    @Before
    public void startServer() throws Exception {
        server = OPApiServer.start();
    }

    /**
     * The topic 深夜食堂 as the topic screen holds it: read through the app's own service and with
     * its speakers coloured by their seats.
     */
    static OPTopicDetailModel topic() {
        final OPTopicDetailModel[] topic = new OPTopicDetailModel[1];
        OPTopicRequester.getTopicService().getProgramTopics("sh_night", new HashMap<String, Object>(),
                new OPCallback<OPDataModel<List<OPTopicDetailModel>>>() {
                    @Override
                    public void onResponse(OPDataModel<List<OPTopicDetailModel>> data, String json) {
                        topic[0] = data.getData().get(0);
                    }

                    @Override
                    public void onError(OPError error) {
                        throw new AssertionError(error.getErrorMessage());
                    }
                });
        OPStart.await(() -> topic[0] != null);
        for (int i = 0; i < topic[0].getSpeakers().size(); i++) {
            topic[0].getSpeakers().get(i).setColor(OPColorUtil.getColorModels(topic[0].getColor()).get(i));
        }
        return topic[0];
    }

    /** The last share handed to a platform's app (com.tencent.mm or com.sina.weibo). */
    static Intent sharedTo(String app) {
        Intent last = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (app.equals(intent.getPackage())) {
                last = intent;
            }
        }
        return last;
    }

    static String decodeQRCode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void topicCardShowsSpeakersAndSharesItsShortLink() throws Exception {
        OPStart.signIn("13870000002", "spass2");
        Activity home = OPStart.launch(0);
        OPTopicDetailModel topic = topic();
        OPActivityManager.startShareTopic(home, topic);
        Activity card = OPStart.follow(home, 0);
        assertTrue(card instanceof OPShareTopicActivity);
        assertTrue(ProgramTest.contains(card.findViewById(R.id.topic_info_layout), "深夜食堂"));
        assertEquals("夜里吃点什么", ProgramTest.text(card, R.id.abstract_tv));
        assertEquals("陈默", ProgramTest.text(card, R.id.mvp_nickname_tv));
        assertEquals("9", ProgramTest.text(card, R.id.mvp_wow_value_tv));
        assertTrue(ProgramTest.contains(card.findViewById(R.id.guest_layout), "林晓"));
        assertTrue(ProgramTest.contains(card.findViewById(R.id.guest_layout), "王岚"));

        ImageView qrCode = (ImageView) card.findViewById(R.id.qrcode_iv);
        OPStart.await(() -> qrCode.getDrawable() != null);
        String shortUrl = decodeQRCode(qrCode);
        String code = Uri.parse(shortUrl).getLastPathSegment();
        assertEquals(topic.getShareTopicURL(), server.store().getAsJsonObject("short_urls").get(code).getAsString());

        card.findViewById(R.id.share_wechat_layout).performClick();
        OPStart.await(() -> sharedTo("com.tencent.mm") != null);
        Intent wechat = sharedTo("com.tencent.mm");
        assertEquals("WEIXIN", wechat.getStringExtra("platform"));
        assertEquals("【招募】13人已围观！「深夜食堂」", wechat.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(shortUrl, wechat.getStringExtra("target_url"));

        OPStart.follow(card, 0);
        card.findViewById(R.id.share_weibo_layout).performClick();
        OPStart.await(() -> sharedTo("com.sina.weibo") != null);
        Intent weibo = sharedTo("com.sina.weibo");
        assertTrue(weibo.getStringExtra(Intent.EXTRA_TEXT), weibo.getStringExtra(Intent.EXTRA_TEXT).startsWith("#夜谈#"));
        assertTrue(weibo.getStringExtra(Intent.EXTRA_TEXT).contains(shortUrl));
        assertTrue(new File(((Uri) weibo.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        OPStart.follow(card, 0);
        card.findViewById(R.id.share_gallery_btn).performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "eldatia").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
    }
}
