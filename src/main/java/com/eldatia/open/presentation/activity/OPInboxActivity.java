/*
 * Hosts the inbox: a pager whose first page is the notification list and, for special users only,
 * a second page with the Rong IM conversation list. initViews picks the layout by user type, wires
 * the tab labels to the pager and registers for private-conversation unread counts. Count changes
 * arrive in onMessageIncreased, which updates the chat badge and the notification fragment's chat
 * row with the newest message text. The presenter, created with this activity as its view, feeds
 * notification data back through showInboxWithTopics and showInbox, both of which use
 * notificationFragment directly.
 */
package com.eldatia.open.presentation.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPInboxModel;
import com.eldatia.open.data.model.OPTopicModel;
import com.eldatia.open.presentation.adapters.OPInboxFragmentAdapter;
import com.eldatia.open.presentation.fragment.OPInboxNotificationFragment;
import com.eldatia.open.presentation.presenter.OPInboxPresenter;
import com.eldatia.open.presentation.view.OPIInboxView;
import com.eldatia.open.presentation.widget.OPBadgeView;
import com.eldatia.open.presentation.widget.OPIconButton;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class OPInboxActivity extends OPBaseActivity implements OPIInboxView, RongIM.OnReceiveUnreadCountChangedListener {

    @Bind(R.id.notification_tv)
    TextView notificationTv;
    @Bind(R.id.chat_tv)
    TextView chatTv;
    /**
     * Pager pages in order; the tab constants index into this list, so the notification fragment
     * must be added first.
     */
    List<Fragment> fragments;
    @Bind(R.id.inbox_vp)
    ViewPager inboxVp;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.chat_btn)
    OPIconButton chatBtn;

    @Bind(R.id.chat_layout)
    LinearLayout chatLayout;

    private static final int TAB_NOTIFICATION = 0;
    private static final int TAB_CHAT = 1;
    private static final int TAB_CHAT_INDEX = 1;
    OPInboxNotificationFragment notificationFragment;
    OPBadgeView badgeView;
    OPBadgeView notificationQuantityBadgeView;
    public OPInboxPresenter presenter;
    /**
     * Preview text of the newest private message, overwritten on each successful fetch.
     */
    String lastMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        notificationFragment = new OPInboxNotificationFragment();
        fragments = new ArrayList<>();
        fragments.add(notificationFragment);
        badgeView = new OPBadgeView(this);
        notificationQuantityBadgeView = new OPBadgeView(this);
        if(OPUserSession.isSpecialUser()){
            // special account: notification tab plus conversation list tab
            setupToolbar(toolbar,"");
            ConversationListFragment fragment = new ConversationListFragment();
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")//设置群组会话聚合显示
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话非聚合显示
                    .build();
            fragment.setUri(uri);
            fragments.add(fragment);
            notificationTv.setVisibility(View.VISIBLE);
            chatTv.setVisibility(View.VISIBLE);
            // Both badges attach to the tab labels here: the notification count to notificationTv
            // and the unread chat count to chatTv at its top left.
            notificationQuantityBadgeView.setTargetView(notificationTv);
            badgeView.setTargetView(chatTv);
            badgeView.setBadgeGravity(Gravity.TOP|Gravity.LEFT);
            chatLayout.setVisibility(View.GONE);
        }else {
            // Without a chat tab, the unread badge sits at the top right of the chat row layout,
            // which is shown in this branch and hidden in the other.
            badgeView.setTargetView(chatLayout);
            badgeView.setBadgeGravity(Gravity.TOP|Gravity.RIGHT);
            setupToolbar(toolbar,"消息提醒");
            chatLayout.setVisibility(View.VISIBLE);
        }
        // The adapter's pages come straight from fragments, so the list must be complete before
        // this point.
        OPInboxFragmentAdapter fragmentAdapter = new OPInboxFragmentAdapter(getSupportFragmentManager(), fragments);
        inboxVp.setAdapter(fragmentAdapter);
        presenter = new OPInboxPresenter(this);
        inboxVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the initial colours, since onPageSelected does not fire for the starting page.
        highlightTab(TAB_NOTIFICATION);
        // Registers this activity for unread-count changes of private conversations; updates
        // arrive in onMessageIncreased.
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(this, Conversation.ConversationType.PRIVATE);
        chatBtn.setVisibility(View.GONE);
    }

    /**
     * Colours the active label white and the other grey; any position other than 0 or 1 changes
     * nothing.
     */
    private void highlightTab(int position) {
        switch (position) {
            case TAB_NOTIFICATION:
                notificationTv.setTextColor(getResources().getColor(R.color.white));
                chatTv.setTextColor(getResources().getColor(R.color.text_grey));
                break;
            case TAB_CHAT:
                notificationTv.setTextColor(getResources().getColor(R.color.text_grey));
                chatTv.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @OnClick(R.id.notification_tv)
    void selectNotification() {
        // The page listener also highlights on a real page change; calling it here as well covers
        // taps on the tab that is already current.
        inboxVp.setCurrentItem(TAB_NOTIFICATION);
        highlightTab(TAB_NOTIFICATION);
    }

    @OnClick(R.id.chat_tv)
    void selectChat() {
        inboxVp.setCurrentItem(TAB_CHAT);
        highlightTab(TAB_CHAT);
    }

    @OnClick(R.id.chat_btn)
    public void chatWithGM() {
        if(RongIM.getInstance()!=null){
            // Opens a private chat with a fixed target id and title; nothing happens if RongIM has
            // no instance.
            RongIM.getInstance().startPrivateChat(this, "569b7d7f2200009c2138becd", "OPEN小助手");
        }
    }

    /**
     * The chat badge always takes the count. The chat row is skipped until the notification
     * fragment has created its adapter. Otherwise it updates the row's count, then fetches only
     * the newest message of the same private conversation used by chatWithGM for the preview.
     */
    @Override
    public void onMessageIncreased(int count) {
        badgeView.setBadgeCount(count);
        if(notificationFragment!=null&&notificationFragment.inboxAdapter!=null) {
            notificationFragment.inboxAdapter.setUnreadCount(count);


            // Asks for just one message, the newest; the untyped callback result is cast to a
            // message list.
            RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "569b7d7f2200009c2138becd", 1, new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    updateLatestMessage((List<Message>) o);
                }

                public void updateLatestMessage(List<Message> messageList){
                    // A null or empty list leaves the row's tip text as it was. Text messages show
                    // their own text, while images and any other content type get fixed labels.
                    if(messageList!=null&&messageList.size()>0){
                        MessageContent content = messageList.get(0).getContent();
                        if(content instanceof TextMessage){
                             lastMessage =  ((TextMessage)content).getContent();
                        }else if(content instanceof ImageMessage){
                            lastMessage = "收到一张图片";
                        }else {
                            lastMessage = "收到一条消息";
                        }
                        notificationFragment.inboxAdapter.setTipText(lastMessage);
                    }
                }

                // Fetch errors are ignored, so the previous preview stays.
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });}
    }

    @Override
    public void showInboxWithTopics(List<OPInboxModel> inboxModelList, List<OPTopicModel> topicModels,int unreadQuantity) {
        // Passes both lists to the notification fragment and sets the notification badge to the
        // unread count supplied by the presenter.
        notificationFragment.showInbox(inboxModelList,topicModels);
        notificationQuantityBadgeView.setBadgeCount(unreadQuantity);

    }

    @Override
    public void showInbox(List<OPInboxModel> inboxModelList) {
        // Goes to the fragment's append path rather than showInbox, and leaves both badges
        // unchanged.
        notificationFragment.appendInbox(inboxModelList);
    }
}
