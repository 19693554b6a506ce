/*
 * Holds the detail of one topic as Gson fills it, adding guests, events, wow and comment counts
 * and share links to the inherited topic data. Speaker queries treat the inherited host as speaker
 * 0, followed by the guests in list order. Role checks compare ids against the session user id
 * from OPUserSession. getGuests swaps a null list for an empty one, so loops over it never meet
 * null. Each share link returns the stored field when it is non-empty and otherwise builds one
 * from a template and the topic id.
 */
package com.eldatia.open.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.eldatia.open.common.utils.OPDateUtil;
import com.eldatia.open.common.utils.OPStringUtils;
import com.eldatia.open.data.db.OPUserSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OPTopicDetailModel extends OPBaseTopicModel implements Serializable {

    @SerializedName("apply_guests_count")
    private int applyGuestsAmount;

    @SerializedName("auto_join")
    private boolean autoJoin;

    @SerializedName("wow_count")
    private int wowAmount;

    @SerializedName("comments_count")
    private int commentAmount;

    /**
     * May be null after parsing. getGuests replaces it with an empty list, but isSpeakerFull and
     * getGuestAmount read this field directly and treat null as no guests.
     */
    private List<OPUserModel> guests;

    private List<OPTopicEventModel> events;

    public void setGuests(List<OPUserModel> guests) {
        this.guests = guests;
    }

    public List<OPUserModel> getGuests() {
        if (guests == null) {
            guests = new ArrayList<>();
        }
        return guests;
    }

    /**
     * The host is always first, then the guests in stored order, in a fresh list each call.
     */
    public List<OPUserModel> getSpeakers() {
        List<OPUserModel> speakers = new ArrayList<>();
        speakers.add(getHost());
        speakers.addAll(getGuests());
        return speakers;
    }

    /**
     * Builds the same list and sorts it by wow count, highest first. Collections.sort is stable,
     * so ties keep host-before-guests order. For example, host 3, guest A 5 and guest B 3 gives A,
     * host, B.
     */
    public List<OPUserModel> getSpeakersRanked() {
        List<OPUserModel> speakers = new ArrayList<>();
        speakers.add(getHost());
        speakers.addAll(getGuests());
        // Most wows first
        Collections.sort(speakers, new Comparator<OPUserModel>() {
            @Override
            public int compare(OPUserModel lhs, OPUserModel rhs) {
                return rhs.getWowAmount() - lhs.getWowAmount();
            }
        });
        return speakers;
    }

    /**
     * Returns the 1-based position in the ranked list, or 0 when no speaker matches. With ranks
     * host 3, A 5 and B 3, host's id yields 2.
     */
    public int getRankBySpeakerId(String id) {
        List<OPUserModel> speakers = getSpeakersRanked();
        int rank = 0;
        for (int i = 0; i < speakers.size(); i++) {
            OPUserModel speaker = speakers.get(i);
            if (TextUtils.equals(speaker.getId(), id)) {
                rank = i + 1;
                break;
            }
        }
        return rank;
    }

    public int getWowAmount() {
        return wowAmount;
    }

    public int getCommentAmount() {
        return commentAmount;
    }

    public String getCommentAmountAsString() {
        return OPStringUtils.formatCount(commentAmount);
    }

    /**
     * Hours before start within which shouldShowCountdown returns true.
     */
    private static final int HOUR_INTERVAL_WHEN_SHOW_COUNTDOWN = 12;

    public boolean isAutoJoin() {
        return autoJoin;
    }

    /**
     * Compares against the inherited GUEST_COUNT. A null list counts as not full.
     */
    public boolean isSpeakerFull() {
        return guests != null && guests.size() >= GUEST_COUNT;
    }

    public int getApplyGuestsAmount() {
        return applyGuestsAmount;
    }

    public int getGuestAmount() {
        return guests == null ? 0 : guests.size();
    }

    /**
     * The extra one is the host.
     */
    public int getSpeakerAmount() {
        return getGuestAmount() + 1;
    }

    /**
     * Free guest seats, computed as GUEST_COUNT minus the current guests.
     */
    public int getLeftPlace() {
        return GUEST_COUNT - getGuestAmount();
    }

    /**
     * Values set from outside. When empty, the getters below fall back to the template links.
     */
    public String shareTopicURL;
    public String shareDeclarationURL;


    public String getShareTopicURL() {
        if (TextUtils.isEmpty(shareTopicURL)) {
            return getShareTopicOriginURL();
        } else {
            return shareTopicURL;
        }
    }

    /**
     * uid is used only in the fallback link; a stored shareDeclarationURL is returned as it is.
     */
    public String getShareDeclarationURL(String uid) {
        if (TextUtils.isEmpty(shareDeclarationURL)) {
            return getShareDeclarationOriginURL(uid);
        } else {
            return shareDeclarationURL;
        }
    }


    /**
     * Fills sender with the session user id and tid with this topic's id.
     */
    public String getShareTopicOriginURL() {
        return String.format("http://share-host.example/h5/share/topic/index.html?sender=%s&tid=%s", OPUserSession.getUserId(), getId());
    }

    public String getShareDeclarationOriginURL(String uid) {
        return String.format("http://share-host.example/h5/share/declaration/index.html?uid=%s&tid=%s", uid, getId());
    }


    public List<OPTopicEventModel> getEvents() {
        return events;
    }

    public void setEvents(List<OPTopicEventModel> events) {
        this.events = events;
    }

    public void setWowAmount(int wowAmount) {
        this.wowAmount = wowAmount;
    }


    public void setCommentAmount(int commentAmount) {
        this.commentAmount = commentAmount;
    }


    /**
     * Stores and returns 0 when the session user is the host, or guest position plus 1. The loop
     * doesn't break, so with duplicate ids the last match wins.
     */
    public int getUserIndex() {
        if (TextUtils.equals(getHost().getId(), OPUserSession.getUserId())) {
            userIndex = 0;
        } else {
            for (int i = 0; i < getGuests().size(); i++) {
                if (TextUtils.equals(getGuests().get(i).getId(), OPUserSession.getUserId())) {
                    userIndex = i + 1;
                }
            }
        }
        return userIndex;
    }

    private int userIndex;

    public OPUserModel getCurrentUserModel() {
        return findSpeakerById(OPUserSession.getUserId());
    }

    public int getCurrentUserWowAmount() {
        OPUserModel currentUser = getCurrentUserModel();
        return currentUser == null ? 0 : currentUser.getWowAmount();
    }

    public int getSpeakerWowAmountByUserId(String id) {
        OPUserModel speaker = findSpeakerById(id);
        return speaker == null ? 0 : speaker.getWowAmount();
    }

    /**
     * The host is checked first, then guests in order; the first match is returned, or null when
     * none matches.
     */
    public OPUserModel findSpeakerById(String id) {
        OPUserModel speaker = null;
        if (TextUtils.equals(getHost().getId(), id)) {
            speaker = getHost();
        } else {
            for (int i = 0; i < getGuests().size(); i++) {
                if (TextUtils.equals(id, getGuests().get(i).getId())) {
                    speaker = getGuests().get(i);
                    break;
                }
            }
        }
        return speaker;
    }

    /**
     * True for the host or any guest whose id equals the session user id.
     */
    public boolean isSpeaker() {
        return findSpeakerById(OPUserSession.getUserId()) != null;
    }

    public boolean isHost(String id) {
        return TextUtils.equals(getHost().getId(), id);
    }

    public boolean isHost() {
        return isHost(OPUserSession.getUserId());
    }

    public boolean isGuest() {
        return isGuest(OPUserSession.getUserId());
    }

    /**
     * Linear scan over getGuests; false on an empty list.
     */
    public boolean isGuest(String id) {
        boolean guest = false;
        for (int i = 0; i < getGuests().size(); i++) {
            if (TextUtils.equals(id, getGuests().get(i).getId())) {
                guest = true;
                break;
            }
        }
        return guest;
    }

    public boolean isSpectator() {
        return !isSpeaker();
    }

    /**
     * isPending and getStartAt are inherited. Both the pending state and the 12-hour window from
     * OPDateUtil.getHourInterval must hold.
     */
    public boolean shouldShowCountdown() {
        return isPending() && OPDateUtil.getHourInterval(getStartAt()) <= HOUR_INTERVAL_WHEN_SHOW_COUNTDOWN;
    }

    /**
     * Collects the non-empty weibo values of host then guests, skipping the speaker whose id
     * equals uid.
     */
    public List<String> getSpeakerWeiboNicknameListIgnoreByUserId(String uid) {
        List<String> users = new ArrayList<>();
        List<OPUserModel> speakers = getSpeakers();
        for (int i = 0; i < speakers.size(); i++) {
            OPUserModel user = speakers.get(i);
            if (!TextUtils.isEmpty(user.getWeibo()) && !TextUtils.equals(user.getId(), uid)) {
                users.add(user.getWeibo());
            }
        }
        return users;
    }

    /**
     * Passing null skips only speakers whose id is also null, since TextUtils.equals treats two
     * nulls as equal.
     */
    public List<String> getSpeakerWeiboNicknameList() {
        return getSpeakerWeiboNicknameListIgnoreByUserId(null);
    }

}
