/*
 * A FrameLayout that inflates the guest layout into itself and shows one user's small avatar and
 * nickname. Each constructor inflates the layout and then binds the child views, so setGuestData
 * can be called once the view is built.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.open.R;
import com.eldatia.open.data.model.OPUserModel;

public class OPTopicDetailGuestView extends FrameLayout {
    private SimpleDraweeView avatarView;
    private TextView nicknameView;

    public OPTopicDetailGuestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OPTopicDetailGuestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this frame makes the layout's children descendants of this view, so
        // bindViews can find them by id.
        LayoutInflater.from(context).inflate(R.layout.view_topic_detail_guest, this, true);

        bindViews();
    }

    /**
     * Each constructor inflates the layout and binds the child views.
     */
    public OPTopicDetailGuestView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_topic_detail_guest, this, true);

        bindViews();
    }

    private void bindViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.guest_avatar_iv);
        nicknameView = (TextView) findViewById(R.id.guest_nickname_tv);
    }

    public void setGuestData(OPUserModel guestUser) {
        // Uses the small image URI of the avatar; the guest and its avatar must be non-null.
        avatarView.setImageURI(guestUser.getAvatar().getImageSmallUri());
        nicknameView.setText(guestUser.getNickname());
    }
}
