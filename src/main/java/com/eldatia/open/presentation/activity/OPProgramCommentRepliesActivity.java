/*
 * Shows one comment with its replies and lets the user reply to that comment. onCreate binds the
 * views, then initViews reads the comment and program ids from the launching intent and asks the
 * presenter for the replies. The loaded comment goes to the adapter through showReply. Tapping
 * send builds a request body aimed at the same comment and hands it to the presenter;
 * onReplyPosted reloads with the same two ids.
 */
package com.eldatia.open.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPSoftInputUtil;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.network.body.OPCommentRequestBody;
import com.eldatia.open.presentation.adapters.OPProgramCommentRepliesAdapter;
import com.eldatia.open.presentation.presenter.OPProgramCommentRepliesPresenter;
import com.eldatia.open.presentation.view.OPIProgramCommentRepliesView;
import com.eldatia.open.presentation.widget.OPDividerItemDecoration;
import com.eldatia.open.presentation.widget.OPExRefreshView;

public class OPProgramCommentRepliesActivity extends OPBaseActivity implements OPIProgramCommentRepliesView{

    @Bind(R.id.comments_rv)
    OPExRefreshView commentsRv;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.comment_et)
    EditText commentEt;
    private OPProgramCommentRepliesPresenter presenter;
    private OPProgramCommentRepliesAdapter adapter;
    public final static String EXTRA_COMMENT_ID = "comment_id";
    private String programId;

    private String commentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_comment_replies);
        // Binding must happen before initViews, because initViews uses commentsRv and toolbar
        // straight away.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setupToolbar(toolbar, "");
        presenter = new OPProgramCommentRepliesPresenter(this);
        adapter = new OPProgramCommentRepliesAdapter(this);
        commentsRv.addItemDecoration(new OPDividerItemDecoration(this));
        commentsRv.setAdapter(adapter);
        // Both ids are kept in fields because the send handler and the reload after posting reuse
        // them.
        commentId = getIntent().getExtras().getString(EXTRA_COMMENT_ID);
        programId = getIntent().getExtras().getString("program_id");
        presenter.loadReplies(programId, commentId);
    }
    @Override
    public void showReply(OPCommentModel commentModel) {
        // The adapter receives the whole comment as its parent comment; this is the only place in
        // this class where the list data changes.
        adapter.setParentComment(commentModel);
    }

    /**
     * Called once a reply has been posted: loads the replies again so the new one shows.
     */
    @Override
    public void onReplyPosted() {
        // Reload the replies of the current comment
        presenter.loadReplies(programId, commentId);
    }

    @OnClick(R.id.send_btn)
    public void onClick() {
        // The text is sent exactly as typed, with no trimming or empty check. The field is cleared
        // and the keyboard hidden as soon as the request is handed off, before the post has
        // finished.
        String inputComment = commentEt.getText().toString();
        OPCommentRequestBody commentRequestBody = new OPCommentRequestBody();
        commentRequestBody.setReplayToComment(commentId);
        commentRequestBody.setContent(inputComment);
        presenter.postReply(programId, commentRequestBody);
        OPSoftInputUtil.hideSoftInput(OPProgramCommentRepliesActivity.this);
        commentEt.setText("");
    }
}
