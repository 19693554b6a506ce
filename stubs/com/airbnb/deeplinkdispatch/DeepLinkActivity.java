// Stand-in for the DeepLinkActivity that the DeepLinkDispatch annotation processor generates. The
// processor can't serve this app (its runtime, deeplinkdispatch 4.1.0, needs androidx), and
// @DeepLink is kept in class files only, so its patterns can't be read at run time: LINKS lists the
// @DeepLink patterns of the annotated activities, as the generated loader would. An incoming link
// (scheme eldatia) is matched against them: {name} in the host or a path segment takes that part of
// the link, {name} as a query value in a pattern takes that query parameter of the link. The
// activity is started with those values and every query parameter of the link as String extras,
// plus DeepLink.IS_DEEP_LINK (true) and DeepLink.URI; a link that matches nothing opens nothing.
package com.airbnb.deeplinkdispatch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public class DeepLinkActivity extends Activity {
    /** The @DeepLink patterns and the activity each one names. */
    static final String[][] LINKS = {
            {"eldatia://topics/{topic_id}", "com.eldatia.open.presentation.activity.OPTopicActivity"},
            {"eldatia://users/{user_id}", "com.eldatia.open.presentation.activity.OPProfileActivity"},
            {"eldatia://profile?open_vip_popup={show_vip}", "com.eldatia.open.presentation.activity.OPProfileActivity"},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        for (String[] entry : LINKS) {
            Bundle extras = link == null ? null : match(Uri.parse(entry[0]), link);
            if (extras != null) {
                for (String name : link.getQueryParameterNames()) {
                    extras.putString(name, link.getQueryParameter(name));
                }
                extras.putBoolean(DeepLink.IS_DEEP_LINK, true);
                extras.putString(DeepLink.URI, link.toString());
                startActivity(new Intent().setClassName(this, entry[1]).putExtras(extras));
                break;
            }
        }
        finish();
    }

    /** The values a link gives a pattern's placeholders, or null if the link doesn't fit. */
    static Bundle match(Uri pattern, Uri link) {
        Bundle values = new Bundle();
        List<String> wanted = pattern.getPathSegments();
        List<String> given = link.getPathSegments();
        if (!pattern.getScheme().equals(link.getScheme()) || !part(pattern.getHost(), link.getHost(), values)
                || wanted.size() != given.size()) {
            return null;
        }
        for (int i = 0; i < wanted.size(); i++) {
            if (!part(wanted.get(i), given.get(i), values)) {
                return null;
            }
        }
        for (String name : pattern.getQueryParameterNames()) {
            String value = link.getQueryParameter(name);
            if (value != null) {
                part(pattern.getQueryParameter(name), value, values);
            }
        }
        return values;
    }

    /** A literal part must be equal; a {name} part takes the value. */
    private static boolean part(String wanted, String given, Bundle values) {
        if (wanted.startsWith("{") && wanted.endsWith("}")) {
            values.putString(wanted.substring(1, wanted.length() - 1), given);
            return true;
        }
        return wanted.equals(given);
    }
}
