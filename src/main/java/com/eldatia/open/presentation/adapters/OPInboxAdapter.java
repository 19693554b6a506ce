/*
 * Drives the inbox list. Positions 0 and 1 are reserved for a chat entry and a header, and every
 * later position is an inbox event whose action code picks a row layout. setData puts two empty
 * models at the front so these reserved slots line up with the backing list. getItemType maps a
 * position or action to a view type, createHolder inflates the matching layout, and bindModel
 * hands off to a per-type binder. The header reads the topic list stored by setData, and the chat
 * row reads unreadCount and tipText. A row click marks the event read through the hosting
 * OPInboxActivity's presenter and then opens the screen for its action, so the adapter's context
 * must be that activity.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.open.R;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPInboxModel;
import com.eldatia.open.data.model.OPTopicModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPInboxActivity;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.adapters.base.OPOnItemClickListener;
import com.eldatia.open.presentation.widget.OPFullyLinearLayoutManager;
import com.eldatia.open.service.OPOnlineParameterManager;
import com.eldatia.open.service.OPUpdateManager;

import java.util.ArrayList;
import java.util.List;

public class OPInboxAdapter extends OPBaseRecyclerViewAdapter<OPInboxModel> {
    /**
     * Fixed adapter positions of the two rows that are not inbox events; getItemType, bindModel
     * and the click handler all test against these, so they must match the two items setData
     * inserts at the front.
     */
    public static final int POSITION_CHAT = 0;
    public static final int POSITION_HEADER = 1;

    /**
     * View type codes returned by getItemType and switched on in createHolder and bindModel; each
     * must stay distinct because it selects both a layout and a binder.
     */
    private static final int TYPE_DEFAULT = 15;
    private static final int TYPE_WOW = 16;
    private static final int TYPE_FOLLOW = 17;
    private static final int TYPE_TOPIC = 18;
    private static final int TYPE_COMMENT = 19;
    private static final int TYPE_VIP = 20;
    private static final int TYPE_MVP = 21;
    private static final int TYPE_HEADER = 32;
    private static final int TYPE_CHAT = 33;

    /**
     * State shown only by the chat row; setUnreadCount and setTipText change it and rebind
     * position 0.
     */
    private int unreadCount;
    private String tipText;
    /**
     * Topics for the header row, stored by setData and read by bindTopicJoined; it must be set
     * before the header is bound or size() is called on null.
     */
    private List<OPTopicModel> topicList;

    public OPInboxAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemType(int position) {
        if (POSITION_CHAT == position) {
            return TYPE_CHAT;
        } else if (POSITION_HEADER == position) {
            return TYPE_HEADER;
        } else {
            switch (data.get(position).getAction()) {
                case OPInboxModel.OPEventActionTypeStatementWow:
                    return TYPE_WOW;

                case OPInboxModel.OPEventActionTypeUserFollow:
                    return TYPE_FOLLOW;

                case OPInboxModel.OPEventActionTypeTopicApply:
                case OPInboxModel.OPEventActionTypeTopicInvite:
                case OPInboxModel.OPEventActionTypeTopicGuestAccept:
                case OPInboxModel.OPEventActionTypeTopicGuestDelete:
                case OPInboxModel.OPEventActionTypeTopicGuestQuit:
                case OPInboxModel.OPEventActionTypeTopicGuestAutoJoin:
                    return TYPE_TOPIC;

                case OPInboxModel.OPEventActionTypeCommentReply:
                case OPInboxModel.OPEventActionTypeCommentAtUser:
                    return TYPE_COMMENT;

                case OPInboxModel.OPEventActionTypeVipAccept:
                case OPInboxModel.OPEventActionTypeVipReject:
                    return TYPE_VIP;

                case OPInboxModel.OPEventActionTypeMvp:
                    return TYPE_MVP;

                default:
                    return TYPE_DEFAULT;
            }
        }
    }

    @Override
    protected void bindItem(OPViewHolder viewHolder, OPInboxModel model, int position) {
        bindModel(viewHolder, model, position);
    }

    /**
     * The unread dot is set from the model for every row except the header, then the type-specific
     * binder runs. For the chat row the placeholder's read flag sets the dot first, and
     * bindChatHeader then overrides it from unreadCount.
     */
    protected void bindModel(OPViewHolder viewHolder, OPInboxModel model, int position) {
        if (TYPE_HEADER != getItemType(position)) {
            if (model.isRead()) {
                viewHolder.findView(R.id.unread_tag_view).setVisibility(View.GONE);
            } else {
                viewHolder.findView(R.id.unread_tag_view).setVisibility(View.VISIBLE);
            }
        }
        // The switch uses getItemType rather than the model's action so that positions 0 and 1 go
        // to the chat and header binders.
        switch (getItemType(position)) {
            case TYPE_FOLLOW:
                bindFollow(viewHolder, model);
                break;
            case TYPE_TOPIC:
                bindTopic(viewHolder, model);
                break;
            case TYPE_VIP:
                bindVip(viewHolder, model);
                break;
            case TYPE_MVP:
                bindMvp(viewHolder, model);
                break;
            case TYPE_WOW:
                bindWow(viewHolder, model);
                break;
            case TYPE_COMMENT:
                bindComment(viewHolder, model);
                break;
            case TYPE_HEADER:
                bindTopicJoined(viewHolder, topicList);
                break;
            case TYPE_CHAT:
                bindChatHeader(viewHolder, unreadCount);
                break;
            case TYPE_DEFAULT:
                bindNotice(viewHolder, model);
                break;
        }
    }

    private void bindNotice(OPViewHolder viewHolder, OPInboxModel model) {
        // A null link means this client cannot open the event, so the upgrade prompt is shown; the
        // click handler's default branch launches the updater for the same case.
        if (model.getLink() == null) {
            viewHolder.setText(R.id.prompt_tv, "请升级最新版本查看该消息");
            viewHolder.getTextView(R.id.prompt_tv).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getTextView(R.id.prompt_tv).setVisibility(View.GONE);
        }
        viewHolder.setText(R.id.action_text_tv, model.getMessage());
    }

    private void bindChatHeader(OPViewHolder viewHolder, int unreadCount) {
        // With unread messages the row shows the tip text and the count badge and hides the
        // forward arrow; with none it shows only the invitation title and the arrow.
        if (unreadCount > 0) {
            viewHolder.setText(R.id.title_tv, "OPEN小助手");
            viewHolder.setText(R.id.message_tip_tv, tipText);
            viewHolder.findView(R.id.unread_tag_view).setVisibility(View.VISIBLE);
            viewHolder.findView(R.id.message_tip_tv).setVisibility(View.VISIBLE);
            viewHolder.findView(R.id.forward_icon).setVisibility(View.GONE);
        } else {
            viewHolder.setText(R.id.title_tv, "与OPEN小助手对话");
            viewHolder.findView(R.id.unread_tag_view).setVisibility(View.GONE);
            viewHolder.findView(R.id.message_tip_tv).setVisibility(View.GONE);
            viewHolder.findView(R.id.forward_icon).setVisibility(View.VISIBLE);
        }
        // The count text is written in both branches, even when the badge is hidden.
        viewHolder.setText(R.id.unread_tag_view, String.valueOf(unreadCount));
    }

    private void bindMvp(OPViewHolder viewHolder, OPInboxModel model) {
        viewHolder.setText(R.id.action_text_tv, "恭喜！你成为本场MVP了！");
        viewHolder.setText(R.id.topic_title_tv, model.getTitle());
    }

    private void bindTopicJoined(OPViewHolder viewHolder, List<OPTopicModel> topicList) {
        // With joined topics, a new OPInboxTopicJoinedAdapter and layout manager are attached to
        // the nested list on every bind, and the caption shows the count, e.g. 3 topics gives
        // 正在参与3个节目. An empty list shows only the empty-state view.
        if (topicList.size() > 0) {
            viewHolder.setText(R.id.topic_joined_text_tv, "正在参与" + topicList.size() + "个节目");
            viewHolder.findView(R.id.topic_joined_text_tv).setVisibility(View.VISIBLE);
            viewHolder.findView(R.id.empty_topic_tv).setVisibility(View.GONE);
            viewHolder.findView(R.id.topic_joined_rv).setVisibility(View.VISIBLE);
            viewHolder.findView(R.id.divider_view).setVisibility(View.VISIBLE);

            RecyclerView recyclerView = (RecyclerView) viewHolder.findView(R.id.topic_joined_rv);
            OPInboxTopicJoinedAdapter inboxTopicJoinedAdapter = new OPInboxTopicJoinedAdapter(context);
            recyclerView.setLayoutManager(new OPFullyLinearLayoutManager(context));
            recyclerView.setAdapter(inboxTopicJoinedAdapter);
            inboxTopicJoinedAdapter.setItems(topicList);
        } else {
            viewHolder.findView(R.id.empty_topic_tv).setVisibility(View.VISIBLE);
            viewHolder.findView(R.id.topic_joined_rv).setVisibility(View.GONE);
            viewHolder.findView(R.id.divider_view).setVisibility(View.GONE);
            viewHolder.findView(R.id.topic_joined_text_tv).setVisibility(View.GONE);
        }
        // The notification count comes from the stored session value, not from this adapter's
        // data; at zero or below the text keeps whatever the layout or an earlier bind left in it.
        if (OPUserSession.getInboxLastAmount() > 0) {
            viewHolder.setText(R.id.notification_text_tv, OPUserSession.getInboxLastAmount() + "条新通知");
        }
    }

    private void bindWow(OPViewHolder viewHolder, OPInboxModel model) {
        // bindUnreadTag repeats the visibility set in bindModel and also fills the badge count.
        bindUnreadTag(viewHolder, model);
        // The action word is read from the online parameters on each bind, so it follows the
        // current server value.
        viewHolder.setText(R.id.action_text_tv, "你被" + OPOnlineParameterManager.getWowText() + "了");
        viewHolder.setText(R.id.topic_title_tv, model.getTitle());
    }

    private void bindComment(OPViewHolder viewHolder, OPInboxModel model) {
        bindUnreadTag(viewHolder, model);
        viewHolder.setText(R.id.comment_content_tv, model.getContent());
        viewHolder.setText(R.id.action_text_tv, "你被@了");
    }

    private void bindUnreadTag(OPViewHolder viewHolder, OPInboxModel model) {
        if (model.isRead()) {
            viewHolder.findView(R.id.unread_tag_view).setVisibility(View.GONE);
        } else {
            viewHolder.findView(R.id.unread_tag_view).setVisibility(View.VISIBLE);
            // An unread row shows its own unread count, or 1 when that count is zero or negative,
            // so an unread badge never reads 0.
            if (model.getUnreadCount() > 0) {
                viewHolder.setText(R.id.unread_tag_view, model.getUnreadCountAsString());
            } else {
                viewHolder.setText(R.id.unread_tag_view, String.valueOf(1));
            }
        }
    }

    private void bindFollow(OPViewHolder viewHolder, OPInboxModel model) {
        viewHolder.setText(R.id.nickname_tv, model.getNickname());
        viewHolder.setText(R.id.action_text_tv, context.getString(R.string.inbox_follow_you));

        // getAvatar() must not return null for follow events, or binding throws.
        viewHolder.getImageView(R.id.avatar_iv).setImageURI(model.getAvatar().getImageSmallUri());
    }

    private void bindTopic(OPViewHolder viewHolder, OPInboxModel model) {
        String actionText = "";
        // Each of the six topic actions maps to its own string resource; any other action leaves
        // the action text empty.
        switch (model.getAction()) {
            case OPInboxModel.OPEventActionTypeTopicGuestAutoJoin:
                actionText = context.getString(R.string.inbox_action_join);
                break;
            case OPInboxModel.OPEventActionTypeTopicGuestDelete:
                actionText = context.getString(R.string.inbox_action_delete);
                break;
            case OPInboxModel.OPEventActionTypeTopicInvite:
                actionText = context.getString(R.string.inbox_action_invite);
                break;
            case OPInboxModel.OPEventActionTypeTopicGuestQuit:
                actionText = context.getString(R.string.inbox_action_quit);
                break;
            case OPInboxModel.OPEventActionTypeTopicGuestAccept:
                actionText = context.getString(R.string.inbox_action_accept);
                break;
            case OPInboxModel.OPEventActionTypeTopicApply:
                actionText = context.getString(R.string.inbox_action_apply);
                break;
        }
        String name;
        // An apply event grouping more than one applicant shows the count plus the people suffix,
        // e.g. count 4 gives "4" followed by inbox_people. A count of 1, or any other action,
        // shows the nickname.
        if (model.getAction() == OPInboxModel.OPEventActionTypeTopicApply && 1 < model.getCount()) {
            name = model.getCount() + context.getString(R.string.inbox_people);
        } else {
            name = model.getNickname();
        }
        viewHolder.setText(R.id.action_text_tv, actionText);
        viewHolder.setText(R.id.name_tv, name);
        viewHolder.setText(R.id.topic_title_tv, model.getTitle());
    }

    private void bindVip(OPViewHolder viewHolder, OPInboxModel model) {
        String actionText = "";
        String promptText = "";
        // On acceptance the text depends on whether a title update or a first application was
        // approved; a title update shows the new vinfo, or a hint when vinfo is null. On rejection
        // the prompt always carries the reason, and only the action text depends on isUpdateTitle.
        switch (model.getAction()) {
            case OPInboxModel.OPEventActionTypeVipAccept:
                if (model.isUpdateTitle()) {
                    actionText = "恭喜！认证Title修改申请已通过审核";
                    if (model.getVinfo() == null) {
                        promptText = "去个人主页看看新Title吧！";
                    } else {
                        promptText = "新的认证Title：" + model.getVinfo();
                    }
                } else {
                    actionText = "恭喜！你的大拿申请已通过审核";
                    promptText = "成为大拿可以自由参与开放节目，请尽情开腔吧！";
                }
                break;
            case OPInboxModel.OPEventActionTypeVipReject:
                promptText = "拒绝理由：" + model.getRejectReason();
                if (model.isUpdateTitle()) {
                    actionText = "抱歉！认证Title修改申请没有通过审核";
                } else {
                    actionText = "抱歉！你的大拿申请没有通过审核";
                }
                break;
        }
        viewHolder.setText(R.id.action_text_tv, actionText);
        viewHolder.setText(R.id.prompt_tv, promptText);
    }

    @Override
    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        // The listener handles clicks for all rows and checks the position first, so the two
        // reserved rows never reach the action switch; header clicks do nothing.
        setOnItemClickListener(new OPOnItemClickListener<OPInboxModel>() {
            @Override
            public void onItemClick(View view, OPInboxModel item, int position) {
                if (POSITION_CHAT == position) {
                    ((OPInboxActivity) context).chatWithGM();
                } else if (POSITION_HEADER != position) {
                    // The presenter is told only on the first click, but the local flag is set and
                    // the row rebound on every click so the dot goes away at once.
                    if (!item.isRead()) {
                        markAsRead(item.getId());
                    }
                    item.setRead(true);
                    refreshItem(position);
                    switch (item.getAction()) {
                        case OPInboxModel.OPEventActionTypeStatementWow:
                            // Wow events open the topic's grandstand with argument 2, where
                            // comment events pass 1, and store the wow count under the event id.
                            OPActivityManager.startTopicAtGrandstand(context, item.getTopicId(), 2);
                            OPTopicSession.setWowCount(item.getId(), item.getCount());
                            break;

                        case OPInboxModel.OPEventActionTypeCommentReply:
                        case OPInboxModel.OPEventActionTypeCommentAtUser:
                            OPActivityManager.startTopicAtGrandstand(context, item.getTopicId(), 1);
                            break;

                        case OPInboxModel.OPEventActionTypeTopicGuestAccept:
                        case OPInboxModel.OPEventActionTypeTopicGuestDelete:
                        case OPInboxModel.OPEventActionTypeTopicInvite:
                        case OPInboxModel.OPEventActionTypeTopicGuestAutoJoin:
                        case OPInboxModel.OPEventActionTypeTopicGuestQuit:
                            OPActivityManager.startTopicById(context, item.getTopicId());
                            break;

                        case OPInboxModel.OPEventActionTypeTopicApply:
                            // Apply events open the topic through a bundle carrying the topic id
                            // and an action code, rather than by id alone.
                            Bundle bundle = new Bundle();
                            bundle.putString("topic_id", item.getTopicId());
                            bundle.putInt("action", 263);
                            OPActivityManager.startTopic(context, bundle);
                            break;

                        case OPInboxModel.OPEventActionTypeUserFollow:
                            OPActivityManager.startProfileByUserId(context, item.getFollowerId());
                            break;

                        case OPInboxModel.OPEventActionTypeVipAccept:
                            // Acceptance opens the current user's own profile, whose id comes from
                            // the session.
                            OPActivityManager.startProfileByUserId(context, OPUserSession.getUserId());
                            break;

                        case OPInboxModel.OPEventActionTypeVipReject:
                            // Rejections open the application web page; a rejected title update
                            // uses the page variant with a query flag and a different page title.
                            if (item.isUpdateTitle()) {
                                OPActivityManager.startWebPage(context, "http://www.site.example/h5/vip-apply/index.html?vinfo_only",
                                        context.getString(R.string.webview_apply_modify_info));
                            } else {
                                OPActivityManager.startWebPage(context, "http://www.site.example/h5/vip-apply/index.html",
                                        context.getString(R.string.profile_to_apply_vip));
                            }
                            break;

                        case OPInboxModel.OPEventActionTypeMvp:
                            OPActivityManager.startTopicWithAction(context, item.getTopicId());
                            break;
                        default:
                            // Unknown actions with a link open it through an ACTION_VIEW intent;
                            // without a link the updater starts, matching the upgrade prompt from
                            // bindNotice.
                            if (item.getLink() != null) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
                                context.startActivity(intent);
                            } else {
                                OPUpdateManager.startUpdate(context);
                            }
                            break;
                    }
                }
            }
        });
        // Each view type has its own layout; an unrecognized type falls back to the default
        // layout, the same one TYPE_DEFAULT uses.
        switch (viewType) {
            case TYPE_DEFAULT:
                return inflateHolder(parent, R.layout.item_inbox_default);

            case TYPE_FOLLOW:
                return inflateHolder(parent, R.layout.item_inbox_follow);

            case TYPE_TOPIC:
                return inflateHolder(parent, R.layout.item_inbox_topic);

            case TYPE_VIP:
                return inflateHolder(parent, R.layout.item_inbox_vip);

            case TYPE_MVP:
                return inflateHolder(parent, R.layout.item_inbox_mvp);

            case TYPE_WOW:
                return inflateHolder(parent, R.layout.item_inbox_wow);

            case TYPE_COMMENT:
                return inflateHolder(parent, R.layout.item_inbox_comment);

            case TYPE_HEADER:
                return inflateHolder(parent, R.layout.header_inbox);

            case TYPE_CHAT:
                return inflateHolder(parent, R.layout.item_inbox_chat);
            default:
                return inflateHolder(parent, R.layout.item_inbox_default);
        }
    }

    private void markAsRead(String messageId) {
        // The presenter's markRead takes a list, so the single id is wrapped. The cast requires
        // the context to be an OPInboxActivity, otherwise a ClassCastException is thrown.
        List<String> list = new ArrayList<>();
        list.add(messageId);
        ((OPInboxActivity) context).presenter.markRead(list);
    }

    public void setData(List<OPInboxModel> messageList, List<OPTopicModel> topicList) {
        // The caller's list is changed in place: two empty models go in at index 0, so list index
        // n equals adapter position n and real messages begin at position 2.
        this.topicList = topicList;
        // placeholder items for the header and the chat entry
        messageList.add(0, new OPInboxModel());
        messageList.add(0, new OPInboxModel());
        super.setItems(messageList);
    }

    public void setUnreadCount(int unreadCount) {
        // Only the chat row shows this value, so only position 0 is refreshed.
        this.unreadCount = unreadCount;
        refreshItem(POSITION_CHAT);
    }

    public void setTipText(String tipText) {
        // The tip text is shown only while unreadCount is positive, but the chat row is refreshed
        // either way.
        this.tipText = tipText;
        refreshItem(POSITION_CHAT);
    }
}
