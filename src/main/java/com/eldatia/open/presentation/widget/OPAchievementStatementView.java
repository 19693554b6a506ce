/*
 * Frame layout that shows one statement: a wow count plus either text or a large image. Only the
 * one-argument constructor inflates the layout and binds the fields. setStatementData fills those
 * fields, so it needs that binding to have run first.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.data.model.OPStatementModel;

public class OPAchievementStatementView extends FrameLayout {

    @Bind(R.id.wow_count_tv)
    TextView wowCountTv;

    @Bind(R.id.statement_text_content_tv)
    TextView statementTextContentTv;

    @Bind(R.id.statement_image_content_iv)
    SimpleDraweeView statementImageContentIv;

    public OPAchievementStatementView(Context context) {
        super(context);

        // The layout is attached to this view before binding, because the binder finds the
        // children starting from here.
        LayoutInflater.from(context).inflate(R.layout.view_achievement_hot_statement, this, true);
        bindViews();
    }

    public OPAchievementStatementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OPAchievementStatementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * The text and image slots are exclusive, and the unused one is set to GONE so it takes no
     * space. The wow count is always shown as its decimal string.
     */
    public void setStatementData(OPStatementModel statement) {
        wowCountTv.setText(String.valueOf(statement.getWowCount()));
        if(statement.isTextContent()) {
            statementImageContentIv.setVisibility(GONE);
            statementTextContentTv.setVisibility(VISIBLE);
            statementTextContentTv.setText(statement.getContent());
        }
        else {
            statementImageContentIv.setVisibility(VISIBLE);
            statementTextContentTv.setVisibility(GONE);
            statementImageContentIv.setImageURI(statement.getImage().getImageLargeUri());
        }
    }

}
