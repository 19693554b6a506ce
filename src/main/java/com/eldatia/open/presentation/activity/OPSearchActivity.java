/*
 * Search screen that lets the user pick a topic or user search, sends the typed query to
 * OPSearchPresenter, and shows what the presenter returns through the OPISearchView callbacks.
 * searchType is the shared state: the tabs set it, and the search key, the endless scroll listener
 * and the empty message all branch on it. onCreate must bind views before initViews, because
 * setSearchType styles bound views, and initViews must run before bindListeners, because the
 * scroll listener is built from layoutManager. Each results call swaps the RecyclerView's adapter,
 * while load-more calls only append to an adapter.
 */
package com.eldatia.open.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.data.model.OPBaseTopicModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.adapters.OPCommonUserAdapter;
import com.eldatia.open.presentation.adapters.OPSearchResultOfTopicAdapter;
import com.eldatia.open.presentation.presenter.OPSearchPresenter;
import com.eldatia.open.presentation.view.OPISearchView;
import com.eldatia.open.presentation.widget.OPDividerItemDecoration;
import com.eldatia.open.presentation.widget.OPEndlessRecyclerOnScrollListener;

import java.util.List;

public class OPSearchActivity extends OPBaseActivity implements OPISearchView {

    @Bind(R.id.tab_topic_ll)
    LinearLayout tabTopicLl;
    @Bind(R.id.tab_user_ll)
    LinearLayout tabUserLl;
    @Bind(R.id.topic_text_tv)
    TextView topicTextTv;
    @Bind(R.id.user_text_tv)
    TextView userTextTv;
    @Bind(R.id.search_content_et)
    EditText searchContentEt;
    @Bind(R.id.search_result_rv)
    RecyclerView searchResultRv;
    @Bind(R.id.empty_tv)
    TextView emptyTv;

    OPSearchPresenter presenter;

    private OPSearchResultOfTopicAdapter topicAdapter;
    private OPCommonUserAdapter userAdapter;

    /**
     * Set to Topic in initViews and read by every branch that chooses between the two searches.
     */
    SearchType searchType;
    private LinearLayoutManager layoutManager;

    enum SearchType {
        Topic, User,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        searchContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query, and unlike a tab switch it
                // sends the text even when it is empty; returning false leaves the event
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchType == SearchType.User) {
                        presenter.searchUsers(searchContentEt.getText().toString());
                        OPAnalyticUtil.reportAction(getContext(), "search_user");
                    } else if (searchType == SearchType.Topic) {
                        presenter.searchTopics(searchContentEt.getText().toString());
                        OPAnalyticUtil.reportAction(getContext(), "search_topic");
                    }
                }
                return false;
            }
        });
        searchResultRv.setOnScrollListener(new OPEndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                if (searchType == SearchType.User) {
                    presenter.loadMoreUsers("null");
                } else {
                    presenter.loadMoreTopics("null");
                }
            }
        });
    }

    private void initViews() {
        // Runs before the presenter exists, which works because setSearchType only restyles the
        // tabs and hint.
        setSearchType(SearchType.Topic);
        presenter = new OPSearchPresenter(this);
        layoutManager = new LinearLayoutManager(this);
        searchResultRv.setLayoutManager(layoutManager);
        // Both adapters are created once and kept, so switching tabs reuses them; neither is
        // attached here, since showUsers or showTopics attaches one.
        topicAdapter = new OPSearchResultOfTopicAdapter(this);
        userAdapter = new OPCommonUserAdapter(this);
        searchResultRv.addItemDecoration(new OPDividerItemDecoration(this));
    }

    @OnClick({R.id.tab_topic_ll, R.id.tab_user_ll})
    void switchSearchType(View view) {
        switch (view.getId()) {
            case R.id.tab_topic_ll:
                setSearchType(SearchType.Topic);
                // A tab switch re-runs the search only when there is text. For example, tapping
                // the user tab with "abc" typed calls searchUsers("abc") at once.
                if (!TextUtils.isEmpty(searchContentEt.getText().toString())) {
                    presenter.searchTopics(searchContentEt.getText().toString());
                }
                break;
            case R.id.tab_user_ll:
                setSearchType(SearchType.User);
                if (!TextUtils.isEmpty(searchContentEt.getText().toString())) {
                    presenter.searchUsers(searchContentEt.getText().toString());
                }
                break;
        }
    }

    private void setSearchType(SearchType searchType) {
        this.searchType = searchType;
        // The selected tab gets a black background with white text and the other tab the reverse;
        // the hint names the chosen search.
        switch (searchType) {
            case Topic:
                tabTopicLl.setBackgroundColor(getResources().getColor(R.color.black));
                tabUserLl.setBackgroundColor(getResources().getColor(R.color.white));
                topicTextTv.setTextColor(getResources().getColor(R.color.white));
                userTextTv.setTextColor(getResources().getColor(R.color.black));
                searchContentEt.setHint(R.string.search_hint_search_topic);
                break;
            case User:
                tabTopicLl.setBackgroundColor(getResources().getColor(R.color.white));
                tabUserLl.setBackgroundColor(getResources().getColor(R.color.black));
                topicTextTv.setTextColor(getResources().getColor(R.color.black));
                userTextTv.setTextColor(getResources().getColor(R.color.white));
                searchContentEt.setHint(R.string.search_hint_search_user);
                break;
        }
    }

    @OnClick(R.id.cancel_tv)
    void cancelView() {
        finishView();
        OPAnalyticUtil.reportAction(getContext(), "search_tab_cancel");
    }

    @Override
    public void showUsers(List<OPUserModel> opUserModelList) {
        // Setting the adapter on each call moves the list from topic rows to user rows after a tab
        // switch; setItems then fills userAdapter with the new results.
        searchResultRv.setAdapter(userAdapter);
        userAdapter.setItems(opUserModelList);
    }

    @Override
    public void showMoreUsers(List<OPUserModel> opUserModelList) {
        // Appends to userAdapter whether or not it is the adapter currently attached to the list.
        userAdapter.addItems(opUserModelList);
    }

    @Override
    public void showTopics(List<OPBaseTopicModel> opBaseTopicModelList) {
        searchResultRv.setAdapter(topicAdapter);
        topicAdapter.setItems(opBaseTopicModelList);
    }

    @Override
    public void showMoreTopics(List<OPBaseTopicModel> opBaseTopicModelList) {
        topicAdapter.addItems(opBaseTopicModelList);
    }

    @Override
    public void showEmptyResult() {
        // The message follows the current searchType, so it reads the same for either search.
        emptyTv.setVisibility(View.VISIBLE);
        // emptyTv stays visible until hideEmptyResult is called. The text is chosen from
        // searchType at the time of the call, so it follows the tab chosen last.
        switch (searchType) {
            case Topic:
                emptyTv.setText("没有找到符合条件的节目");
                break;
            case User:
                emptyTv.setText("没有找到符合条件的用户");
                break;
        }
    }

    @Override
    public void hideEmptyResult() {
        emptyTv.setVisibility(View.GONE);
    }
}
