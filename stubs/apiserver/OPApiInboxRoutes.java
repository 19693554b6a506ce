package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The inbox, the invitation card and a guest's wows. Tables: inbox/{user}: [notifications,
 * newest first: id, action, read, and topic_id / user_id (who acted) / message, link, content,
 * count... as the notification has them]; invitations/{user} (else "default"): the card (a file
 * of the server) and its limit; wows/{id}: {topic, guest, user}.
 */
final class OPApiInboxRoutes implements OPApiRoutes.Area {
    private static final int INBOX_PAGE = 10;
    private static final int WOW_PAGE = 20;

    @Override
    public OPApiServer.Response route(OPApiServer s, OPApiServer.Request r, String me) {
        if (r.is("GET", "/topics/{topic_id}/wow/guests/{user_id}/aggregate")) {
            return aggregateWows(s, r);
        }
        if (!r.path.startsWith("/inbox/") && !r.path.equals("/invitations/card")) {
            return null;
        }
        if (me == null) {
            return OPApiServer.Response.error(401, 401, "unauthorized");
        }
        if (r.is("GET", "/invitations/card")) {
            JsonObject row = s.table("invitations").getAsJsonObject(s.table("invitations").has(me) ? me : "default");
            JsonObject card = new JsonObject();
            card.addProperty("id", "card-" + me);
            card.add("sender", s.publicUser(me));
            card.addProperty("card_url", s.base + "/files/" + OPApiRoutes.str(row, "card"));
            card.addProperty("receivers_limit", row.get("receivers_limit").getAsInt());
            return OPApiServer.Response.json(card);
        }
        if (!r.path.matches("/inbox/[^/]+(/.*)?") || !r.path.split("/")[2].equals(me)) {
            return OPApiServer.Response.error(403, 403, "not your inbox");
        }
        JsonArray inbox = s.table("inbox").has(me) ? s.table("inbox").getAsJsonArray(me) : new JsonArray();
        if (r.is("PUT", "/inbox/{user_id}/read")) {
            JsonArray ids = r.json().has("read") ? r.json().getAsJsonArray("read") : new JsonArray();
            for (JsonElement item : inbox) {
                if (ids.contains(item.getAsJsonObject().get("id"))) {
                    item.getAsJsonObject().addProperty("read", true);
                }
            }
            return OPApiServer.Response.ok();
        }
        if (r.is("GET", "/inbox/{user_id}")) {
            return inbox(s, r, me, inbox);
        }
        return OPApiServer.Response.error(404, 404, "no endpoint " + r.method + " " + r.path);
    }

    private static int unread(JsonArray inbox) {
        int unread = 0;
        for (JsonElement item : inbox) {
            JsonObject row = item.getAsJsonObject();
            unread += row.has("read") && row.get("read").getAsBoolean() ? 0 : 1;
        }
        return unread;
    }

    /**
     * A page of the user's notifications, each with the title of its topic and the name and avatar
     * of who acted; the first page also carries the topics the user takes part in (host or guest,
     * not closed) under topics.joined, and every page the unread count as total_count.
     */
    private static OPApiServer.Response inbox(OPApiServer s, OPApiServer.Request r, String me, JsonArray inbox) {
        int offset = r.query.containsKey("offset") ? Integer.parseInt(r.query.get("offset")) : 0;
        JsonArray page = new JsonArray();
        for (int i = offset; i < inbox.size() && i < offset + INBOX_PAGE; i++) {
            JsonObject row = new JsonObject();
            for (Map.Entry<String, JsonElement> field : inbox.get(i).getAsJsonObject().entrySet()) {
                row.add(field.getKey(), field.getValue());
            }
            String topicId = OPApiRoutes.str(row, "topic_id");
            if (s.table("topics").has(topicId)) {
                row.addProperty("title", OPApiRoutes.str(s.table("topics").getAsJsonObject(topicId), "title"));
            }
            String actor = OPApiRoutes.str(row, "user_id");
            if (s.user(actor) != null) {
                row.addProperty("nickname", OPApiRoutes.str(s.user(actor), "nickname"));
                row.addProperty("avatar", OPApiRoutes.str(s.user(actor), "avatar"));
                row.addProperty("follower_id", actor);
            }
            page.add(row);
        }
        JsonObject body = new JsonObject();
        body.add("data", page);
        body.addProperty("total_count", unread(inbox));
        if (offset + INBOX_PAGE < inbox.size()) {
            JsonObject paging = new JsonObject();
            paging.addProperty("next", "/inbox/" + me + "?offset=" + (offset + INBOX_PAGE));
            body.add("paging", paging);
        }
        if (offset == 0) {
            JsonArray joined = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : s.table("topics").entrySet()) {
                JsonObject topic = entry.getValue().getAsJsonObject();
                boolean guest = topic.has("guests") && topic.getAsJsonArray("guests").contains(new JsonPrimitive(me));
                if ((me.equals(OPApiRoutes.str(topic, "host")) || guest) && topic.get("status").getAsInt() != 1) {
                    joined.add(OPApiRoutes.topic(s, entry.getKey()));
                }
            }
            JsonObject topics = new JsonObject();
            topics.add("joined", joined);
            body.add("topics", topics);
        }
        return OPApiServer.Response.json(body);
    }

    /** Who wowed a guest in a topic and how often, most first, in pages of WOW_PAGE. */
    private static OPApiServer.Response aggregateWows(OPApiServer s, OPApiServer.Request r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : s.table("wows").entrySet()) {
            JsonObject wow = entry.getValue().getAsJsonObject();
            if (r.arg(1).equals(OPApiRoutes.str(wow, "topic")) && r.arg(2).equals(OPApiRoutes.str(wow, "guest"))) {
                String user = OPApiRoutes.str(wow, "user");
                counts.put(user, counts.containsKey(user) ? counts.get(user) + 1 : 1);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
        Collections.sort(ranked, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return b.getValue() - a.getValue();
            }
        });
        int offset = r.query.containsKey("offset") ? Integer.parseInt(r.query.get("offset")) : 0;
        JsonArray page = new JsonArray();
        for (int i = offset; i < ranked.size() && i < offset + WOW_PAGE; i++) {
            JsonObject item = new JsonObject();
            item.add("user", s.publicUser(ranked.get(i).getKey()));
            item.addProperty("wow_count", ranked.get(i).getValue());
            page.add(item);
        }
        String next = offset + WOW_PAGE < ranked.size() ? "/topics/" + r.arg(1) + "/wow/guests/" + r.arg(2)
                + "/aggregate?offset=" + (offset + WOW_PAGE) : null;
        return OPApiServer.Response.list(page, next);
    }
}
