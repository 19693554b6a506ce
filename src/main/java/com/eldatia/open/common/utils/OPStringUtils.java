package com.eldatia.open.common.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Text helpers for models and paging.
 */
public class OPStringUtils {

    /**
     * Turns the query string of a paging URL into request options. Example:
     * "/topics?page=2&per_page=20" gives {page=2, per_page=20}.
     */
    public static Map<String, Object> parseQueryParams(String url) {
        Map<String, Object> params = new HashMap<>();
        // Values stay strings, e.g. "2". For a repeated name only its first value is kept.
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /**
     * Null becomes "", and surrounding whitespace is dropped.
     */
    public static String format(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * Like format, and runs of blank lines shrink to a single empty line.
     */
    public static String formatContent(String content) {
        // Three or more line breaks, with only whitespace between them, become one blank line; two
        // are kept. Example: "a\n\n\n\nb" gives "a\n\nb". Indentation right after such a run is
        // dropped as well.
        return format(content).replaceAll("(\\r?\\n\\s*){3,}", "\n\n");
    }

    /**
     * Counts from 10000 on are shown in 万 with one decimal, e.g. 12345 gives "1.2万".
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // One decimal, rounded. Example: 99999 gives "10.0万". Negative counts always stay plain
        // digits.
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }

    /**
     * Drops characters outside the Basic Multilingual Plane and the common symbol blocks that
     * emoji use, e.g. "音乐🎵" gives "音乐".
     */
    public static String removeEmoji(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Every code point above 0xFFFF is dropped, including rare CJK characters.
            // 0x2600–0x27BF covers symbols and dingbats. FE0F and 200D are the variation selector
            // and joiner that glue emoji sequences.
            boolean emoji = cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F || cp == 0x200D;
            if (!emoji) {
                sb.appendCodePoint(cp);
            }
            // Steps by code point, so a surrogate pair is kept or dropped whole.
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
