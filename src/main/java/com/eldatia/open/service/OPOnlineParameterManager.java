/*
 * Supplies UI strings, a default avatar address and a topic refresh interval from Umeng online
 * config, each looked up by a parameter name and backed by a built-in default. Every getter goes
 * through getOnlineConfig, which returns the server value unless it is empty or the marker
 * "_def_", so the server can switch any key back to its default. Some getters build text from
 * another value by prefixing a fetched label or a topic count, and the interval getter parses its
 * result into an int.
 */
package com.eldatia.open.service;

import android.text.TextUtils;

import com.eldatia.open.OPApp;
import com.eldatia.open.common.utils.logger.OPLogger;
import com.umeng.onlineconfig.OnlineConfigAgent;

public class OPOnlineParameterManager {


    /**
     * Marker a server value can hold to mean the built-in default should be used; getOnlineConfig
     * treats it the same as an empty value.
     */
    private static final String DEFAULT_VALUE = "_def_";

    //Online Parameter Names
    //campaign
    private static final String CAMPAIGN_NAME = "campaign_name";// "邀请"
    private static final String CAMPAIGN_TEXT = "campaign_text";// "分享下图给你的好友"
    private static final String CAMPAIGN_SHARE_WEIBO_TEXT = "campaign_share_weibo_text";// 这是我分享给你的邀请卡

    //recruit
    private static final String RECRUIT_TEXT_VIP = "recruit_text_vip";// "发起自己的节目"
    private static final String RECRUIT_TEXT_NOT_VIP = "recruit_text_not_vip";// "想参与节目?"
    private static final String PROFILE_AVATAR_DEFAULT = "profile_avatar_default";
    private static final String WOW_TEXT = "wow_text";// 惊叹号文案
    private static final String TOPIC_JOIN = "topic_join";// "上台"
    private static final String TOPIC_FOLLOW = "topic_follow";// "围观"
    private static final String RECRUIT_HEADER = "recruit_header";//"嘉宾招募中"

    //feed
    private static final String FEEDS_RECRUIT_HEADER_LEFT = "feeds_recruit_header_left";//"大拿专区"
    private static final String FEEDS_RECRUIT_HEADER_RIGHT = "feeds_recruit_header_right";//"个节目招募大拿中"

    //network
    private static final String TOPIC_REFRESH_INTERVAL = "topic_refresh_interval";//topic page refresh interval


    //Online parameter default values
    //campaign
    private static final String DEFAULT_CAMPAIGN_NAME = "邀请";
    private static final String DEFAULT_CAMPAIGN_TEXT = "分享下图给你的好友";
    private static final String DEFAULT_CAMPAIGN_SHARE_WEIBO_TEXT = "这是我分享给你的邀请卡";

    //recruit
    private static final String DEFAULT_RECRUIT_TEXT_VIP = "发起自己的节目";
    private static final String DEFAULT_RECRUIT_TEXT_NOT_VIP = "想参与节目?";
    private static final String DEFAULT_RECRUIT_HEADER = "嘉宾招募中";
    private static final String DEFAULT_WOW_TEXT = "Wow";
    private static final String DEFAULT_TOPIC_JOIN = "上台";
    private static final String DEFAULT_TOPIC_FOLLOW = "围观";

    //feed
    private static final String DEFAULT_FEEDS_RECRUIT_HEADER_LEFT = "大拿专区";
    private static final String DEFAULT_FEEDS_RECRUIT_HEADER_RIGHT = "个节目招募大拿中";
    private static final String DEFAULT_PROFILE_AVATAR_DEFAULT = "http://static.media-cdn.example/public/upload/bad327428c0dd4a1d5cd25c5f6210609.png";

    //network
    private static final String DEFAULT_TOPIC_REFRESH_INTERVAL = "3000";
    //---campaign---
    public static String getCampaignName() {
        return getOnlineConfig(CAMPAIGN_NAME, DEFAULT_CAMPAIGN_NAME);
    }

    public static String getCampaignText() {
        return getOnlineConfig(CAMPAIGN_TEXT, DEFAULT_CAMPAIGN_TEXT);
    }

    public static String getCampaignShareWeiboText() {
        return getOnlineConfig(CAMPAIGN_SHARE_WEIBO_TEXT, DEFAULT_CAMPAIGN_SHARE_WEIBO_TEXT);
    }

    //---recruit---
    public static String getRecruitTextVip() {
        return getOnlineConfig(RECRUIT_TEXT_VIP, DEFAULT_RECRUIT_TEXT_VIP);
    }

    public static String getRecruitTextNotVip() {
        return getOnlineConfig(RECRUIT_TEXT_NOT_VIP, DEFAULT_RECRUIT_TEXT_NOT_VIP);
    }

    public static String getRecruitHeader() {
        return getOnlineConfig(RECRUIT_HEADER, DEFAULT_RECRUIT_HEADER);
    }

    public static String getWowText() {
        return getOnlineConfig(WOW_TEXT, DEFAULT_WOW_TEXT);
    }


    public static String getTopicJoinLabel() {
        return getOnlineConfig(TOPIC_JOIN, DEFAULT_TOPIC_JOIN);
    }

    /**
     * Prefixes the join label: with the default label this yields "我要上台", and with a server label
     * the text follows that label.
     */
    public static String getWantToJoinText() {
        return "我要" + getTopicJoinLabel();
    }

    public static String getJoinedText() {
        return "已" + getTopicJoinLabel();
    }

    public static String getTopicFollowLabel() {
        return getOnlineConfig(TOPIC_FOLLOW, DEFAULT_TOPIC_FOLLOW);
    }

    /**
     * Same pattern with the follow label, giving "我想围观" by default, while getFollowedText below
     * gives "已围观".
     */
    public static String getWantToFollowText() {
        return "我想" + getTopicFollowLabel();
    }

    public static String getFollowedText() {
        return "已" + getTopicFollowLabel();
    }

    //--feeds--
    public static String getFeedsRecruitHeaderLeft() {
        return getOnlineConfig(FEEDS_RECRUIT_HEADER_LEFT, DEFAULT_FEEDS_RECRUIT_HEADER_LEFT);
    }

    /**
     * The count is joined only to the default text. For 3 topics with no server value the result
     * is "3个节目招募大拿中", while a server value is returned as it stands, without the count.
     */
    public static String getFeedsRecruitHeaderRight(int numberOfTopic) {
        return getOnlineConfig(FEEDS_RECRUIT_HEADER_RIGHT,
                numberOfTopic + DEFAULT_FEEDS_RECRUIT_HEADER_RIGHT);
    }

    //--profile--
    public static String getProfileAvatarDefault() {
        return getOnlineConfig(PROFILE_AVATAR_DEFAULT, DEFAULT_PROFILE_AVATAR_DEFAULT);
    }

    //--network--
    public static int getTopicRefreshInterval() {
        int numberConfig;
        try {
            // The default "3000" parses to 3000. A server value that is not a whole number, such
            // as "3s", throws, is logged, and is replaced by the same 3000.
            numberConfig = Integer.parseInt(getOnlineConfig(TOPIC_REFRESH_INTERVAL, DEFAULT_TOPIC_REFRESH_INTERVAL));
        } catch (NumberFormatException e) {
            numberConfig = 3000;
            OPLogger.logThrowable(e, "getTopicRefreshInterval");
        }
        return numberConfig;
    }

    /**
     * Reads the parameter through OnlineConfigAgent with the app context, up to three times per
     * call. A value that is empty per TextUtils.isEmpty (null included) or that equals
     * DEFAULT_VALUE falls through to defaultConfig, so callers get a non-null string whenever the
     * default is non-null.
     */
    private static String getOnlineConfig(String configName, String defaultConfig) {
        String config;
        if (!TextUtils.isEmpty(OnlineConfigAgent.getInstance().getConfigParams(OPApp.getContext(), configName)) &&
                !TextUtils.equals(OnlineConfigAgent.getInstance().getConfigParams(OPApp.getContext(),
                        configName), DEFAULT_VALUE)) {
            config = OnlineConfigAgent.getInstance().getConfigParams(OPApp.getContext(), configName);
        } else {
            config = defaultConfig;
        }
        return config;
    }


}
