/*
 * Lists recruit items with pull-to-refresh and paging. initViews styles the list, hooks refresh to
 * refreshRecruits and load-more to loadMoreRecruits, then calls refreshRecruits itself for the
 * first page. showRecruits replaces the items and ends the refresh; appendRecruits adds them and
 * ends the load-more. The toolbar's right-hand button opens a web page for applying to start a
 * program.
 */
package com.eldatia.open.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPRecruitModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.adapters.OPRecruitAdapter;
import com.eldatia.open.presentation.presenter.OPRecruitPresenter;
import com.eldatia.open.presentation.view.OPIRecruitView;
import com.eldatia.open.presentation.widget.OPExRefreshView;

import java.util.List;

public class OPRecruitActivity extends OPBaseActivity implements OPIRecruitView{
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    public OPRecruitPresenter presenter;
    private OPRecruitAdapter adapter;
    @Bind(R.id.recruit_rv)
    OPExRefreshView recruitRv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setupToolbar(toolbar, "节目预告");
        // This labels the right-hand button that the binder wires to makeTopic.
        setRightToolbarText("制作节目");
        presenter = new OPRecruitPresenter(this);
        adapter = new OPRecruitAdapter(this);
        recruitRv.setBackgroundResource(R.color.white);
        recruitRv.setHeaderTextColor(getResources().getColor(R.color.black));
        recruitRv.setAdapter(adapter);
        recruitRv.setCanLoadMore(true);
        recruitRv.setRefreshListener(new OPExRefreshView.OPRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshRecruits();
            }
        });
        recruitRv.setLoadMoreListener(new OPExRefreshView.OPLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMoreRecruits();
            }
        });
        // The first load reuses the refresh path, so showRecruits calls finishRefresh even though
        // no pull gesture started it.
        presenter.refreshRecruits();
    }

    @OnClick(R.id.right_toolbar_btn)
    void makeTopic(){
        OPActivityManager.startWebPage(OPRecruitActivity.this, "http://www.tvshow.example/h5/topic-apply/index.html", "申请发起节目");
    }

    @Override
    public void showRecruits(List<OPRecruitModel> recruitList) {
        adapter.setItems(recruitList);
        recruitRv.finishRefresh();
    }

    @Override
    public void appendRecruits(List<OPRecruitModel> recruitList) {
        adapter.addItems(recruitList);
        recruitRv.finishLoadMore();
    }

}
