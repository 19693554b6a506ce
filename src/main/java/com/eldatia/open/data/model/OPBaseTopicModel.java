/*
 * Gson-mapped topic that turns raw server fields into display values. Server status and start time
 * give a client status, and the host is never null and always has a color. The leader user is the
 * highlighted guest when there is one, otherwise the host. The background image and host are built
 * lazily and stored on the object, so later calls return the same instances.
 */
package com.eldatia.open.data.model;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.google.gson.annotations.SerializedName;
import com.eldatia.open.common.utils.OPColorUtil;
import com.eldatia.open.common.utils.OPDateUtil;
import com.eldatia.open.common.utils.OPStringUtils;

import java.io.Serializable;
import java.util.List;

public class OPBaseTopicModel implements Serializable {
    /**
     * Client-side status codes, produced only by getStatus and kept apart from the server values 0
     * and 1.
     */
    public static final int TOPIC_STATUS_PENDING = 16; //Not open yet
    public static final int TOPIC_STATUS_CLOSED = 17; //Finished
    public static final int TOPIC_STATUS_LIVE = 18; //During topic

    public static final int SERVER_TOPIC_STATUS_OPEN = 0;
    public static final int SERVER_TOPIC_STATUS_CLOSED = 1;

    public static final int SERVER_FEED_TYPE_SMALL = 0;
    public static final int SERVER_FEED_TYPE_LARGE = 1;

    public static final int GUEST_COUNT = 6;

    /**
     * Only this first tag is ever shown.
     */
    private static final int INDEX_TAG = 0;

    private String id;
    private String title;

    @SerializedName("abstract")
    private String abstractStr;

    private OPUserModel host;
    private OPUserModel highlight;

    private int status;

    @SerializedName("guest_count")
    private int guestCount;

    private List<String> tags;

    @SerializedName("start_at")
    private long startAt;

    @SerializedName("followers_count")
    private int followerCount;

    private int pv;

    @SerializedName("created_at")
    private long createdAt;

    private int uv;

    private String img;
    private String img2;

    private int[] bgColorResource;
    private int[] textColorResource;

    /**
     * Built once by getImage and reused after that.
     */
    private OPImageModel bgImage;

    /**
     * Passed to OPColorUtil.getColorModels, and the first result becomes the host color.
     */
    private int color;

    public String getId() {
        return id;
    }

    public String getTitle() {
        // Text goes through OPStringUtils.format on every read, and the raw value is never
        // returned.
        return OPStringUtils.format(title);
    }

    public String getAbstractStr() {
        return OPStringUtils.format(abstractStr);
    }

    public OPImageModel getImage() {
        // An empty or missing img falls back to a fixed default image.
        if(this.bgImage == null) {
            if(TextUtils.isEmpty(img)) {
                this.bgImage = new OPImageModel("http://static.example/public/upload/ea5951931383a930ce268441dec0fc8b.png", OPImageModel.IMAGE_TYPE_TOPIC_IMAGE);
            } else {
                this.bgImage = new OPImageModel(img, OPImageModel.IMAGE_TYPE_TOPIC_IMAGE);
            }
        }
        return this.bgImage;
    }

    public int getColor() {
        return color;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public int getUv() {
        return uv;
    }

    public OPUserModel getHost() {
        // A missing host becomes an empty user and is stored, so getHostColor and getLeaderUser
        // never get null; the host color is filled in the same way.
        if(this.host == null) {
            this.host = new OPUserModel();
        }
        if(this.host.getColor() == null) {
            this.host.setColor(OPColorUtil.getColorModels(this.color).get(0));
        }
        return this.host;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public int getPv() {
        return pv;
    }

    public String getPvAsString() {
        return OPStringUtils.formatCount(this.pv);
    }

    public int getStatus() {
        // Server 1 gives CLOSED, server 0 with startAt already reached gives LIVE, and anything
        // else gives PENDING; a status 0 topic starting in an hour is PENDING, then becomes LIVE
        // on the same object once the time passes.
        if(this.status == SERVER_TOPIC_STATUS_CLOSED) {
            return TOPIC_STATUS_CLOSED;
        } else if(this.status == SERVER_TOPIC_STATUS_OPEN && this.startAt <= System.currentTimeMillis()) {
            return TOPIC_STATUS_LIVE;
        }

        return TOPIC_STATUS_PENDING;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public long getStartAt() {
        return startAt;
    }

    public String getTag() {
        // Returns "" when tags is null or empty, or when its first entry is empty.
        return (tags == null || tags.isEmpty() || TextUtils.isEmpty(tags.get(INDEX_TAG))) ? "" : tags.get(INDEX_TAG);
    }

    public String getTagAsString() {
        // A tag "Music" gives "| Music |"; with no tag the result is "|  |".
        return "| " + getTag() + " |";
    }

    public String getTagWithoutEmoji() {
        return OPStringUtils.removeEmoji(getTag());
    }

    public void setStatus(int status) { this.status = status; }

    public String getFollowersCountAsString() {
        return OPStringUtils.formatCount(this.followerCount);
    }

    public String getStartAtAsDateString() {
        return OPDateUtil.formatDate(this.startAt);
    }

    public String getStartAtAsDateTimeString() {
        return OPDateUtil.formatDateTime(this.startAt);
    }

    public String getStartAtDayString() { return OPDateUtil.formatDay(this.startAt); }

    public String getStartAtTimeString() {
        return OPDateUtil.formatTime(this.startAt);
    }

    public boolean hasTag() {
        // Can be true while getTag returns "", if the first tag is empty.
        return (this.tags != null && this.tags.size() > 0);
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public OPColorModel getHostColor() {
        return getHost().getColor();
    }

    public int getServerStatus() {
        // The raw server value, unlike the derived getStatus.
        return status;
    }

    public OPUserModel getHighlightUser() {
        return highlight;
    }

    public boolean hasHighlightUser() {
        return getHighlightUser() != null;
    }

    /**
     * 这个 topic 的主角是谁？
     * 有特邀嘉宾的显示特邀嘉宾，没有特邀嘉宾就显示主持人。
     */
    public OPUserModel getLeaderUser() {
        return hasHighlightUser() ? getHighlightUser() : getHost();
    }

    /**
     * 主角的颜色：特邀嘉宾有颜色时用特邀嘉宾的颜色，否则用主持人的颜色。
     */
    public OPColorModel getLeaderUserColor() {
        // The host fallback always has a color, because getHost fills it in.
        return (hasHighlightUser() && getHighlightUser().getColor() != null)
                ? getHighlightUser().getColor() : getHost().getColor();
    }

    public SpannableString getLeaderUserNickname() {
        OPUserModel user = getLeaderUser();
        // The suffix marks guest or host, and the bold span covers only the nickname's characters:
        // "Ann" is bold over 0..3 and the suffix stays plain.
        SpannableString string = new SpannableString(hasHighlightUser() ?
            user.getNickname() + "（特邀嘉宾）" : user.getNickname() + "（主持人）");
        string.setSpan(new StyleSpan(Typeface.BOLD), 0, user.getNickname().length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    public boolean isLiving() {
        // Time-dependent through getStatus, so the result can change between calls.
        return TOPIC_STATUS_LIVE == getStatus();
    }

    public boolean isClosed() {
        return TOPIC_STATUS_CLOSED == getStatus();
    }

    public boolean isPending() {
        return TOPIC_STATUS_PENDING == getStatus();
    }

    public void setHighlight(OPUserModel highlight) {
        this.highlight = highlight;
    }
}
