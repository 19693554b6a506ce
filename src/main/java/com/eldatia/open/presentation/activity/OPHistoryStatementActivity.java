/*
 * Shows a topic's past statements in a draggable list and reports the user's pick back to the
 * caller. onCreate binds the views and builds the list from the serialized history model in the
 * intent. The adapter's listener then either returns a chosen index with RESULT_SELECTED, opens
 * the comment dialog, or starts a share. historyModel is shared state: sharing and posting
 * comments read the topic detail from it, so those paths expect the intent to have carried a
 * model. Closing goes through the drag layout, which can be dragged only while the list sits at
 * its top.
 */
package com.eldatia.open.presentation.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ppamorim.dragger.DraggerView;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.common.utils.OPBitmapUtil;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.data.model.OPHistoryStatementModel;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.body.OPCommentRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.adapters.OPStatementAdapter;
import com.eldatia.open.presentation.widget.OPDividerItemDecoration;
import com.eldatia.open.service.OPShareClient;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OPHistoryStatementActivity extends OPBaseActivity {

    private static final String TAG = "StatementActivity";
    @Bind(R.id.statements_rv)
    ObservableRecyclerView statementRv;

    @Bind(R.id.drag_layout)
    DraggerView draggerView;
    /**
     * Result codes passed to setResult; RESULT_SELECTED comes with an "index" extra holding the
     * tapped position.
     */
    public final static int RESULT_SELECTED = 4097;
    public final static int RESULT_UPDATED = 4098;
    OPHistoryStatementModel historyModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        initStatements();
    }

    private void initStatements(){
        // The model is read from the extras under the key statementModel. With no model, all of
        // the setup below is skipped, leaving the list without an adapter and the drag limit
        // unset.
        historyModel = (OPHistoryStatementModel) getIntent().getExtras().getSerializable("statementModel");
        if(historyModel!=null) {
            final OPStatementAdapter adapter = new OPStatementAdapter(this);
            statementRv.setLayoutManager(new LinearLayoutManager(this));
            statementRv.addItemDecoration(new OPDividerItemDecoration(getContext()));
            statementRv.setAdapter(adapter);
            List<OPStatementModel> models = historyModel.getStatementModels();
            int currentIndex = historyModel.getCurrentStatementIndex();

            // The stored index is moved back by one before use, except at zero. A stored 3 selects
            // and scrolls to row 2, while 0 stays 0 so it never goes negative.
            if(currentIndex!=0){
                currentIndex--;
            }
            adapter.setStatements(models, currentIndex);
            statementRv.scrollToPosition(currentIndex);
            adapter.setActionListener(new OPStatementAdapter.OnActionBtnClickListener() {
                @Override
                public void onPlayClick(int position) {
                    // The chosen position goes back to the caller in the result intent. finish()
                    // only schedules closing, so the analytics report after it still runs.
                    Intent intent = new Intent();
                    intent.putExtra("index",position);
                    setResult(RESULT_SELECTED, intent);
                    finish();
                    OPAnalyticUtil.reportAction(OPHistoryStatementActivity.this,"history_select_item");
                }

                @Override
                public void onCommentClick(OPStatementModel model) {
                    showStatement(model);

                }

                @Override
                public void onShareClick(OPStatementModel model) {
                    handleStatementShare(model);
                }
            });

            statementRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Any scroll, in either direction, clears the adapter's checked row.
                    adapter.clearChecked();
                }
            });
            statementRv.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
                @Override
                public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                    // Drag-to-close is allowed only while the list is at its very top. scrollY 0
                    // enables it, and any positive offset such as 120 disables it.
                    draggerView.setSlideEnabled(scrollY == 0);
                }

                @Override
                public void onDownMotionEvent() {
                }

                @Override
                public void onUpOrCancelMotionEvent(ScrollState scrollState) {

                }
            });
            draggerView.setDraggerLimit(0.8f);
        }
    }

    /**
     * Users who are not logged in are sent to the guide screen instead of sharing. Image
     * statements load their large image, watermark it with the op_mark resource and open the share
     * client with the result. Other statements open the share-statement screen with the topic
     * detail.
     */
    final void handleStatementShare(final OPStatementModel model){
        if(hasLogin()){
            if(model.isImageContent()){
                OPAnalyticUtil.reportAction(getContext(),"share_topic_statement_img");
                final OPShareClient client = new OPShareClient(OPHistoryStatementActivity.this);
                client.setShareType(OPShareClient.SHARE_TYPE.IMAGE);
                client.setTopicDetail(historyModel.getTopicDetailModel());
                OPBitmapUtil.loadImage(model.getImage().getImageLargeUri(), OPHistoryStatementActivity.this, new OPBitmapUtil.ImageListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // The share client is shown only here, after a successful load; a failed
                        // load shows a toast and no share UI.
                        Bitmap waterMarkBg = BitmapFactory.decodeResource(getResources(), R.mipmap.op_mark);
                        client.setShareBitmap(OPBitmapUtil.addWatermark(bitmap, waterMarkBg));
                        client.show();
                    }

                    @Override
                    public void onFailure() {
                        showToast("分享失败");
                    }
                });
            }else {
                OPActivityManager.startShareStatement(OPHistoryStatementActivity.this,historyModel.getTopicDetailModel(),model);
            }
        }else {
            startGuideActivity();
        }
    }


    /**
     * A null body is ignored. The comment is posted against the topic id from historyModel;
     * success only shows a toast, and errors go to the base activity's onError.
     */
    public void postComment(OPCommentRequestBody body) {
        if (body != null) {
            OPActionRequester.getActionService().postTopicComment(body, historyModel.getTopicDetailModel().getId(), new OPCallback<OPCommentModel>() {
                @Override
                public void onResponse(OPCommentModel commentModel, String extra) {
                    showToast("评论成功，请在看台页查看");
                }

                @Override
                public void onError(OPError error) {
                    OPHistoryStatementActivity.this.onError(error);
                }
            });
        }
    }

    /**
     * Opens the comment dialog for the given statement through the support fragment manager; the
     * model may be null.
     */
    public void showStatement(@Nullable OPStatementModel model) {
        OPActivityManager.showCommentDialog(getSupportFragmentManager(), model);
    }

    @OnClick(R.id.exit_btn)
    void exit() {
        draggerView.closeActivity();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the drag layout's close, the same path as the exit button,
        // instead of the default finish.
        draggerView.closeActivity();
    }

    @OnClick(R.id.toolbar)
    void scrollToTop() {
        statementRv.scrollToPosition(0);
    }


    @Override
    public void onResume() {
        // Page timing is reported under the name historyFragment, and onPause ends the same name,
        // so start and end stay paired.
        super.onResume();
        /**友盟统计**/
        MobclickAgent.onPageStart("historyFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        /**友盟统计**/
        MobclickAgent.onPageEnd("historyFragment");
    }
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4101 with result 256 is handled. That result's data carries a
        // statement under statementModel, which is then shown in the comment dialog; other codes
        // do nothing here.
        if(requestCode==4101){
            switch (resultCode){
                case 256:
                    OPStatementModel model = (OPStatementModel) data.getSerializableExtra("statementModel");
                    showStatement(model);
                    break;
            }
        }
    }
}
