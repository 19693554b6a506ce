package com.eldatia.open.common.utils;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPColorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Speaker colours of a topic. The palette has seven slots (host plus six guests); a topic's
 * colour scheme index picks the slot the host starts at, and the guests follow in order, wrapping
 * round. Example: scheme 2 gives slots 3,4,5,6,7,1,2.
 */
public class OPColorUtil {

    /**
     * The three palettes are indexed by the same slot and must keep the same length; the count
     * comes from BG_COLORS.
     */
    private static final int[] BG_COLORS = {R.color.topic_bg_1, R.color.topic_bg_2,
            R.color.topic_bg_3, R.color.topic_bg_4, R.color.topic_bg_5, R.color.topic_bg_6,
            R.color.topic_bg_7};
    private static final int[] TEXT_COLORS = {R.color.topic_text_1, R.color.topic_text_2,
            R.color.topic_text_3, R.color.topic_text_4, R.color.topic_text_5, R.color.topic_text_6,
            R.color.topic_text_7};
    private static final int[] WOW_COLORS = {R.color.topic_wow_1, R.color.topic_wow_2,
            R.color.topic_wow_3, R.color.topic_wow_4, R.color.topic_wow_5, R.color.topic_wow_6,
            R.color.topic_wow_7};

    /**
     * Index 0 is the host, 1 to 6 the guests.
     */
    public static List<OPColorModel> getColorModels(int colorScheme) {
        int count = BG_COLORS.length;
        // The double modulo keeps negative schemes in range. Example: -1 gives slot index 6 and 9
        // gives 2, out of 0–6.
        int start = ((colorScheme % count) + count) % count;
        List<OPColorModel> colors = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Entry i is the host (i = 0) or guest i, counted on from the start slot and wrapping
            // after the last.
            int slot = (start + i) % count;
            colors.add(new OPColorModel(BG_COLORS[slot], TEXT_COLORS[slot], WOW_COLORS[slot]));
        }
        return colors;
    }
}
