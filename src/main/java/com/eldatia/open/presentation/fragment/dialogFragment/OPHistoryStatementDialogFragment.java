/*
 * Shows a dialog that lists past statements with a hand-placed scroll indicator, and reports the
 * chosen position to its target fragment. onCreateDialog inflates and binds the content, and
 * onCreateView sizes the window and calls setupViews, which wires the list and registers on the
 * event bus. Bus updates fill the list and set the per-statement indicator step that the scroll
 * listener uses. Picking a statement seeks the target and dismisses; onDismiss resumes the
 * target's playback and unregisters from the bus.
 */
package com.eldatia.open.presentation.fragment.dialogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eldatia.open.OPBusProvider;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPDisplayUtil;
import com.eldatia.open.data.model.OPHistoryStatementModel;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.presentation.adapters.OPStatementAdapter;
import com.eldatia.open.presentation.adapters.base.OPOnItemClickListener;
import com.eldatia.open.presentation.fragment.OPTopicStatementFragment;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

public class OPHistoryStatementDialogFragment extends DialogFragment {

    @Bind(R.id.statements_rv)
    RecyclerView statementRv;

    @Bind(R.id.scrollbar)
    TextView scrollBar;

    private View contentView;
    private AlertDialog.Builder dialogBuilder;
    private OPStatementAdapter statementAdapter;
    LinearLayoutManager layoutManager;
    WeakReference<OPTopicStatementFragment> targetFragment;
    List<OPStatementModel> statementModels;
    private int currentIndex;
    int dialogWidth;
    int dialogHeight;
    /**
     * Vertical distance the indicator moves per statement, set to dialogHeight divided by the
     * statement count.
     */
    int statementHeight;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_statement, null);
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(contentView);
        // Binding against contentView fills statementRv and scrollBar before onCreateView calls
        // setupViews.
        ButterKnife.bind(this, contentView);
        return dialogBuilder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is 90% of the screen width by 80% of its height, for example 972 x 1536 px on
        // a 1080 x 1920 screen.
        getDialog().getWindow().setLayout((int) (0.9F * OPDisplayUtil.getScreenWidth(getActivity())),
                (int) (0.8F * OPDisplayUtil.getScreenHeight(getActivity())));
        dialogWidth = getDialog().getWindow().getAttributes().width;
        dialogHeight = getDialog().getWindow().getAttributes().height;

        setupViews();
        // The default returns no view, so the dialog keeps the content set on the builder.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupViews() {
        // The reference is held weakly, and the cast means whoever shows this dialog must set an
        // OPTopicStatementFragment as its target.
        targetFragment = new WeakReference<>((OPTopicStatementFragment)getTargetFragment());

        layoutManager = new LinearLayoutManager(getActivity());
        statementAdapter = new OPStatementAdapter(getActivity());
        statementRv.setLayoutManager(layoutManager);
        statementRv.setAdapter(statementAdapter);

        statementAdapter.setOnItemClickListener(new OPOnItemClickListener<OPStatementModel>() {
            @Override
            public void onItemClick(View view, OPStatementModel item, int position) {
                targetFragment.get().seekToStatement(position);
                dismiss();
            }
        });

        statementRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // In the first half of the list the indicator's top follows the first visible
                // item; in the second half it is measured up from the bottom. With dialogHeight
                // 1500 and 30 statements the step is 50, so first visible 4 gives a top of 200,
                // while last visible 24 gives lastVisible 25 and a top of 1500 minus the bar
                // height minus 5 * 50.
                if (statementModels.size() > 0) {
                    if (layoutManager.findFirstVisibleItemPosition() < (statementModels.size() / 2)) {
                        int firstVisible = layoutManager.findFirstVisibleItemPosition();
                        setViewPosition(scrollBar, dialogWidth, firstVisible * statementHeight);
                    } else {
                        int lastVisible = layoutManager.findLastVisibleItemPosition() + 1;
                        setViewPosition(scrollBar, dialogWidth, dialogHeight - scrollBar.getHeight() - (statementModels.size() - lastVisible) * statementHeight);
                    }
                }
            }
        });

        // Registered here and unregistered in onDismiss, so statement events arrive only after
        // setup and until dismissal.
        OPBusProvider.getBus().register(this);
    }

    @Subscribe
    public void onStatementsUpdate(OPHistoryStatementModel model) {
        // The first event supplies the whole list and the current index and jumps there. Later
        // events are passed on to the adapter's addItems.
        if (statementModels == null) {
            statementModels = model.getStatementModels();
            currentIndex = model.getCurrentStatementIndex();
            statementAdapter.setStatements(statementModels, currentIndex);
            statementRv.scrollToPosition(currentIndex);
        } else {
            statementAdapter.addItems(model.getStatementModels());
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition() + 1;
            // Follows new items only when the last visible index is exactly two below
            // statementModels.size(), for example index 8 with 10 statements.
            if (lastVisiblePosition == statementModels.size() - 1) {
                statementRv.smoothScrollToPosition(statementModels.size() - 1);
            }
        }

        if (statementModels.size() > 0) {
            // Integer division: 1500 / 30 gives 50, while 1500 / 7 gives 214. With no statements
            // the earlier step is kept.
            statementHeight = dialogHeight / statementModels.size();
        }

    }

    final void setViewPosition(View view, float x, float y) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The cast requires the view's layout params to be FrameLayout ones; the indicator's left
        // margin becomes the dialog width passed in.
        layoutParams.leftMargin = (int)x;
        layoutParams.topMargin = (int)y;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this dialog to page analytics as "historyFragment", paired with the end call in
        // onPause.
        MobclickAgent.onPageStart("historyFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("historyFragment");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal, including the one after a statement is picked, resumes playback on the
        // target fragment.
        targetFragment.get().startPlaying();
        OPBusProvider.getBus().unregister(this);
    }
}
