package com.eldatia.open.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPSoftInputUtil;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.data.model.OPWowModel;
import com.eldatia.open.network.body.OPCommentRequestBody;
import com.eldatia.open.network.body.OPUserRequestBody;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.adapters.OPGrandstandAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grandstand page of the topic detail: the topic header with three tabs (0 latest comments, 1
 * comments that @ the current user, 2 the wows a speaker received) over one list, and an input bar
 * to comment or to reply to a comment or statement. Data is asked for through the host
 * OPTopicActivity, whose presenter hands it back through setComments/setWows and the append
 * counterparts. The starting tab comes from the "topic_grandstand_index" argument.
 */
public class OPTopicGrandstandFragment extends OPBaseFragment {

    private static final int TAB_LATEST = 0;
    public static final int TAB_AT = 1;
    public static final int TAB_WOW = 2;

    RecyclerView grandstandRv;
    EditText commentEt;

    private OPGrandstandAdapter adapter;
    private LinearLayoutManager layoutManager;
    private OPTopicDetailModel topic;
    private int tabIndex;
    /**
     * The topic's comment count at the last loadTab. refreshTopic reloads the list when a poll
     * brings a different count.
     */
    private int commentAmount;
    /**
     * Set when an older page is asked for and cleared when a page arrives, so scrolling at the end
     * of the list asks only once. A tab with no older page gives no answer and stays at its end.
     */
    private boolean loadingMore;

    private String replyPrefix;
    private OPCommentModel replyComment;
    private OPStatementModel replyStatement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must have arguments. A missing key gives 0, the latest tab.
        tabIndex = getArguments().getInt("topic_grandstand_index");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_topic_grandstand, container, false);
        grandstandRv = (RecyclerView) rootView.findViewById(R.id.grandstand_rv);
        commentEt = (EditText) rootView.findViewById(R.id.comment_et);
        rootView.findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        adapter = new OPGrandstandAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        grandstandRv.setLayoutManager(layoutManager);
        grandstandRv.setAdapter(adapter);
        grandstandRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reaching the last row while scrolling down asks for the next, older page.
                if (dy > 0 && !loadingMore
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });

        // The topic may have come before the view existed.
        if (topic != null) {
            loadTab();
        }
        return rootView;
    }

    public void setTopicDetail(OPTopicDetailModel topicDetail) {
        this.topic = topicDetail;
        // Before onCreateView the adapter is null, and the load then happens in onCreateView.
        if (adapter != null) {
            loadTab();
        }
    }

    /**
     * Called on every poll; the list is reloaded only when the comment count has changed.
     */
    public void refreshTopic(OPTopicDetailModel topicDetail) {
        this.topic = topicDetail;
        if (adapter != null && topicDetail.getCommentAmount() != commentAmount) {
            loadTab();
        }
    }

    public void selectTab(int tab) {
        tabIndex = tab;
        loadTab();
    }

    /**
     * Opens tab 1 (comments that @ the user) or tab 2 (wows received) at the top.
     */
    public void scrollToComment(int tab) {
        selectTab(tab);
        grandstandRv.scrollToPosition(0);
    }

    private void loadTab() {
        // The count is stored so refreshTopic can skip polls with no new comment. loadingMore is
        // reset because the list starts over.
        commentAmount = topic.getCommentAmount();
        loadingMore = false;
        OPTopicActivity activity = (OPTopicActivity) getActivity();
        switch (tabIndex) {
            case TAB_LATEST:
                activity.loadComments();
                break;
            case TAB_AT:
                activity.loadUserComments();
                break;
            case TAB_WOW:
                activity.loadWows();
                break;
        }
    }

    private void loadMore() {
        loadingMore = true;
        // The wow tab pages through wows; tabs 0 and 1 both page through loadPreviousComments.
        if (tabIndex == TAB_WOW) {
            ((OPTopicActivity) getActivity()).loadPreviousWows();
        } else {
            ((OPTopicActivity) getActivity()).loadPreviousComments();
        }
    }

    public void setComments(List<OPCommentModel> comments, OPTopicDetailModel topicDetail) {
        List<Object> items = new ArrayList<>();
        // The topic is always row 0, the header, so a tab with no comments still shows the header.
        items.add(topicDetail);
        items.addAll(comments);
        // Comments are shown under the current tab, while setWows always uses tab 2.
        adapter.setDataForTab(items, tabIndex);
    }

    public void appendComments(List<OPCommentModel> comments) {
        loadingMore = false;
        adapter.addItems(comments);
    }

    public void setWows(List<OPWowModel> wows, OPTopicDetailModel topicDetail) {
        List<Object> items = new ArrayList<>();
        items.add(topicDetail);
        items.addAll(wows);
        adapter.setDataForTab(items, TAB_WOW);
    }

    public void appendWows(List<OPWowModel> wows) {
        loadingMore = false;
        adapter.addItems(wows);
    }

    /**
     * A comment was posted: the latest comments are shown again, with the new one among them.
     */
    public void onCommentPosted() {
        showToast("评论成功");
        // Selecting tab 0 reloads it, which brings in the new comment.
        selectTab(TAB_LATEST);
    }

    public void replyTo(OPCommentModel comment) {
        replyComment = comment;
        replyStatement = null;
        startReply(comment.getUser().getNickname());
    }

    public void replyToStatement(OPStatementModel statement) {
        replyStatement = statement;
        replyComment = null;
        startReply(statement.getUser().getNickname());
    }

    /**
     * Puts "@nickname：" in the input and opens the keyboard after it.
     */
    private void startReply(String nickname) {
        // For example, the nickname "abc" gives "@abc：" with a full-width colon, 5 characters.
        replyPrefix = "@" + nickname + "：";
        commentEt.setText(replyPrefix);
        commentEt.setSelection(replyPrefix.length());
        commentEt.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(commentEt, InputMethodManager.SHOW_IMPLICIT);
    }

    private void sendComment() {
        if (!isUserLoggedIn()) {
            startGuideActivity();
            return;
        }
        String content = commentEt.getText().toString();
        // Empty text sends nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        OPCommentRequestBody body = new OPCommentRequestBody();
        // Text still starting with the reply prefix is sent as a reply without the prefix; if the
        // prefix was edited away the text goes as a plain comment.
        if (replyPrefix != null && content.length() > replyPrefix.length()
                && TextUtils.equals(replyPrefix, content.substring(0, replyPrefix.length()))) {
            body.setContent(content.substring(replyPrefix.length()));
            // While a prefix is set, exactly one of replyComment and replyStatement is set, and
            // the reply @s that one's author. With prefix "@abc：", the text "@abc：hi" sends "hi"
            // as a reply, but "@abc：" alone goes as a plain comment holding the prefix.
            OPUserModel user = replyComment != null ? replyComment.getUser() : replyStatement.getUser();
            List<OPUserRequestBody> atUsers = new ArrayList<>();
            atUsers.add(new OPUserRequestBody(user.getId(), user.getNickname()));
            body.setAtUsers(atUsers);
            if (replyComment != null) {
                body.setReplayToComment(replyComment.getId());
            } else {
                body.setReplayToStatement(replyStatement.getId());
            }
        } else {
            body.setContent(content);
        }
        ((OPTopicActivity) getActivity()).submitComment(body);

        commentEt.setText("");
        // The reply state is cleared after every send, so the next message is a plain comment
        // unless a reply is started again.
        replyPrefix = null;
        replyComment = null;
        replyStatement = null;
        OPSoftInputUtil.hideSoftInput(getActivity());
    }
}
