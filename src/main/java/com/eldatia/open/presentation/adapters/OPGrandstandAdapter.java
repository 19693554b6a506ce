/*
 * Drives a RecyclerView list for a topic screen. Position 0 is a header that describes the topic
 * and holds up to three tabs, and every later row is either a comment or a wow entry. A caller
 * feeds a list through setDataForTab, whose first element must be the topic detail, and can toggle
 * the header's loading view with setLoading. Binding dispatches on getItemType to one of three
 * bind methods, which share the topic, tabIndex, emptyText and loading fields. Tab clicks recolor
 * the header and pass the chosen index to the grandstand fragment reached through the hosting
 * activity.
 */
package com.eldatia.open.presentation.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.eldatia.open.OPApp;
import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPAnalyticUtil;
import com.eldatia.open.common.utils.OPSoftInputUtil;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.data.model.OPProgramModel;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.data.model.OPWowModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.service.OPOnlineParameterManager;

import java.util.List;

/**
 * Relies on the base adapter's data list, context and holder helpers. The header row reads from
 * the topic field rather than from the element passed to bindItem.
 */
public class OPGrandstandAdapter extends OPBaseRecyclerViewAdapter {

    /**
     * The base adapter asks for holders by view type, and inflation is delegated so that each of
     * the three types maps to its own layout.
     */
    @Override
    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * View-type codes returned by getItemType and matched in bindItem and inflateViewHolder. They
     * must stay distinct from each other.
     */
    private static final int VIEW_TYPE_HEADER = 0x10;
    private static final int VIEW_TYPE_COMMENT = 0x11;
    private static final int VIEW_TYPE_WOW = 0x12;
    /**
     * Tab indices passed to the fragment's selectTab. The wow tab has no constant and is written
     * as the literal 2 in bindHeader, updateTabColors and setDataForTab.
     */
    private static final int TAB_LATEST = 0;
    private static final int TAB_AT = 1;

    /**
     * Topic shown by the header. It is set from element 0 in setDataForTab, so bindHeader must not
     * run before that call.
     */
    OPTopicDetailModel topic;
    /**
     * Selected tab, 0, 1 or 2. It drives the header tab colors and the empty message.
     */
    int tabIndex;
    /**
     * Message shown in the header when the current tab has no rows; null hides the empty view.
     */
    private String emptyText;
    /**
     * Whether the header shows its loading view; changed only through setLoading.
     */
    private boolean loading;

    public OPGrandstandAdapter(Context context) {
        super(context);
    }

    /**
     * Every row after the header takes its type from the element at index 1, not from its own
     * position, so the rows are treated as all comments or all wows. For position 0 the header
     * branch is taken first, so index 1 is not read.
     */
    @Override
    public int getItemType(int position) {
        return isHeaderPosition(position)
                ? VIEW_TYPE_HEADER
                : (data.get(1) instanceof OPCommentModel)
                ? VIEW_TYPE_COMMENT : VIEW_TYPE_WOW;
    }

    /**
     * The component is cast to the model that matches the row type, so rows after the header must
     * all share the class of element 1, or the cast throws ClassCastException.
     */
    @Override
    protected void bindItem(OPViewHolder holder, Object component, int position) {
        switch (getItemType(position)) {
            case VIEW_TYPE_HEADER:
                bindHeader(holder);
                break;
            case VIEW_TYPE_COMMENT:
                bindCommentItem(holder, (OPCommentModel) component);
                break;
            case VIEW_TYPE_WOW:
                bindWowItem(holder, (OPWowModel) component);
                break;
        }
    }

    /**
     * Fills a wow row with the sender's avatar, the sender's nickname and an action line built
     * from the online wow word.
     */
    private void bindWowItem(OPViewHolder holder, final OPWowModel model) {
        holder.getImageView(R.id.avatar_iv).setImageURI(model.getUser().getAvatar().getImageSmallUri());
        holder.setText(R.id.nickname_tv, model.getUser().getNickname());
        // A count above 1 appends the count: with a count of 3 the line reads the wow word
        // followed by 了你3次. A count of 1 or less leaves the count out.
        if (model.getWowCount() > 1) {
            holder.setText(R.id.action_text_tv, OPOnlineParameterManager.getWowText() + "了你" + model.getWowCount() + "次");
        } else {
            holder.setText(R.id.action_text_tv, OPOnlineParameterManager.getWowText() + "了你");
        }
        // Tapping the avatar opens the sender's profile by user id.
        holder.getImageView(R.id.avatar_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OPActivityManager.startProfileByUserId(context, model.getUser().getId());
            }
        });
    }

    /**
     * Redraws the whole header from the topic and the adapter fields, and rebinds the three tab
     * listeners each time it runs. The listeners capture this holder so that reloadForTab recolors
     * the same views.
     */
    private void bindHeader(final OPViewHolder holder) {
        holder.setText(R.id.abstract_tv, topic.getAbstractStr());
        holder.setText(R.id.comment_amount_tv, topic.getCommentAmountAsString());

        // Empty text is set by setDataForTab only when the list holds just the topic.
        if (TextUtils.isEmpty(emptyText)) {
            holder.getTextView(R.id.empty_tv).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.empty_tv).setVisibility(View.VISIBLE);
            holder.setText(R.id.empty_tv, emptyText);
        }

        // INVISIBLE rather than GONE keeps the loading view's space, so the header does not change
        // size when loading toggles.
        if (loading) {
            holder.findView(R.id.loading).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.loading).setVisibility(View.INVISIBLE);
        }

        // The wow tab and its divider appear only when the topic reports isSpeaker. Otherwise tab
        // 2 has no visible tab to click.
        if (topic.isSpeaker()) {
            holder.getTextView(R.id.wow_tab_tv).setVisibility(View.VISIBLE);
            holder.findView(R.id.wow_divider_view).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.wow_divider_view).setVisibility(View.GONE);
            holder.getTextView(R.id.wow_tab_tv).setVisibility(View.GONE);
        }

        // The tag label uses Iconify markup, where {fa-angle-right} renders as an arrow icon after
        // the text.
        final IconTextView tagTv = (IconTextView) holder.findView(R.id.tag_tv);
        // The tag is shown only if the topic has a tag and the tag string is non-empty.
        if (topic.hasTag() && !TextUtils.isEmpty(topic.getTag())) {
            tagTv.setVisibility(View.VISIBLE);
            tagTv.setText(topic.getTagAsString() + "正在聊 {fa-angle-right}");
            tagTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the program named by the tag, at its tab 1.
                    OPActivityManager.startProgramAtTab(OPGrandstandAdapter.this.context, new OPProgramModel(topic.getTag()), 1);
                }
            });
        } else {
            tagTv.setVisibility(View.GONE);
        }

        // Colors reflect tabIndex as set by the last setDataForTab call or tab click.
        updateTabColors(holder);

        // Each tab click sets tabIndex before calling reloadForTab, because reloadForTab reads it
        // both to recolor the tabs and to tell the fragment which tab to load. The click then logs
        // an analytics action.
        holder.setOnClickListener(R.id.latest_tab_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = TAB_LATEST;
                reloadForTab(holder);
                OPAnalyticUtil.reportAction(OPGrandstandAdapter.this.context, "stand_tab_latest");
            }
        });

        holder.setOnClickListener(R.id.at_tab_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = TAB_AT;
                reloadForTab(holder);
                OPAnalyticUtil.reportAction(OPGrandstandAdapter.this.context, "stand_tab_at");
            }
        });

        holder.setOnClickListener(R.id.wow_tab_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 selects the wow tab, matching case 2 in updateTabColors and setDataForTab.
                tabIndex = 2;
                reloadForTab(holder);
                OPAnalyticUtil.reportAction(OPGrandstandAdapter.this.context, "stand_tab_wow");
            }
        });
    }

    /**
     * Recolors the tabs at once and passes the index to the grandstand fragment. The cast requires
     * the adapter's context to be an OPTopicActivity; otherwise it throws ClassCastException.
     */
    private void reloadForTab(OPViewHolder holder) {
        updateTabColors(holder);
        ((OPTopicActivity) context).detailFragment.grandstandFragment.selectTab(tabIndex);
    }

    /**
     * Makes the selected tab black and the other two grey. An index outside 0 to 2 matches no case
     * and leaves the colors as they were.
     */
    private void updateTabColors(OPViewHolder holder) {
        switch (tabIndex) {
            case TAB_LATEST:
                holder.getTextView(R.id.latest_tab_tv).setTextColor(context.getResources().getColor(R.color.black));
                holder.getTextView(R.id.at_tab_tv).setTextColor(context.getResources().getColor(R.color.text_grey));
                holder.getTextView(R.id.wow_tab_tv).setTextColor(context.getResources().getColor(R.color.text_grey));
                break;
            case TAB_AT:
                holder.getTextView(R.id.latest_tab_tv).setTextColor(context.getResources().getColor(R.color.text_grey));
                holder.getTextView(R.id.at_tab_tv).setTextColor(context.getResources().getColor(R.color.black));
                holder.getTextView(R.id.wow_tab_tv).setTextColor(context.getResources().getColor(R.color.text_grey));
                break;
            case 2:
                holder.getTextView(R.id.latest_tab_tv).setTextColor(context.getResources().getColor(R.color.text_grey));
                holder.getTextView(R.id.at_tab_tv).setTextColor(context.getResources().getColor(R.color.text_grey));
                holder.getTextView(R.id.wow_tab_tv).setTextColor(context.getResources().getColor(R.color.black));
                break;
        }
    }

    /**
     * Fills a comment row with the author, the time, the content with rewritten links, a role
     * badge, and a quoted block that shows what the comment answers.
     */
    private void bindCommentItem(OPViewHolder holder, final OPCommentModel model) {
        holder.getImageView(R.id.avatar_iv).setImageURI(model.getUser().getAvatar().getImageSmallUri());
        holder.setText(R.id.nickname_tv, model.getUser().getNickname());
        holder.setText(R.id.created_at_tv, model.getCreatedAtAsString());
        holder.setText(R.id.content_tv, model.getContent());
        // Runs right after the content is set, so the URL spans in that text are swapped for
        // MyURLSpan click handlers.
        wrapUrlSpans(holder.getTextView(R.id.content_tv));
        // Hosts and guests get a badge colored from the user's color resources; any other role
        // hides the badge layout.
        if (OPUserModel.ROLE_HOST == model.getUser().getRole()) {
            holder.setText(R.id.identifier_tv, "主持人");
            holder.findView(R.id.identifier_layout).setVisibility(View.VISIBLE);
            holder.findView(R.id.identifier_tv).setBackgroundResource(model.getUser().getColor().getBackgroundColorResource());
            holder.getTextView(R.id.identifier_tv).setTextColor(context.getResources().getColor(model.getUser().getColor().getTextColorResource()));
        } else if (OPUserModel.ROLE_GUEST == model.getUser().getRole()) {
            holder.setText(R.id.identifier_tv, "嘉宾");
            holder.findView(R.id.identifier_layout).setVisibility(View.VISIBLE);
            holder.findView(R.id.identifier_tv).setBackgroundResource(model.getUser().getColor().getBackgroundColorResource());
            holder.getTextView(R.id.identifier_tv).setTextColor(context.getResources().getColor(model.getUser().getColor().getTextColorResource()));
        } else {
            holder.findView(R.id.identifier_layout).setVisibility(View.GONE);
        }
        // Only one quote source is shown, checked in this order: a replied comment, then a replied
        // statement, then the first @-mentioned user, else nothing.
        if (model.getReplyToComment() != null) {
            holder.findView(R.id.replay_to_content_ll).setVisibility(View.VISIBLE);
            holder.findView(R.id.check_image_tv).setVisibility(View.GONE);
            holder.getTextView(R.id.replay_to_content_tv).setText(buildNicknamePrefix(model.getReplyToComment().getUser(), model.getReplyToComment().getContent()));
            bindReplyIdentifier(holder, model.getReplyToComment().getUser());
        } else if (model.getReplyToStatement() != null) {
            // Declared final so the click listener below can read the statement's image.
            final OPStatementModel replyToStatement = model.getReplyToStatement();
            holder.findView(R.id.replay_to_content_ll).setVisibility(View.VISIBLE);
            // a text statement shows the text; any other type links to its image
            if (replyToStatement.getContentType() == OPStatementModel.CONTENT_TYPE_TEXT) {
                holder.findView(R.id.check_image_tv).setVisibility(View.GONE);
                holder.getTextView(R.id.replay_to_content_tv).setText(buildNicknamePrefix(replyToStatement.getUser(), replyToStatement.getContent()));
            } else {
                // An image statement quotes only the author's nickname prefix and shows a link
                // that opens the image from its parsed URI.
                holder.findView(R.id.check_image_tv).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.replay_to_content_tv).setText(buildNicknamePrefix(replyToStatement.getUser(), ""));
                holder.setOnClickListener(R.id.check_image_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OPActivityManager.startPhoto(context, Uri.parse(replyToStatement.getImg()));
                    }
                });
            }
            bindReplyIdentifier(holder, model.getReplyToStatement().getUser());
        } else if (model.getAtUsers() != null && !model.getAtUsers().isEmpty()) {
            // Only the first mentioned user is prefixed, so with two mentions only the first
            // nickname appears. The quote block and its badge are hidden.
            holder.setText(R.id.content_tv, "@" + model.getAtUsers().get(0).getNickname() + "：" + model.getContent());
            holder.findView(R.id.replay_to_content_ll).setVisibility(View.GONE);
            holder.findView(R.id.replay_to_identifier_layout).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.replay_to_content_ll).setVisibility(View.GONE);
            holder.findView(R.id.replay_to_identifier_layout).setVisibility(View.GONE);
        }
        // Tapping the avatar opens the comment author's profile by user id.
        holder.setOnClickListener(R.id.avatar_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OPActivityManager.startProfileByUserId(context, model.getUser().getId());
            }
        });

        // The menu button hands the whole comment to the fragment as a reply target, again through
        // a cast of the context to OPTopicActivity.
        holder.setOnClickListener(R.id.menu_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OPTopicActivity) context).detailFragment.grandstandFragment.replyTo(model);
            }
        });
    }

    /**
     * Applies the same badge rules as for the comment author to the quoted user's badge views. The
     * user must be non-null, since its role is read first.
     */
    private void bindReplyIdentifier(OPViewHolder holder, OPUserModel user) {
        if (OPUserModel.ROLE_HOST == user.getRole()) {
            holder.setText(R.id.replay_to_identifier_tv, "主持人");
            holder.findView(R.id.replay_to_identifier_layout).setVisibility(View.VISIBLE);
            holder.findView(R.id.replay_to_identifier_tv).setBackgroundResource(user.getColor().getBackgroundColorResource());
            holder.getTextView(R.id.replay_to_identifier_tv).setTextColor(context.getResources().getColor(user.getColor().getTextColorResource()));
        } else if (OPUserModel.ROLE_GUEST == user.getRole()) {
            holder.setText(R.id.replay_to_identifier_tv, "嘉宾");
            holder.findView(R.id.replay_to_identifier_layout).setVisibility(View.VISIBLE);
            holder.findView(R.id.replay_to_identifier_tv).setBackgroundResource(user.getColor().getBackgroundColorResource());
            holder.getTextView(R.id.replay_to_identifier_tv).setTextColor(context.getResources().getColor(user.getColor().getTextColorResource()));
        } else {
            holder.findView(R.id.replay_to_identifier_layout).setVisibility(View.GONE);
        }
    }


    /**
     * Maps a view type to its layout. An unknown type falls through every case and returns null.
     */
    public OPViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        OPViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = inflateHolder(parent, R.layout.header_grandstand);
                break;
            case VIEW_TYPE_COMMENT:
                holder = inflateHolder(parent, R.layout.item_comment);
                break;
            case VIEW_TYPE_WOW:
                holder = inflateHolder(parent, R.layout.item_wow);
                break;
        }
        return holder;
    }

    /**
     * Only position 0 is the header, so data index 0 holds the topic and content rows start at
     * index 1.
     */
    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * Items must be non-empty with an OPTopicDetailModel first, since element 0 is cast without a
     * check. An empty list throws IndexOutOfBoundsException.
     */
    public void setDataForTab(final List<Object> items, int tabIndex) {
        this.tabIndex = tabIndex;
        this.topic = (OPTopicDetailModel) items.get(0);

        // More than one element means rows exist. A list holding only the topic picks a
        // tab-specific message, and a tabIndex outside 0 to 2 leaves emptyText at its previous
        // value.
        if (items.size() > 1) {
            emptyText = null;
        } else {
            switch (this.tabIndex) {
                case TAB_LATEST:
                    emptyText = "暂无评论";
                    break;
                case TAB_AT:
                    emptyText = "暂无@你的评论";
                    break;
                case 2:
                    emptyText = "还没有人" + OPOnlineParameterManager.getWowText() + "过你";
                    break;
            }
        }
        // The fields are set before the list is handed over, so any header bind after the list
        // changes sees the new tab and message.
        super.setItems(items);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Position 0 is the header, the only row that shows the loading view.
        refreshItem(0);
    }

    /**
     * Replaces a URLSpan so that a link tap opens the URL with a VIEW intent and then hides the
     * soft keyboard for the context the span was built with.
     */
    private static class MyURLSpan extends ClickableSpan {
        private String url;
        private Context context;

        MyURLSpan(String url, Context context) {
            this.url = url;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            Uri uri = Uri.parse(url);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            // The intent is started from the application context, which is not an activity, so
            // FLAG_ACTIVITY_NEW_TASK is needed to launch it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            OPApp.getAppContext().startActivity(i);
            // The cast requires the stored context to be an Activity.
            OPSoftInputUtil.hideSoftInput((Activity) context);
        }
    }

    /**
     * Rewrites the links in the TextView's current text. Plain text that is not Spannable is left
     * alone.
     */
    private void wrapUrlSpans(TextView textView) {
        CharSequence html = textView.getText();
        if (html instanceof Spannable) {
            int end = html.length();
            Spannable spannable = (Spannable) textView.getText();
            URLSpan[] spans = spannable.getSpans(0, end, URLSpan.class);
            // The copy keeps the characters, and clearSpans drops every span from it. Only the
            // link ranges get spans back, each covering the same start and end as the URLSpan it
            // replaces.
            SpannableStringBuilder ssb = new SpannableStringBuilder(html);
            ssb.clearSpans();
            for (URLSpan span : spans) {
                MyURLSpan myURLSpan = new MyURLSpan(span.getURL(), context);
                int start = spannable.getSpanStart(span);
                int spanEnd = spannable.getSpanEnd(span);
                ssb.setSpan(myURLSpan, start, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(ssb);
        }
    }

    /**
     * Returns the nickname, a full-width colon, then the content, with the prefix greyed. For a
     * nickname of Ann, the prefix Ann： has length 4, so grey covers indices 0 to 4 and the content
     * starts at index 4.
     */
    private SpannableString buildNicknamePrefix(OPUserModel user, String content) {
        String prefix = user.getNickname() + "：";
        SpannableString s = new SpannableString(prefix + content);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
