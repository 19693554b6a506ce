/*
 * Shows each onboarding tip or dialog at most once, keyed by a flag in OPTourGuideSession. Each
 * show*Tour method checks its flag, posts a TourDialog anchored to the given view after a short
 * delay, and marks the flag at once without waiting for the dialog. showRecordTour also waits
 * until the Wow flag has been marked by showHotTour. showWelcomeDialog falls through to
 * showVipAlert once the welcome has been seen. Every tour method calls new Handler(), so it must
 * run on a thread with a Looper, normally the main thread.
 */
package com.eldatia.open.service;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldatia.open.data.db.OPTourGuideSession;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.presentation.fragment.dialogFragment.OPVipAlertDialogFragment;
import com.eldatia.open.presentation.fragment.dialogFragment.OPWelcomeDialogFragment;
import com.eldatia.open.presentation.widget.TourDialog;

/**
 * Holds only static helpers; every record of what has been shown lives in OPTourGuideSession.
 */
public class OPTourManager {

    /**
     * The tip shows 300 ms later with no button. The flag is set before the delay ends, so a
     * second call within that window schedules nothing, and the tip is not offered again even if
     * the Runnable finds context null.
     */
    public static void showMvpTip(final Context context, final View anchorView) {
        if (!OPTourGuideSession.hasTourMvpWow()) {
            // new Handler() binds to the calling thread's Looper, so the Runnable runs on that
            // same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        TourDialog dialog = new TourDialog(context)
                                .setAnchorView(anchorView)
                                .setTipPosition(0)
                                .setMessage("\u201cWow\u201d就能挺TA成为MVP，别再说你没选票了！")
                                .setButtonVisible(false);
                        dialog.showTip();
                    }
                }
            }, 300);
            OPTourGuideSession.markTourMvpWow();
        }
    }

    /**
     * Uses the generic hasKey/markKey pair with TAG_KEY rather than a dedicated accessor.
     * programName is joined into the message text, and the button reports to listener. The tip
     * runs 100 ms after the call.
     */
    public static void showPastProgramTour(final Context context,
                                           final View anchorView,
                                           final String programName,
                                           final TourDialog.OnDialogBtnClickListener listener) {
        if (!OPTourGuideSession.hasKey(OPTourGuideSession.TAG_KEY)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        TourDialog dialog = new TourDialog(context)
                                .setAnchorView(anchorView)
                                .setTipPosition(1)
                                .setMessage("查看" + programName + "往期节目")
                                .setButtonText("去看看")
                                .setOnDialogBtnClickListener(listener);
                        dialog.showTip();
                    }
                }
            }, 100);
            OPTourGuideSession.markKey(OPTourGuideSession.TAG_KEY);
        }
    }

    /**
     * Tip for the assistant chat, guarded by the GmChat flag and shown 300 ms later; the button
     * reports to listener.
     */
    public static void showAssistantTour(final Context context,
                                         final View anchorView,
                                         final TourDialog.OnDialogBtnClickListener listener) {
        if (!OPTourGuideSession.hasGmChat()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        TourDialog dialog = new TourDialog(context)
                                .setAnchorView(anchorView)
                                .setTipPosition(1)
                                .setMessage("兰尼斯特有债必偿，OPEN小助手有问必答")
                                .setButtonText("试一下？")
                                .setOnDialogBtnClickListener(listener);
                        dialog.showTip();
                    }
                }
            }, 300);
            OPTourGuideSession.markGmChat();
        }
    }

    /**
     * Tip for leaving a comment, guarded by the StatementComment flag and shown 200 ms later with
     * a button wired to listener.
     */
    public static void showCommentTour(final Context context,
                                       final View anchorView,
                                       final TourDialog.OnDialogBtnClickListener listener) {
        if (!OPTourGuideSession.hasStatementComment()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        TourDialog dialog = new TourDialog(context)
                                .setAnchorView(anchorView)
                                .setTipPosition(0)
                                .setMessage("有想法要和TA说？")
                                .setButtonText("在这留言")
                                .setOnDialogBtnClickListener(listener);
                        dialog.showTip();
                    }
                }
            }, 200);
            OPTourGuideSession.markStatementComment();
        }
    }

    /**
     * Offered only after the Wow tip has been marked. For example, on a first visit with hasWow
     * false nothing is shown and the record flag stays unset, so a later call, made after
     * showHotTour has marked Wow, can still show it 500 ms later.
     */
    public static void showRecordTour(final Context context,
                                      final View anchorView,
                                      final TourDialog.OnDialogBtnClickListener listener) {
        if (!OPTourGuideSession.hasTourRecord() && OPTourGuideSession.hasWow()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        TourDialog dialog = new TourDialog(context)
                                .setAnchorView(anchorView)
                                .setTipPosition(0)
                                .setMessage("查看全部实录")
                                .setButtonText("去看看")
                                .setOnDialogBtnClickListener(listener);
                        dialog.showTip();
                    }
                }
            }, 500);
            OPTourGuideSession.markTourRecord();
        }
    }

    /**
     * Shows a buttonless tip 500 ms later and reports its dismissal through listener. It marks the
     * Wow flag that showRecordTour requires.
     */
    public static void showHotTour(final Context context,
                                   final View anchorView,
                                   final TourDialog.OnEasyDialogDismissed listener) {
        if (!OPTourGuideSession.hasWow()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        TourDialog dialog = new TourDialog(context)
                                .setAnchorView(anchorView)
                                .setTipPosition(0)
                                .setMessage("燃爆了！Wow出来！")
                                .setButtonVisible(false)
                                .setOnEasyDialogDismissed(listener);
                        dialog.showTip();
                    }
                }
            }, 500);
            OPTourGuideSession.markWow();
        }
    }

    /**
     * The only tour that takes both a button listener and a dismissal listener. It is guarded by
     * the GrandstandTab flag and shown 200 ms later.
     */
    public static void showInteractTour(final Context context,
                                        final View anchorView,
                                        final TourDialog.OnDialogBtnClickListener listener,
                                        final TourDialog.OnEasyDialogDismissed dismissedListener) {
        if (!OPTourGuideSession.hasGrandstandTab()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        TourDialog dialog = new TourDialog(context)
                                .setAnchorView(anchorView)
                                .setTipPosition(1)
                                .setMessage("来这里跟大家互动吧！")
                                .setButtonText("去看看")
                                .setOnDialogBtnClickListener(listener)
                                .setOnEasyDialogDismissed(dismissedListener);
                        dialog.showTip();
                    }
                }
            }, 200);
            OPTourGuideSession.markGrandstandTab();
        }
    }

    /**
     * Tip for the input box, guarded by the GrandstandInput flag and shown 100 ms later, with the
     * button wired to listener.
     */
    public static void showSpeakTour(final Context context,
                                     final View anchorView,
                                     final TourDialog.OnDialogBtnClickListener listener) {
        if (!OPTourGuideSession.hasGrandstandInput()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        TourDialog dialog = new TourDialog(context)
                                .setAnchorView(anchorView)
                                .setTipPosition(0)
                                .setMessage("想说什么先说说，不过瘾我们邀你上台说！")
                                .setButtonText("试一下？")
                                .setOnDialogBtnClickListener(listener);
                        dialog.showTip();
                    }
                }
            }, 100);
            OPTourGuideSession.markGrandstandInput();
        }
    }

    /**
     * A single call shows at most one of the two dialogs. The first call shows the welcome dialog
     * and marks it. Later calls go to showVipAlert, so the VIP alert can appear only from the
     * second call on.
     */
    public static void showWelcomeDialog(FragmentActivity activity) {
        if (!OPTourGuideSession.hasTourWelcome()) {
            OPWelcomeDialogFragment dialogFragment = new OPWelcomeDialogFragment();
            dialogFragment.show(activity.getSupportFragmentManager(), "welcomeDialogFragment");
            OPTourGuideSession.markTourWelcome();
        } else {
            showVipAlert(activity);
        }
    }

    /**
     * Shown once per user id, and only when OPUserSession.hasLevel() is true, so a different
     * account can still see it once. The flag is marked right after show() commits the fragment
     * transaction.
     */
    public static void showVipAlert(FragmentActivity activity) {
        if (OPUserSession.hasLevel() && !OPTourGuideSession.hasVipAlert(OPUserSession.getUserId())) {
            OPVipAlertDialogFragment dialogFragment = new OPVipAlertDialogFragment();
            dialogFragment.show(activity.getSupportFragmentManager(), "vipAlertDialogFragment");
            OPTourGuideSession.markVipAlert(OPUserSession.getUserId());
        }
    }

}
