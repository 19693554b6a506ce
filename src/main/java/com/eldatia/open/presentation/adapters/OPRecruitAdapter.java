/*
 * Fills each recruit row of a RecyclerView list from the item_recruit layout. The base adapter
 * passes each item to bindItem, which casts it to a recruit model and hands it on to
 * bindRecruitContent. The leader user's colour model tints most of the row. The recruit's living,
 * pending, speaker and speaker-full flags choose which status views, subscribe state and join area
 * appear. Click listeners on the tag, avatar, subscribe button, join area and news area open
 * screens through the activity manager or call the hosting recruit activity's presenter, and the
 * subscribe handler writes its new follower count back into the model. formatEvent turns up to two
 * recent events into styled text for the news area.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPColorModel;
import com.eldatia.open.data.model.OPInboxModel;
import com.eldatia.open.data.model.OPProgramModel;
import com.eldatia.open.data.model.OPRecruitEventModel;
import com.eldatia.open.data.model.OPRecruitModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPGuideActivity;
import com.eldatia.open.presentation.activity.OPRecruitActivity;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.adapters.base.OPOnItemClickListener;
import com.eldatia.open.presentation.widget.OPCircleTextView;
import com.eldatia.open.presentation.widget.OPIconButton;
import com.eldatia.open.service.OPOnlineParameterManager;

import java.util.Locale;

public class OPRecruitAdapter extends OPBaseRecyclerViewAdapter {

    @Override
    protected void bindItem(final OPViewHolder viewHolder, final Object object, final int pos)
    {
        // The cast assumes every item in the adapter's data is an OPRecruitModel; any other type
        // throws a ClassCastException here.
        bindRecruit(viewHolder, (OPRecruitModel) object, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public OPRecruitAdapter(final Context context)
    {
        super(context);
    }

    /**
     * A protected hook, so a subclass can change how a row is bound; here it only forwards to
     * bindRecruitContent.
     */
    protected void bindRecruit(final OPViewHolder viewHolder, final OPRecruitModel recruit, final int position)
    {
        bindRecruitContent(viewHolder, recruit, position);
    }

    /**
     * Opacity for the join area's background: 0.4 × 255 is 102 after the int cast further down.
     */
    private static final float DIMMED_ALPHA = 0.4f;

    private void bindRecruitContent(final OPViewHolder viewHolder, final OPRecruitModel recruit, final int position)
    {
        TextView textView;
        final OPCircleTextView statusTv;
        final FrameLayout startTimeLayout;

        // The leader's colour model tints the start-time badge, dot, divider, host block,
        // nickname, intro and join area, so each row follows its own leader's colours.
        final OPColorModel color = recruit.getLeaderUser().getColor();

        viewHolder.setText(R.id.title_tv, recruit.getTitle());
        viewHolder.getImageView(R.id.image_iv).setImageURI(recruit.getImage().getImageLargeUri());

        // textView is reused below for the tag and nickname views; here it holds the start-time
        // view, so the colour calls after the status branch apply to it.
        textView = viewHolder.getTextView(R.id.start_time_tv);
        statusTv = (OPCircleTextView) viewHolder.findView(R.id.status_tv);
        startTimeLayout = (FrameLayout) viewHolder.findView(R.id.start_time_layout);

        // A recruit that is neither living nor pending shows neither view.
        if(recruit.isLiving())
        {
            statusTv.setVisibility(View.VISIBLE);
            startTimeLayout.setVisibility(View.GONE);
        }
        else if(recruit.isPending())
        {
            statusTv.setVisibility(View.GONE);
            startTimeLayout.setVisibility(View.VISIBLE);
            textView.setText(recruit.getStartAtAsDateTimeString());
        }
        else
        {
            statusTv.setVisibility(View.GONE);
            startTimeLayout.setVisibility(View.GONE);
        }

        textView.setBackgroundResource(color.getBackgroundColorResource());
        textView.setTextColor(context.getResources().getColor(color.getTextColorResource()));

        viewHolder.findView(R.id.dot_view).setBackgroundColor(context.getResources().getColor(color.getBackgroundColorResource()));
        viewHolder.findView(R.id.divider_view).setBackgroundResource(color.getBackgroundColorResource());

        textView = viewHolder.getTextView(R.id.tag_tv);

        if(recruit.hasTag())
        {
            viewHolder.setText(R.id.tag_tv, recruit.getTag());
            textView.setVisibility(View.VISIBLE);
        }
        else
        {
            textView.setVisibility(View.GONE);
        }

        // The listener is attached even when the tag is hidden, and it builds the program model
        // from the tag at click time.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OPActivityManager.startProgram(context, new OPProgramModel(recruit.getTag()));
            }
        });

        final OPUserModel user = recruit.getLeaderUser();

        final TextView introView = viewHolder.getTextView(R.id.host_vip_intro_tv);

        textView = viewHolder.getTextView(R.id.nickname_host_tv);
        textView.setText(recruit.getLeaderUserNickname());
        textView.setTextColor(context.getResources().getColor(color.getTextColorResource()));

        viewHolder.setBackgroundResource(R.id.host_content_ll, color.getBackgroundColorResource());

        viewHolder.getImageView(R.id.avatar_host_iv).setImageURI(user.getAvatar().getImageSmallUri());
        viewHolder.setOnClickListener(R.id.avatar_host_iv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OPActivityManager.startProfileByUserId(context, user.getId());
            }
        });

        // Each branch sets visibility explicitly, because a recycled holder may still show the
        // previous row's intro.
        if(user.isVip()){
            introView.setVisibility(View.VISIBLE);
            introView.setText(user.getVinfo());
            introView.setText(user.getVinfo());
            introView.setTextColor(context.getResources().getColor(color.getTextColorResource()));
        }
        else
        {
            introView.setVisibility(View.GONE);
        }

        final OPIconButton subscribeButton = (OPIconButton) viewHolder.findView(R.id.subscribe_btn);
        final TextView subscriberCountView = viewHolder.getTextView(R.id.subscriber_count_tv);

        // Default count text; the living branch below overwrites it with the view count.
        viewHolder.setText(R.id.subscriber_count_tv, recruit.getFollowersCountAsString() + OPOnlineParameterManager.getTopicFollowLabel());

        // Live recruits get a disabled play button, an 18sp count and a 12sp button; other
        // recruits get a 12sp count and a 16sp button. Both branches set the sizes and the enabled
        // state, so a recycled holder never keeps the previous row's values.
        if(recruit.isLiving())
        {
            subscribeButton.setText(R.string.topic_play);
            subscribeButton.setTextColor(context.getResources().getColor(R.color.text_grey));
            subscribeButton.setEnabled(false);

            subscriberCountView.setText(recruit.getPvAsString());
            subscriberCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        else
        {
            subscriberCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // When the speaker flag is set, the button shows the joined label and is disabled.
            // Otherwise the check or plus icon follows whether OPTopicSession reports a
            // subscription for this id.
            if(recruit.isSpeaker())
            {
                subscribeButton.setText(OPOnlineParameterManager.getJoinedText());
                subscribeButton.setTextColor(context.getResources().getColor(R.color.text_grey));
                subscribeButton.setEnabled(false);
            }
            else
            {
                subscribeButton.setTextColor(context.getResources().getColor(R.color.white));
                subscribeButton.setEnabled(true);
                if(OPTopicSession.hasSubscribe(recruit.getId()))
                {
                    subscribeButton.setText(R.string.icon_check);
                }
                else
                {
                    subscribeButton.setText(R.string.icon_plus);
                }
            }
        }

        viewHolder.setOnClickListener(R.id.subscribe_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is read from the model at click time, not bind time, so repeated taps
                // build on the value stored at the end of this handler. Example: 10 followers and
                // not subscribed, so favorite is called, the label shows 11 plus the follow label,
                // and 11 is stored; a second tap unfavorites and shows 10 again.
                int followerCount = recruit.getFollowerCount();
                // This is reported before the login check, so taps by logged-out users are counted
                // too.
                OPAnalyticUtil.reportAction(context, "topic_subscribe_recruit");
                if(!OPUserSession.isLoggedIn())
                {
                    // Logged-out users are sent to the guide screen, and the button, the count and
                    // the model stay unchanged.
                    startActivity(OPGuideActivity.class);
                    return;
                }

                // Both branches cast the context to OPRecruitActivity, so the adapter must be
                // created with that activity. The button and count change at once, without waiting
                // for the presenter.
                if(OPTopicSession.hasSubscribe(recruit.getId()))
                {
                    ((OPRecruitActivity)context).presenter.unfavorite(recruit.getId());
                    subscribeButton.setText(R.string.icon_plus);
                    followerCount--;
                    subscriberCountView.setText(followerCount +OPOnlineParameterManager.getTopicFollowLabel());
                    showToast("取消成功");
                }
                else
                {
                    ((OPRecruitActivity)context).presenter.favorite(recruit.getId());
                    subscribeButton.setText(R.string.icon_check);
                    followerCount++;
                    subscriberCountView.setText(followerCount+OPOnlineParameterManager.getTopicFollowLabel());
                    showToast(OPOnlineParameterManager.getFollowedText());
                }

                recruit.setFollowerCount(followerCount);
            }
        });

        LinearLayout joinLayout = (LinearLayout)viewHolder.findView(R.id.join_layout);

        // The join area is hidden once the speaker slots are full or the speaker flag is set.
        if(recruit.isSpeakerFull() || recruit.isSpeaker())
        {
            joinLayout.setVisibility(View.GONE);
        }
        else
        {
            joinLayout.setVisibility(View.VISIBLE);
        }

        joinLayout.setBackgroundResource(color.getBackgroundColorResource());
        // mutate() gives this view its own drawable state, so the alpha does not carry over to
        // other drawables loaded from the same resource.
        joinLayout.getBackground().mutate().setAlpha((int)(DIMMED_ALPHA*255));

        joinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OPAnalyticUtil.reportAction(context, "topic_join_recruit");

                // There are three outcomes: logged-out users see the guide, users with a level
                // open the topic with its id and action 1 in the extras, and everyone else is sent
                // to a web page.
                if(!OPUserSession.isLoggedIn())
                {
                    startActivity(OPGuideActivity.class);
                }
                else if(OPUserSession.hasLevel())
                {
                    Bundle extra = new Bundle();
                    extra.putString("topic_id", recruit.getId());
                    extra.putInt("action", 1);
                    OPActivityManager.startTopic(context, extra);
                }
                else
                {
                    OPActivityManager.startWebPage(context, "http://www.app.example/h5/vip-apply/index.html", context.getString(R.string.webview_apply_vip));
                }
            }
        });

        LinearLayout newsLayout = (LinearLayout)viewHolder.findView(R.id.news_layout);
        TextView newsTextView1 = viewHolder.getTextView(R.id.news_1_tv);
        TextView newsTextView2 = viewHolder.getTextView(R.id.news_2_tv);

        // At most the first two events are shown; the count label uses the model's eventCount,
        // which is read separately from the list size.
        int eventLength = recruit.events.size();
        if(eventLength > 0)
        {
            newsLayout.setVisibility(View.VISIBLE);

            viewHolder.setText(R.id.news_count_tv, recruit.eventCount + "条节目动态");

            newsTextView1.setText(formatEvent(recruit.events.get(0)));

            if(eventLength == 1)
            {
                newsTextView2.setVisibility(View.GONE);
            }
            else
            {
                newsTextView2.setVisibility(View.VISIBLE);
                newsTextView2.setText(formatEvent(recruit.events.get(1)));
            }

            newsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OPActivityManager.startTopicAtGrandstand(context, recruit.getId(), 0);
                }
            });
        }
        else
        {
            newsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the styled line for one event. Only the comment and wow actions are formatted, and
     * any other action returns null. The span offsets count the nickname and time string as
     * inserted verbatim, with each full-width bracket as one char.
     */
    private SpannableString formatEvent(OPRecruitEventModel eventModel)
    {
        SpannableString eventMessage = null;

        switch (eventModel.action) {
            // event carrying text content
            case OPInboxModel.OPEventActionTypeCommentPost:
                eventMessage = new SpannableString(String.format(Locale.CHINA, "%s（%s）: %s", eventModel.user.getNickname(), eventModel.getCreatedAtAsString(), eventModel.content));
                eventMessage.setSpan(new StyleSpan(Typeface.BOLD), 0, eventModel.user.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The grey span runs from n to n + d + 3 and covers both brackets, the time and
                // the colon. Example: a nickname of length n = 3 and a time of length d = 5 give
                // bold 0–3 and grey 3–11.
                eventMessage.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_grey)), eventModel.user.getNickname().length(), eventModel.user.getNickname().length()+eventModel.getCreatedAtAsString().length()+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            // event directed at a guest user
            case OPInboxModel.OPEventActionTypeStatementWow:
                eventMessage = new SpannableString(String.format(Locale.CHINA, "%s（%s）%s了 %s", eventModel.user.getNickname(), eventModel.getCreatedAtAsString(), OPOnlineParameterManager.getWowText(), eventModel.guest.getNickname()));
                eventMessage.setSpan(new StyleSpan(Typeface.BOLD), 0, eventModel.user.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Grey covers only the brackets and time (n + d + 2). The guest bold starts after
                // the wow text, one more character and a space. Example: n = 3, d = 5, wow length
                // 2 and guest length 4 give grey 3–10 and guest bold 14–18.
                eventMessage.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_grey)), eventModel.user.getNickname().length(), eventModel.user.getNickname().length()+eventModel.getCreatedAtAsString().length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                eventMessage.setSpan(new StyleSpan(Typeface.BOLD), eventModel.user.getNickname().length()+eventModel.getCreatedAtAsString().length()+2+OPOnlineParameterManager.getWowText().length()+2, eventModel.user.getNickname().length()+eventModel.getCreatedAtAsString().length()+2+OPOnlineParameterManager.getWowText().length()+2 + eventModel.guest.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            default:
                break;
        }

        return eventMessage;
    }

    /**
     * Each call installs a new item listener on the adapter in place of the previous one. Every
     * listener does the same thing: it opens the topic by the tapped model's id.
     */
    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        setOnItemClickListener(new OPOnItemClickListener<OPRecruitModel>() {
            @Override
            public void onItemClick(View view, OPRecruitModel recruitModel, int position) {
                OPActivityManager.startTopicById(context, recruitModel.getId());
            }
        });

        return inflateHolder(parent, R.layout.item_recruit);
    }
}
