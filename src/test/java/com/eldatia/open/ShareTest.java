/*
 * Robolectric tests of the share flows. Each test drives a screen or dialog to a share action,
 * then inspects what it produced: broadcast intents for WeChat or Weibo, an activity started for
 * the system chooser, files written to the gallery folder, and the URL that the API server's
 * short_urls store holds for a shared short link. The static helpers are shared across tests.
 * topic() fetches a topic through the app's own service and colours its speakers, sharedTo finds
 * the latest broadcast for a package, decodeQRCode reads a QR image back into text, and board
 * clicks a target on the latest popup. The server is started in startServer before each test, and
 * both topic() and the short-link checks depend on it.
 */
package com.eldatia.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldatia.open.common.utils.OPBitmapUtil;
import com.eldatia.open.common.utils.OPColorUtil;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPHistoryStatementModel;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPShareActivity;
import com.eldatia.open.presentation.activity.OPSpeakerActivity;
import com.eldatia.open.presentation.activity.OPStatementImageDialogActivity;
import com.eldatia.open.presentation.activity.OPShareTopicActivity;
import com.google.gson.Gson;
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import apiserver.OPApiServer;

/** Share cards, the older share screen and the share board, against the API and share stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Started anew for each test; its store() JSON is read to map a short link's code back to the
     * URL it was made for.
     */
    private OPApiServer server;

    /**
     * Runs before each test, so the requests made by topic() and by the screens go to a server
     * started for that test.
     */
    @Before
    public void startServer() throws Exception {
        server = OPApiServer.start();
    }


    /**
     * The topic 深夜食堂 as the topic screen holds it: read through the app's own service and with
     * its speakers coloured by their seats.
     */
    static OPTopicDetailModel topic() {
        // A one-element array lets the anonymous callback hand the topic out, since inner classes
        // may only capture effectively final locals.
        final OPTopicDetailModel[] topic = new OPTopicDetailModel[1];
        // The empty map adds no query parameters, and the first topic of the returned list is
        // taken; an empty list would make get(0) throw inside the callback.
        OPTopicRequester.getTopicService().getProgramTopics("sh_night", new HashMap<String, Object>(),
                new OPCallback<OPDataModel<List<OPTopicDetailModel>>>() {
                    @Override
                    public void onResponse(OPDataModel<List<OPTopicDetailModel>> data, String json) {
                        topic[0] = data.getData().get(0);
                    }

                    @Override
                    public void onError(OPError error) {
                        // A failed request becomes an AssertionError carrying the server's message
                        // instead of leaving topic[0] unset.
                        throw new AssertionError(error.getErrorMessage());
                    }
                });
        // The callback can arrive after the request call returns, so the colouring loop waits for
        // topic[0]; without this wait it could read a null.
        OPStart.await(() -> topic[0] != null);
        for (int i = 0; i < topic[0].getSpeakers().size(); i++) {
            // Speaker i gets entry i of the palette derived from the topic colour, so the palette
            // needs at least as many entries as there are speakers or get(i) throws.
            topic[0].getSpeakers().get(i).setColor(OPColorUtil.getColorModels(topic[0].getColor()).get(i));
        }
        return topic[0];
    }

    /** The last share handed to a platform's app (com.tencent.mm or com.sina.weibo). */
    static Intent sharedTo(String app) {
        // Each match overwrites the previous one, so the result is the latest broadcast for that
        // package in recorded order, or null when none was sent.
        Intent last = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (app.equals(intent.getPackage())) {
                last = intent;
            }
        }
        return last;
    }

    /**
     * Casts the drawable to BitmapDrawable and copies all pixels into one int array with a row
     * stride equal to the width. It wraps them as a luminance source for ZXing, binarizes and
     * decodes; decode throws when no QR code is found, which fails the calling test.
     */
    static String decodeQRCode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * Native graphics mode makes bitmaps hold real pixels, which the QR decoding and the written
     * image files need.
     */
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
        // Decoding needs the drawable in place, so the test waits for it instead of reading the
        // view right after the card opens.
        OPStart.await(() -> qrCode.getDrawable() != null);
        String shortUrl = decodeQRCode(qrCode);
        // The short link's code is its last path segment: a link ending in /s/Ab3 gives Ab3. The
        // server store must map that code to the topic's share URL.
        String code = Uri.parse(shortUrl).getLastPathSegment();
        assertEquals(topic.getShareTopicURL(), server.store().getAsJsonObject("short_urls").get(code).getAsString());

        card.findViewById(R.id.share_wechat_layout).performClick();
        // The WeChat share arrives as a broadcast to its package; waiting on sharedTo keeps the
        // intent from being read before it is sent.
        OPStart.await(() -> sharedTo("com.tencent.mm") != null);
        Intent wechat = sharedTo("com.tencent.mm");
        assertEquals("WEIXIN", wechat.getStringExtra("platform"));
        assertEquals("【招募】10人已围观！「深夜食堂」", wechat.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared target URL is the short link decoded from the QR code, not the long share
        // URL.
        assertEquals(shortUrl, wechat.getStringExtra("target_url"));

        OPStart.follow(card, 0);
        card.findViewById(R.id.share_weibo_layout).performClick();
        OPStart.await(() -> sharedTo("com.sina.weibo") != null);
        Intent weibo = sharedTo("com.sina.weibo");
        // The shared text is passed as the assertion message, so a failure shows what was actually
        // shared.
        assertTrue(weibo.getStringExtra(Intent.EXTRA_TEXT), weibo.getStringExtra(Intent.EXTRA_TEXT).startsWith("#夜谈#"));
        assertTrue(weibo.getStringExtra(Intent.EXTRA_TEXT).contains(shortUrl));
        // The attached image must be a file with content, meaning the card was rendered and
        // written before the share.
        assertTrue(new File(((Uri) weibo.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        OPStart.follow(card, 0);
        card.findViewById(R.id.share_gallery_btn).performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // listFiles gives null when the folder is missing, so the null check comes before the
        // count; exactly one file means a single save.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "eldatia").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
    }

    /**
     * Starts the older share screen directly with the topic as an intent extra, so no sign-in or
     * home screen is needed.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void olderShareScreenShowsTheTopicAndSharesIt() throws Exception {
        OPTopicDetailModel topic = topic();
        // Copies of the first guest are appended until there are seven; the list must hold at
        // least one guest for get(0).
        while (topic.getGuests().size() < 7) { // more guests than the screen's six slots
            topic.getGuests().add(topic.getGuests().get(0));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OPShareActivity.class)
                .putExtra("topic_detail", topic);
        Activity share = OPStart.start(intent);
        assertEquals("深夜食堂", ProgramTest.text(share, R.id.topic_title_tv));
        assertEquals("| 夜谈 |", ProgramTest.text(share, R.id.topic_tags_tv));
        // The expected status uses the topic's own formatted start time, so the check does not
        // depend on the current clock.
        assertEquals("预告 | " + topic.getStartAtAsDateTimeString() + "开始", ProgramTest.text(share, R.id.status_text_tv));
        assertEquals("10观众已占座", ProgramTest.text(share, R.id.spectator_text_tv));
        assertEquals("林晓（主持人）", ProgramTest.text(share, R.id.host_nickname_tv));
        assertEquals("城市摄影师", ProgramTest.text(share, R.id.host_intro_tv));
        assertTrue(ProgramTest.contains(share.findViewById(R.id.guests_ll), "陈默"));
        // Unlike the share card, this screen's QR code holds the full topic share URL rather than
        // a short link.
        assertEquals("http://www.app-site.example/share/topics/sh_t12", decodeQRCode((ImageView) share.findViewById(R.id.qr_code_iv)));

        share.findViewById(R.id.share_wechat_ll).performClick();
        // No wait here: the success toast and the broadcast are read right after the click.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Intent wechat = sharedTo("com.tencent.mm");
        assertEquals("「我正在OPEN参与」深夜食堂", wechat.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(topic.getShareTopicURL(), wechat.getStringExtra("target_url"));

        OPStart.follow(share, 0);
        share.findViewById(R.id.share_wechat_friends_ll).performClick();
        Intent moments = sharedTo("com.tencent.mm");
        assertEquals("WEIXIN_CIRCLE", moments.getStringExtra("platform"));
        // A moments share carries an image file; its non-zero length shows something was written.
        File image = new File(((Uri) moments.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(image.length() > 0);

        OPStart.follow(share, 0);
        share.findViewById(R.id.share_gallery_btn).performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // Exactly one file is expected in the gallery folder after saving.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "eldatia").listFiles().length);
    }

    /** Clicks a target of the share board in front. */
    static void board(int target) {
        // The latest popup may be left over from an earlier share, so it must still be showing
        // before its target is clicked. The target id is looked up in the popup's own content
        // view.
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        board.getContentView().findViewById(target).performClick();
    }

    /**
     * Shares from the speakers screen's board to Weibo and to the system chooser, then from the
     * MVP's declaration card to WeChat, checking each short link against the server.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareBoardSharesTheTopicAndASpeakersDeclaration() {
        OPStart.signIn("13870000002", "spass2");
        Activity home = OPStart.launch(0);
        OPTopicDetailModel topic = topic();
        OPActivityManager.startSpeaker(home, topic);
        Activity speakers = OPStart.follow(home, 0);
        assertTrue(speakers instanceof OPSpeakerActivity);

        speakers.findViewById(R.id.share_btn).performClick();
        board(R.id.share_weibo_layout);
        OPStart.await(() -> sharedTo("com.sina.weibo") != null);
        String text = sharedTo("com.sina.weibo").getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("#夜谈#陈默微博正和@林晓微博 制作节目「深夜食堂」 - 有9个小伙伴已在现场支持！"));
        String shortUrl = text.substring(text.indexOf("点击") + 2, text.indexOf("看TA"));
        String code = Uri.parse(shortUrl).getLastPathSegment();
        // This board's link resolves to the topic's origin URL, not to the share URL used by the
        // share card.
        assertEquals(topic.getShareTopicOriginURL(), server.store().getAsJsonObject("short_urls").get(code).getAsString());
        assertTrue(new File(((Uri) sharedTo("com.sina.weibo").getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        OPStart.follow(speakers, 0);
        speakers.findViewById(R.id.share_btn).performClick();
        board(R.id.share_more_layout);
        // Peeking waits without consuming the intent; getNextStartedActivity then takes it, so a
        // later get sees only newer starts.
        OPStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, and that inner intent holds
        // the shared text.
        String generic = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(generic, generic.startsWith("我在OPEN开腔制作「深夜食堂」 - 有10人已在现场支持！"));

        // the MVP's declaration card, then its share board
        speakers.findViewById(R.id.mvp_avatar_iv).performClick();
        OPStart.follow(speakers, 0);
        // The declaration card is found by its fragment tag; the cast needs the speakers screen to
        // be a FragmentActivity.
        DialogFragment card = (DialogFragment) ((FragmentActivity) speakers).getSupportFragmentManager()
                .findFragmentByTag("shareDeclarationDialogFragment");
        assertEquals("投我", ((TextView) card.getDialog().findViewById(R.id.declaration_tv)).getText().toString());
        card.getDialog().findViewById(R.id.share_btn).performClick();
        board(R.id.share_wechat_layout);
        OPStart.await(() -> sharedTo("com.tencent.mm") != null);
        Intent wechat = sharedTo("com.tencent.mm");
        assertEquals("MVP！陈默正在OPEN开腔制作节目，快来看TA的精彩表现", wechat.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("陈默正在制作节目「深夜食堂」，有9人已在现场支持！Wow！", wechat.getStringExtra(Intent.EXTRA_TEXT));
        // The WeChat target is a short link whose code must resolve to the declaration URL built
        // for user sh_u02.
        code = Uri.parse(wechat.getStringExtra("target_url")).getLastPathSegment();
        assertEquals(topic.getShareDeclarationOriginURL("sh_u02"),
                server.store().getAsJsonObject("short_urls").get(code).getAsString());
    }

    /** An image statement of 深夜食堂 by 陈默, its image served by the API stand-in. */
    static OPStatementModel imageStatement(OPApiServer server) {
        // Gson fills only the id, image and user fields. The image URL is built from the
        // eldatia.api.endpoint system property, and an unset property would give a URL starting
        // with null.
        String json = "{\"id\": \"sh_s1\", \"img\": \"" + System.getProperty("eldatia.api.endpoint")
                + "/files/splash.png\", \"user\": {\"id\": \"sh_u02\", \"nickname\": \"陈默\"}}";
        return new Gson().fromJson(json, OPStatementModel.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageStatementIsSharedAsAnImage() throws Exception {
        FrescoOnHeap.install();
        OPStart.signIn("13870000002", "spass2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OPStatementImageDialogActivity.class)
                .putExtra("statementModel", imageStatement(server));
        Activity image = OPStart.start(intent);
        image.findViewById(R.id.share_btn).performClick();
        // The board appears after the click, so the test waits for a popup before clicking its
        // WeChat target.
        OPStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        board(R.id.share_wechat_layout);
        Intent wechat = sharedTo("com.tencent.mm");
        assertEquals("WEIXIN", wechat.getStringExtra("platform"));
        // An image share carries no link, so no target_url extra is set.
        assertNull(wechat.getStringExtra("target_url"));
        Bitmap shared = BitmapFactory.decodeFile(((Uri) wechat.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared file must decode at 90 by 160 pixels.
        assertEquals(90, shared.getWidth());
        assertEquals(160, shared.getHeight());

        // the image can't be saved for the system share: it fails, and nothing is offered
        OPStart.follow(image, 0);
        File folder = new File(Environment.getExternalStorageDirectory(), "eldatia");
        // listFiles is null when the folder does not exist, which the loop condition allows; the
        // folder must be emptied before delete() can remove it.
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        folder.delete();
        // A plain file now takes the folder's name, so nothing can be created inside it; the
        // assertion confirms the name was free.
        assertTrue(folder.createNewFile());
        image.findViewById(R.id.share_btn).performClick();
        // getLatestPopupWindow is no longer null after the first share, so this waits for a board
        // that is showing again.
        OPStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        board(R.id.share_more_layout);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // No chooser was started after the failure.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Removing the plain file lets mkdir below recreate the folder.
        folder.delete();

        // the storage is full, so the image is written nowhere: the share fails as well
        OPStart.follow(image, 0);
        assertTrue(folder.mkdir());
        // Builds thirty names, one per second starting now, in the form ScreenShot_ plus a
        // yyyy-MM-dd_HH-mm-ss stamp. Each is a symbolic link to /dev/full, where writes fail for
        // lack of space, so an image written under one of these names during the next thirty
        // seconds cannot be stored.
        SimpleDateFormat second = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        for (int i = 0; i < 30; i++) {
            String name = "ScreenShot_" + second.format(new Date(System.currentTimeMillis() + i * 1000L)) + ".png";
            Files.createSymbolicLink(new File(folder, name).toPath(), Paths.get("/dev/full"));
        }
        // Cleared so the failure toast checked below comes from this attempt and not from the
        // identical one shown before.
        ShadowToast.reset();
        image.findViewById(R.id.share_btn).performClick();
        OPStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        board(R.id.share_more_layout);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // With the links gone, the next save can succeed and the chooser opens.
        for (File link : folder.listFiles()) {
            link.delete();
        }

        OPStart.follow(image, 0);
        image.findViewById(R.id.share_btn).performClick();
        OPStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        board(R.id.share_more_layout);
        // The chooser's inner send intent must carry a JPEG image file with content.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        // the same statement from the topic's earlier statements, to Weibo
        OPTopicDetailModel topic = topic();
        OPStatementModel statement = imageStatement(server);
        // topic() colours only the speakers; here the statement's user is given the first guest's
        // colour.
        statement.getUser().setColor(topic.getGuests().get(0).getColor());
        OPActivityManager.startHistoryStatementForResult(image,
                new OPHistoryStatementModel(0, java.util.Collections.singletonList(statement), topic));
        Activity history = OPStart.follow(image, 0);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.statements_rv);
        // Clicks the first visible row's share icon; the row must already be laid out for
        // getChildAt(0) to return it.
        list.getChildAt(0).findViewById(R.id.share_icon).performClick();
        OPStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        board(R.id.share_weibo_layout);
        Intent weibo = sharedTo("com.sina.weibo");
        // A shared image statement sends empty text to Weibo, and the image keeps its 90-pixel
        // width.
        assertEquals("", weibo.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(90, BitmapFactory.decodeFile(((Uri) weibo.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).getWidth());
    }

    /**
     * Builds a 1500 by 1500 image of random opaque colours; seed 7 makes every run draw the same
     * pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLargeWatermarkedImageIsSharedCompressed() {
        Bitmap large = Bitmap.createBitmap(1500, 1500, Bitmap.Config.ARGB_8888);
        int[] noise = new int[1500 * 1500];
        java.util.Random random = new java.util.Random(7);
        for (int i = 0; i < noise.length; i++) {
            // 0xff000000 sets full alpha, and nextInt(0x1000000) picks any 24-bit RGB value.
            noise[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        large.setPixels(noise, 0, 1500, 0, 0, 1500, 1500);
        Bitmap marked = OPBitmapUtil.addWatermark(large, Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
        // The watermarked result must come back narrower than the input; its actual width is the
        // failure message.
        assertTrue(String.valueOf(marked.getWidth()), marked.getWidth() < 1500);
    }

    /**
     * The dialogs after joining and at the curtain call, shown over the speakers screen (their
     * host, the topic screen, is another area's).
     */
    @Test
    public void joinedAndCurtainCallDialogsShare() {
        OPStart.signIn("13870000002", "spass2");
        Activity home = OPStart.launch(0);
        OPTopicDetailModel topic = topic();
        OPActivityManager.startSpeaker(home, topic);
        FragmentActivity speakers = (FragmentActivity) OPStart.follow(home, 0);

        // The dialog is shown on the speakers screen's fragment manager and found by its tag after
        // follow.
        OPActivityManager.showJoinedDialog(speakers.getSupportFragmentManager(), topic);
        OPStart.follow(speakers, 0);
        Dialog joined = ((DialogFragment) speakers.getSupportFragmentManager().findFragmentByTag("joinedDialogFragment")).getDialog();
        joined.findViewById(R.id.more_btn).performClick();
        // The more button starts the system chooser; the wait uses peek so the intent is still
        // there to be taken.
        OPStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text carries a link that starts with the API endpoint from the
        // eldatia.api.endpoint property.
        assertTrue(text, text.startsWith("陈默正在制作节目「深夜食堂」 - 有9个小伙伴已在现场支持！Wow！点击" + System.getProperty("eldatia.api.endpoint")));
        joined.findViewById(R.id.weibo_btn).performClick();
        // The Weibo button opens the share card activity instead of sharing directly.
        assertTrue(OPStart.follow(speakers, 0) instanceof OPShareTopicActivity);

        OPActivityManager.showCurtainCallDialog(speakers.getSupportFragmentManager(), topic);
        OPStart.follow(speakers, 0);
        Dialog curtainCall = ((DialogFragment) speakers.getSupportFragmentManager().findFragmentByTag("curtainCallDialogFragment")).getDialog();
        assertEquals("陈默", ((TextView) curtainCall.findViewById(R.id.mvp_nickname_tv)).getText().toString());
        curtainCall.findViewById(R.id.wechat_btn).performClick();
        OPStart.await(() -> sharedTo("com.tencent.mm") != null);
        // The curtain-call WeChat share uses the same subject as the share card's WeChat share.
        assertEquals("【招募】10人已围观！「深夜食堂」", sharedTo("com.tencent.mm").getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
