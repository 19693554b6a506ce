package com.eldatia.open.presentation.activity;

import android.media.MediaPlayer;

import com.eldatia.open.R;

/**
 * Loops the intro video by setting the same raw resource again and restarting once playback
 * completes.
 */
class OPGuideActivity$1 implements MediaPlayer.OnCompletionListener {
    final OPGuideActivity activity;

    OPGuideActivity$1(OPGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        activity.startCartoonVv.setVideoURI(activity.getRawResourceUri(R.raw.start));
        activity.startCartoonVv.start();
    }
}
