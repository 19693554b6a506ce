/*
 * Screen for one program, with a header, a guest row and a list that switches between topics and
 * comments. onCreate reads the program from the "program" extra and builds the adapters, dividers
 * and presenter. The presenter's loadProgram result comes back through showProgram, which fills
 * the header, guests and unread badge and then calls switchTab. switchTab asks the presenter to
 * refresh the current tab, and results land in showTopics or showComments, which put the matching
 * adapter and divider on the one shared OPExRefreshView. The tabIndex field is shared by tab
 * clicks, load-more and switchTab, so paging follows the tab last chosen.
 */
package com.eldatia.open.presentation.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cocosw.bottomsheet.BottomSheet;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.common.utils.OPMenuManager;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.data.model.OPProgramModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.body.OPAccuseRequestBody;
import com.eldatia.open.network.body.OPCommentRequestBody;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.adapters.OPProgramCommentAdapter;
import com.eldatia.open.presentation.adapters.OPProgramGuestAdapter;
import com.eldatia.open.presentation.adapters.OPProgramTopicAdapter;
import com.eldatia.open.presentation.adapters.base.OPOnItemClickListener;
import com.eldatia.open.presentation.fragment.dialogFragment.OPProgramCommentDialog;
import com.eldatia.open.presentation.presenter.OPProgramPresenter;
import com.eldatia.open.presentation.view.OPIProgramView;
import com.eldatia.open.presentation.widget.OPDividerItemDecoration;
import com.eldatia.open.presentation.widget.OPExRefreshView;

import java.util.List;

/**
 * Implements the OPIProgramView callbacks through which the presenter hands over loaded data.
 */
public class OPProgramActivity extends OPBaseActivity implements OPIProgramView {
    private static final String TAG = "OPProgramActivity";

    public static final String PROGRAM_ID = "program_id";
    /**
     * Extra for the tab to open first; getInt yields 0 when it is absent, which selects topics.
     */
    public static final String PROGRAM_TAB_INDEX = "program_tab_index";

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.content_rv)
    OPExRefreshView contentRv;
    @Bind(R.id.bg_image)
    SimpleDraweeView bgImage;
    @Bind(R.id.fore_image)
    SimpleDraweeView foreImage;
    @Bind(R.id.program_name_tv)
    TextView programNameTv;
    @Bind(R.id.abstract_tv)
    TextView abstractTv;
    @Bind(R.id.tab_topics_tv)
    TextView tabTopicsTv;
    @Bind(R.id.tab_comments_tv)
    TextView tabCommentsTv;
    @Bind(R.id.badge_view)
    TextView badgeView;
    @Bind(R.id.add_comment_btn)
    FloatingActionButton addCommentBtn;
    @Bind(R.id.guest_rv)
    RecyclerView guestRv;
    @Bind(R.id.empty_tv)
    TextView emptyTv;

    /**
     * Adapters and dividers are made once and reused on every tab switch, and removeItemDecoration
     * only takes off these same instances.
     */
    private OPProgramTopicAdapter topicAdapter;
    private OPProgramCommentAdapter commentAdapter;
    private OPDividerItemDecoration topicDivider;
    private OPDividerItemDecoration commentDivider;

    /**
     * Starts as the intent's program and is replaced by the one passed to showProgram.
     */
    OPProgramModel program;
    /**
     * 0 is topics and 1 is comments; any other value makes switchTab and load-more do nothing.
     */
    int tabIndex;

    OPProgramPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_program);
        ButterKnife.bind(this);

        loadProgram();
    }

    private void loadProgram() {
        // getExtras is assumed non-null here; a missing program extra closes the screen, leaving
        // presenter and adapters unset.
        program = (OPProgramModel) getIntent().getExtras().getSerializable("program");
        if (program != null) {
            topicAdapter = new OPProgramTopicAdapter(this);
            commentAdapter = new OPProgramCommentAdapter(this);
            topicDivider = new OPDividerItemDecoration(this, getResources().getDrawable(R.drawable.divider_black_4dp));
            commentDivider = new OPDividerItemDecoration(this);

            // Pull-to-refresh is off; only paging at the end of the list is used.
            contentRv.setCanRefresh(false);
            contentRv.setCanLoadMore(true);
            contentRv.setLoadMoreListener(new OPExRefreshView.OPLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // tabIndex is read at each page request, so a tab switch takes effect on the
                    // next one.
                    switch (tabIndex) {
                        case 0:
                            presenter.loadMoreTopics(program.id);
                            break;
                        case 1:
                            presenter.loadMoreComments(program.id);
                            break;
                        default:
                            break;
                    }
                }
            });

            topicAdapter.setOnItemClickListener(new OPOnItemClickListener<OPTopicDetailModel>() {
                @Override
                public void onItemClick(View view, OPTopicDetailModel data, int position) {
                    OPActivityManager.startTopicById(OPProgramActivity.this, data.getId());
                }
            });
            commentAdapter.setOnItemClickListener(new OPOnItemClickListener<OPCommentModel>() {
                @Override
                public void onItemClick(View view, OPCommentModel data, int position) {
                    // The replies screen receives the comment id and this program's id.
                    Bundle bundle = new Bundle();
                    bundle.putString("comment_id", data.getId());
                    bundle.putString("program_id", program.id);
                    startActivity(OPProgramCommentRepliesActivity.class, bundle);
                }
            });

            // The presenter is built with the program name rather than its id, and loadProgram
            // answers through showProgram.
            presenter = new OPProgramPresenter(program.name, this);
            presenter.loadProgram();

            tabIndex = getIntent().getExtras().getInt(PROGRAM_TAB_INDEX);

            // Guest row height is a fifth of the screen width, e.g. a screen 1080 px wide gives
            // 216 px.
            guestRv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, OPDisplayUtil.getScreenWidth(this) / 5));
        } else {
            finish();
        }
    }

    /**
     * The parameter shadows the field, and callers pass the field itself. Each call refreshes that
     * tab's list from its start, even when it is already shown.
     */
    private void switchTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                presenter.refreshTopics(program.id);
                // The add-comment button shows only on the comments tab.
                addCommentBtn.hide();

                tabTopicsTv.setTextColor(getResources().getColor(R.color.white));
                tabCommentsTv.setTextColor(getResources().getColor(R.color.text_grey));

                break;
            case 1:
                presenter.refreshComments(program.id);
                addCommentBtn.show();

                tabTopicsTv.setTextColor(getResources().getColor(R.color.text_grey));
                tabCommentsTv.setTextColor(getResources().getColor(R.color.white));

                break;
            default:
                break;
        }
    }

    public void showCommentMenu(final OPCommentModel commentModel) {
        new BottomSheet.Builder(this).sheet(R.menu.menu_comment).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which carries the id of the chosen item from menu_comment, so the cases compare
                // against item ids.
                switch (which) {
                    case R.id.reply_menu:
                        showReplyDialog(commentModel);
                        OPAnalyticUtil.reportAction(OPProgramActivity.this, "stand_comment_reply");
                        break;
                    case R.id.report_menu:
                        // Reporting needs a logged-in user; otherwise the guide screen opens
                        // instead.
                        if (hasLogin()) {
                            OPAccuseRequestBody body = new OPAccuseRequestBody();
                            body.setCommentId(commentModel.getId());
                            
                            OPMenuManager.getInstance().showAccuseMenu(OPProgramActivity.this, body);
                        } else {
                            startGuideActivity();
                        }
                        break;
                    case R.id.cancel_menu:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    private void showReplyDialog(OPCommentModel comment) {
        if (hasLogin()) {
            // createWithComment ties the dialog to the comment being answered, unlike the plain
            // dialog opened by showCommentDialog.
            OPProgramCommentDialog dialog = OPProgramCommentDialog.createWithComment(comment);
            dialog.show(getSupportFragmentManager(), "OPProgramCommentDialog");
        } else {
            startGuideActivity();
        }
    }

    @Override
    public void showTopics(List<OPTopicDetailModel> topics) {
        // Topics use the thick divider; both dividers are removed first so they never stack.
        contentRv.getRecyclerView().removeItemDecoration(topicDivider);
        contentRv.getRecyclerView().removeItemDecoration(commentDivider);
        contentRv.addItemDecoration(topicDivider);
        contentRv.setAdapter(topicAdapter);
        topicAdapter.setItems(topics);
        // A fresh list pages from its start, even if the other tab's paging ended without a page.
        contentRv.finishLoadMore();

        // An empty list keeps the adapter attached but shows a message in emptyTv.
        if (topics.size() <= 0) {
            emptyTv.setVisibility(View.VISIBLE);
            emptyTv.setText("该栏目下还没有话题");
        } else {
            emptyTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendTopics(List<OPTopicDetailModel> topics) {
        // Later pages are added after the topics already shown.
        topicAdapter.addItems(topics);
        contentRv.finishLoadMore();
    }

    @Override
    public void showComments(List<OPCommentModel> comments) {
        // Removes both dividers before the comment divider goes on.
        contentRv.getRecyclerView().removeItemDecoration(topicDivider);
        contentRv.getRecyclerView().removeItemDecoration(commentDivider);
        contentRv.addItemDecoration(commentDivider);
        contentRv.setAdapter(commentAdapter);
        commentAdapter.setItems(comments);
        contentRv.finishLoadMore();

        //mark read
        OPTopicSession.setLastReadProgramCommentCount(program.id, program.commentsCount);
        badgeView.setVisibility(View.GONE);

        if (comments.size() <= 0) {
            emptyTv.setVisibility(View.VISIBLE);
            emptyTv.setText("还没有互动，要不你来聊聊？");
        } else {
            emptyTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendComments(List<OPCommentModel> comments) {
        // Comment pages are added after those already shown.
        commentAdapter.addItems(comments);
        contentRv.finishLoadMore();
    }

    @Override
    public void showProgram(OPProgramModel program) {
        setupToolbar(toolbar, program.name);
        this.program = program;

        bgImage.setImageURI(program.getImage().getImageLargeUri());
        foreImage.setImageURI(program.getImage().getImageSmallUri());

        abstractTv.setText(program.abstractStr);

        programNameTv.setText(program.name);
        tabTopicsTv.setText("节目 " + program.topicsCount);

        // With no guests the row is hidden; otherwise a new horizontal adapter is made on each
        // call.
        if (program.getGuests().size() <= 0) {
            guestRv.setVisibility(View.GONE);
        } else {
            guestRv.setVisibility(View.VISIBLE);
            OPProgramGuestAdapter guestAdapter = new OPProgramGuestAdapter(this);
            guestRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            guestRv.setAdapter(guestAdapter);
            // setGuests receives the guests to show and the total guest count, both taken from the
            // program.
            guestAdapter.setGuests(program.getShowGuests(), program.guestsCount);

            guestAdapter.setOnItemClickListener(new OPOnItemClickListener<OPUserModel>() {
                @Override
                public void onItemClick(View view, OPUserModel user, int position) {
                    // Positions 0 to 3 open that guest's profile; position 4 and later, e.g. the
                    // fifth tile, open the full guest list for this program.
                    if (4 > position) {
                        OPActivityManager.startProfileByUserId(OPProgramActivity.this, user.getId());
                    } else {
                        OPActivityManager.startProgramGuest(OPProgramActivity.this, program.id, program.guestsCount);
                    }
                }
            });
        }

        // Unread is the current comment count minus the count stored when comments were last
        // shown, e.g. 130 - 20 = 110.
        int unReadCount = program.commentsCount - OPTopicSession.getLastReadProgramCommentCount(program.id);
        if (unReadCount > 0) {
            badgeView.setVisibility(View.VISIBLE);

            // Above 100 the badge shows an ellipsis, so 110 gives ··· and 42 gives 42; zero or
            // below hides the badge.
            if (unReadCount > 100) {
                badgeView.setText("···");
            } else {
                badgeView.setText(String.valueOf(unReadCount));
            }
        } else {
            badgeView.setVisibility(View.GONE);
        }

        // The tab list is refreshed only after the header is filled, and again on every later
        // showProgram call.
        switchTab(tabIndex);
    }

    @Override
    public void onCommentPosted() {
        // A comment was posted, so the comments list is loaded again.
        presenter.refreshComments(program.id);
    }

    @OnClick({R.id.tab_topics_tv, R.id.comment_layout})
    public void onClick(View view) {
        // Without a program id the tap is ignored.
        if (program.id != null) {
            switch (view.getId()) {
                case R.id.tab_topics_tv:
                    tabIndex = 0;
                    break;
                case R.id.comment_layout:
                    tabIndex = 1;
                    break;
                default:
                    break;
            }
            // Runs even when the tapped tab is already current, so tapping it reloads that tab.
            switchTab(tabIndex);
        }
    }

    /**
     * Sends the comment body for this program's id through the presenter.
     */
    public void submitComment(OPCommentRequestBody body) {
        presenter.sendComment(program.id, body);
    }

    @OnClick(R.id.add_comment_btn)
    public void showCommentDialog() {
        // Posting a new comment needs login; otherwise the guide screen opens.
        if (hasLogin()) {
            OPProgramCommentDialog.newInstance().show(getSupportFragmentManager(), "OPProgramCommentDialog");
        } else {
            startGuideActivity();
        }
    }
}
