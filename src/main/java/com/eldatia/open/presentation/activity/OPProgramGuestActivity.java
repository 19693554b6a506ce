/*
 * Lists the users credited on a program, a page at a time. initViews titles the toolbar with the
 * guest count passed in the intent, creates a presenter for the program id and requests the first
 * page. showGuests replaces the list with a page. appendGuests adds the next page after the list
 * scrolls to its end.
 */
package com.eldatia.open.presentation.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.adapters.OPCommonUserAdapter;
import com.eldatia.open.presentation.presenter.OPProgramGuestPresenter;
import com.eldatia.open.presentation.view.OPIProgramGuestView;
import com.eldatia.open.presentation.widget.OPDividerItemDecoration;
import com.eldatia.open.presentation.widget.OPExRefreshView;

import java.util.List;

public class OPProgramGuestActivity extends OPBaseActivity implements OPIProgramGuestView{

    public static final String EXTRA_GUEST_COUNT = "key_guest_count";
    @Bind(R.id.guest_rv)
    OPExRefreshView guestRv;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private OPCommonUserAdapter adapter;
    OPProgramGuestPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_guest);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // getInt returns 0 when the extra is absent, so a missing count shows 0 in the title.
        setupToolbar(toolbar, getIntent().getExtras().getInt(EXTRA_GUEST_COUNT) + " 个制作人");
        adapter = new OPCommonUserAdapter(this);

        presenter = new OPProgramGuestPresenter(this, getIntent().getExtras().getString("program_id"));
        guestRv.setAdapter(adapter);
        guestRv.addItemDecoration(new OPDividerItemDecoration(OPProgramGuestActivity.this));
        // Only load-more is enabled and no refresh listener is set, so the first page comes solely
        // from the loadGuests call below.
        guestRv.setCanLoadMore(true);
        guestRv.setLoadMoreListener(new OPExRefreshView.OPLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMoreGuests();
            }
        });

        presenter.loadGuests();
    }
    @Override
    public void showGuests(List<OPUserModel> guestList) {
        adapter.setItems(guestList);
    }

    @Override
    public void appendGuests(List<OPUserModel> guestList) {
        adapter.addItems(guestList);
        // Ending the load-more state here lets the view trigger the next page on a later scroll.
        guestRv.finishLoadMore();
    }
}
