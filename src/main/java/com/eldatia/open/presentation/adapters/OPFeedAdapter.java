/*
 * Binds a feed list whose first row is a recruit slider header, followed by topic rows in several
 * layouts. setItems inserts a placeholder model at index 0 so data indices line up with adapter
 * positions. getItemViewType reports the header type there and each model's own feed type
 * everywhere else. createFeedViewHolder picks the layout for that type, and bindFeed routes the
 * model to the large, single, double or header binder. Recruit data arrives separately through
 * setRecruits and reaches the slider either on the header's next bind or directly once the slider
 * exists.
 */
package com.eldatia.open.presentation.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.open.R;
import com.eldatia.open.data.model.OPFeedModel;
import com.eldatia.open.data.model.OPRecruitModel;
import com.eldatia.open.presentation.OPActivityManager;
import com.eldatia.open.presentation.activity.OPRecruitActivity;
import com.eldatia.open.presentation.activity.OPTopicActivity;
import com.eldatia.open.presentation.adapters.base.OPBaseRecyclerViewAdapter;
import com.eldatia.open.presentation.adapters.base.OPOnItemClickListener;
import com.eldatia.open.presentation.widget.OPSliderViewPager;
import com.eldatia.open.presentation.widget.OPTopicInfoView;
import com.eldatia.open.service.OPOnlineParameterManager;

import java.util.ArrayList;
import java.util.List;

public class OPFeedAdapter extends OPBaseRecyclerViewAdapter {

    private static final String TAG = "OPFeedAdapter";

    /**
     * Adapter position of the recruit header; the placeholder added in setItems sits at this index
     * in data.
     */
    private static final int POSITION_HEADER = 0;

    /**
     * Looked up in the header on its first bind while recruits are present. It stays null until
     * then and is reused for every later recruit update.
     */
    private OPSliderViewPager recruitSlider;
    /**
     * Latest list passed to setRecruits; it is null until the first call, and while it is null the
     * header binds without building the slider.
     */
    private List<OPRecruitModel> recruits;

    public OPFeedAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever the placeholder model's own feed type holds.
        if (position == POSITION_HEADER) {
            return OPFeedModel.FEED_VIEW_TYPE_RECRUIT;
        }
        // Expects data to hold feed models; any other type fails the cast.
        return ((OPFeedModel) data.get(position)).getFeedType();
    }

    public OPViewHolder createFeedViewHolder(ViewGroup parent, int viewType) {
        // Runs on every holder creation and passes a new handler each time. Header clicks open the
        // recruit screen. Double rows are skipped here because each half gets its own listeners in
        // bindDoubleFeed. Every other row opens the topic screen with its id, title and status in
        // the bundle.
        setOnItemClickListener(new OPOnItemClickListener<OPFeedModel>() {
            @Override
            public void onItemClick(View view, OPFeedModel model, int position) {
                if (getItemViewType(position) == OPFeedModel.FEED_VIEW_TYPE_RECRUIT) {
                    startActivity(OPRecruitActivity.class);
                } else {
                    if (model.getFeedType() != OPFeedModel.FEED_VIEW_TYPE_DOUBLE_HORIZONTAL) {
                        Bundle bundle = new Bundle();
                        bundle.putString("topic_id", model.getId());
                        bundle.putString("title", model.getTitle());
                        bundle.putInt("status", model.getStatus());
                        startActivity(OPTopicActivity.class, bundle);
                    }
                }
            }
        });

        if (viewType == OPFeedModel.FEED_VIEW_TYPE_RECRUIT) {
            return inflateHolder(parent, R.layout.header_feed_recruit);
        } else if (viewType == OPFeedModel.FEED_VIEW_TYPE_SINGLE_LARGE) {
            return inflateHolder(parent, R.layout.item_feed_single_large);
        } else if (viewType == OPFeedModel.FEED_VIEW_TYPE_SINGLE_LEFT) {
            return inflateHolder(parent, R.layout.item_feed_single_left);
        } else if (viewType == OPFeedModel.FEED_VIEW_TYPE_SINGLE_RIGHT) {
            return inflateHolder(parent, R.layout.item_feed_single_right);
        } else if (viewType == OPFeedModel.FEED_VIEW_TYPE_DOUBLE_HORIZONTAL) {
            return inflateHolder(parent, R.layout.item_feed_double_horizontal);
        } else {
            // Any view type not matched above falls back to the single-left layout.
            return inflateHolder(parent, R.layout.item_feed_single_left);
        }
    }

    @Override
    protected void bindItem(OPViewHolder holder, Object model, int position) {
        bindFeed(holder, (OPFeedModel) model, position);
    }

    protected void bindFeed(OPViewHolder holder, OPFeedModel model, int position) {
        // Reads the holder's view type rather than the model's, so the placeholder at position 0
        // binds as the header.
        int type = holder.getItemViewType();

        // The recruit header is kept out of the group date handling below.
        if (type != OPFeedModel.FEED_VIEW_TYPE_RECRUIT) {
            // Position 1 is the first feed item right below the recruit header
            if (model.getGroupDate() != null && holder.getAdapterPosition() != 1) {
                holder.getTextView(R.id.group_date_tv).setVisibility(View.VISIBLE);
                holder.setText(R.id.group_date_tv, model.getGroupDate());
            } else {
                holder.getTextView(R.id.group_date_tv).setVisibility(View.GONE);
            }
        }

        // View types with no case here get only the date handling above, even though
        // createFeedViewHolder gives them the single-left layout.
        switch (type) {
            case OPFeedModel.FEED_VIEW_TYPE_SINGLE_LARGE:
                bindTopicInfo(holder, model);
                break;
            case OPFeedModel.FEED_VIEW_TYPE_SINGLE_LEFT:
            case OPFeedModel.FEED_VIEW_TYPE_SINGLE_RIGHT:
                bindSingleFeed(holder, model);
                break;
            case OPFeedModel.FEED_VIEW_TYPE_DOUBLE_HORIZONTAL:
                bindDoubleFeed(holder, model);
                break;
            case OPFeedModel.FEED_VIEW_TYPE_RECRUIT:
                setRecruitLayout(holder);
                break;
        }
    }

    private void openHostProfile(String id) {
        OPActivityManager.startProfileByUserId(context, id);
    }

    private void openTopicDetail(OPFeedModel model) {
        OPActivityManager.startTopicById(context, model.getId());
    }

    /**
     * Builds the slider only once. It does nothing until recruits are set, and after the first
     * build later header binds leave the slider alone, because setRecruits pushes new data
     * straight to it.
     */
    public void setRecruitLayout(OPViewHolder holder) {
        if (recruits != null) {
            if (recruitSlider == null) {
                recruitSlider = (OPSliderViewPager) holder.findView(R.id.header_vp);
                recruitSlider.setData(recruits);
                recruitSlider.startAutoSlide();

                Log.d(TAG, "setRecruitLayout: ");

            }
        }
    }

    /**
     * Fills the left half from this model and the right half from getRightFeedModel() using the
     * same steps, so a double-row model needs a right model.
     */
    private void bindDoubleFeed(OPViewHolder holder, final OPFeedModel model) {
        int status = model.getStatus();
        holder.setText(R.id.left_feed_title_tv, model.getTitle());

        // A highlight user, when present, replaces the host's name and avatar with its own, but
        // the avatar click below still opens the host's profile.
        if (model.hasHighlightUser()) {
            holder.setText(R.id.left_host_nickname_tv, "特邀嘉宾：" + model.getHighlightUser().getNickname());
            holder.getImageView(R.id.left_host_avatar_iv).setImageURI(model.getHighlightUser().getAvatar().getImageSmallUri());
        } else {
            holder.getImageView(R.id.left_host_avatar_iv).setImageURI(model.getHost().getAvatar().getImageSmallUri());
            holder.setText(R.id.left_host_nickname_tv, "主持人：" + model.getHost().getNickname());
        }

        // The diamond background and both stat text colours come from the host's colour even when
        // a highlight user is shown.
        holder.findView(R.id.left_color_diamond_ll)
                .setBackgroundColor(context.getResources().getColor(model.getHost().getColor().getBackgroundColorResource()));
        holder.getTextView(R.id.left_summary_amount_tv).setTextColor(
                context.getResources().getColor(model.getHost().getColor().getTextColorResource()));
        holder.getTextView(R.id.left_status_text_tv).setTextColor(
                context.getResources().getColor(model.getHost().getColor().getTextColorResource()));

        // A pending topic shows its start date over a mask, a live topic shows the live label over
        // a mask, and any other status hides the overlay.
        if (status == OPFeedModel.TOPIC_STATUS_PENDING) {
            holder.getTextView(R.id.left_status_surface_tv).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.left_status_surface_tv).setBackgroundResource(R.color.mask);
            holder.setText(R.id.left_status_surface_tv, model.getStartAtAsDateString());
        } else if (status == OPFeedModel.TOPIC_STATUS_LIVE) {
            holder.getTextView(R.id.left_status_surface_tv).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.left_status_surface_tv).setBackgroundResource(R.color.mask);
            holder.setText(R.id.left_status_surface_tv, context.getString(R.string.topic_live));
        } else {
            holder.getTextView(R.id.left_status_surface_tv).setVisibility(View.GONE);
        }
        // A pending topic shows its follower count with the followed text from the online
        // parameters; every other status shows the play count with the play label.
        if (status == OPFeedModel.TOPIC_STATUS_PENDING) {
            holder.setText(R.id.left_summary_amount_tv, model.getFollowersCountAsString());
            holder.setText(R.id.left_status_text_tv, OPOnlineParameterManager.getFollowedText());
        } else {
            holder.setText(R.id.left_status_text_tv, context.getString(R.string.topic_play));
            holder.setText(R.id.left_summary_amount_tv, model.getPvAsString());
        }
        holder.setOnClickListener(R.id.left_host_avatar_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHostProfile(model.getHost().getId());
            }
        });
        holder.setOnClickListener(R.id.left_feed_item_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicDetail(model);
            }
        });

        // Repeats the left-half steps above, using the right model and the right-prefixed view
        // ids.
        int rightStatus = model.getRightFeedModel().getStatus();
        final OPFeedModel rightModel = model.getRightFeedModel();
        holder.setText(R.id.right_feed_title_tv, rightModel.getTitle());

        if (rightModel.hasHighlightUser()) {
            holder.setText(R.id.right_host_nickname_tv, "特邀嘉宾：" + rightModel.getHighlightUser().getNickname());
            holder.getImageView(R.id.right_host_avatar_iv).setImageURI(rightModel.getHighlightUser().getAvatar().getImageSmallUri());
        } else {
            holder.getImageView(R.id.right_host_avatar_iv).setImageURI(rightModel.getHost().getAvatar().getImageSmallUri());
            holder.setText(R.id.right_host_nickname_tv, "主持人：" + rightModel.getHost().getNickname());
        }

        holder.findView(R.id.right_color_diamond_ll)
                .setBackgroundColor(context.getResources().getColor(rightModel.getHost().getColor().getBackgroundColorResource()));
        holder.getTextView(R.id.right_summary_amount_tv).setTextColor(
                context.getResources().getColor(rightModel.getHost().getColor().getTextColorResource()));
        holder.getTextView(R.id.right_status_text_tv).setTextColor(
                context.getResources().getColor(rightModel.getHost().getColor().getTextColorResource()));

        if (rightStatus == OPFeedModel.TOPIC_STATUS_PENDING) {
            holder.getTextView(R.id.right_status_surface_tv).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.right_status_surface_tv).setBackgroundResource(R.color.mask);
            holder.setText(R.id.right_status_surface_tv, rightModel.getStartAtAsDateString());
        } else if (rightStatus == OPFeedModel.TOPIC_STATUS_LIVE) {
            holder.getTextView(R.id.right_status_surface_tv).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.right_status_surface_tv).setBackgroundResource(R.color.mask);
            holder.setText(R.id.right_status_surface_tv, context.getString(R.string.topic_live));
        } else {
            holder.getTextView(R.id.right_status_surface_tv).setVisibility(View.GONE);
        }
        if (rightStatus == OPFeedModel.TOPIC_STATUS_PENDING) {
            holder.setText(R.id.right_summary_amount_tv, rightModel.getFollowersCountAsString());
            holder.setText(R.id.right_status_text_tv, OPOnlineParameterManager.getFollowedText());
        } else {
            holder.setText(R.id.right_status_text_tv, context.getString(R.string.topic_play));
            holder.setText(R.id.right_summary_amount_tv, rightModel.getPvAsString());
        }
        holder.setOnClickListener(R.id.right_host_avatar_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHostProfile(rightModel.getHost().getId());
            }
        });
        holder.setOnClickListener(R.id.right_feed_item_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicDetail(rightModel);
            }
        });
    }

    /**
     * Large rows hand all drawing to the topic info view.
     */
    private void bindTopicInfo(OPViewHolder holder, OPFeedModel model) {
        OPTopicInfoView topicInfoView = (OPTopicInfoView) holder.findView(R.id.topic_info_layout);
        topicInfoView.setData(model, true);
    }

    /**
     * The name here comes from the highlight user or the host, and the stat colours come from the
     * host. The avatar is set later in bindHostInfo from the leader user.
     */
    private void bindSingleFeed(OPViewHolder holder, OPFeedModel model) {
        int status = model.getStatus();

        if (model.hasHighlightUser()) {
            holder.setText(R.id.nickname_host_tv, "特邀嘉宾：" + model.getHighlightUser().getNickname());
        } else {
            holder.setText(R.id.nickname_host_tv, "主持人：" + model.getHost().getNickname());
        }

        if (status == OPFeedModel.TOPIC_STATUS_PENDING) {
            holder.getTextView(R.id.status_surface_tv).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.status_surface_tv).setBackgroundResource(R.color.mask);
            holder.setText(R.id.status_surface_tv, model.getStartAtAsDateString());
        } else if (status == OPFeedModel.TOPIC_STATUS_LIVE) {
            holder.getTextView(R.id.status_surface_tv).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.status_surface_tv).setBackgroundResource(R.color.mask);
            holder.setText(R.id.status_surface_tv, context.getString(R.string.topic_live));
        } else {
            holder.getTextView(R.id.status_surface_tv).setVisibility(View.GONE);
        }


        holder.getTextView(R.id.summary_amount_tv).setTextColor(
                context.getResources().getColor(model.getHost().getColor().getTextColorResource()));
        holder.getTextView(R.id.status_text_tv).setTextColor(
                context.getResources().getColor(model.getHost().getColor().getTextColorResource()));

        bindHostInfo(holder, model);
    }

    private void bindHostInfo(OPViewHolder holder, final OPFeedModel model) {
        if (model.getStatus() == OPFeedModel.TOPIC_STATUS_PENDING) {
            holder.setText(R.id.summary_amount_tv, model.getFollowersCountAsString());
            holder.setText(R.id.status_text_tv, OPOnlineParameterManager.getFollowedText());

        } else {
            holder.setText(R.id.summary_amount_tv, model.getPvAsString());
            holder.setText(R.id.status_text_tv, context.getString(R.string.topic_play));
        }

        // Passes the colour resource id to the holder directly, whereas the double row resolves
        // the colour through resources first.
        holder.setBackgroundResource(R.id.host_content_ll, model.getHost().getColor().getBackgroundColorResource());
        holder.setText(R.id.title_feed_tv, model.getTitle());

        // The avatar shows the leader user, yet tapping it opens the host's profile.
        holder.getImageView(R.id.avatar_host_iv).setImageURI(model.getLeaderUser().getAvatar().getImageSmallUri());

        holder.setOnClickListener(R.id.avatar_host_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHostProfile(model.getHost().getId());
            }
        });
    }

    @Override
    public void setItems(List items) {
        // Placeholder item occupying the recruit header position, added to a copy so the caller's
        // list (the one the presenter caches) stays without it
        items = new ArrayList(items);
        // Without this placeholder, every data index would be one behind its adapter position. The
        // placeholder is bound only as the header, because bindFeed switches on the holder's type.
        items.add(0, new OPFeedModel());
        super.setItems(items);
    }

    @Override
    public OPViewHolder createHolder(ViewGroup parent, int viewType) {
        return createFeedViewHolder(parent, viewType);
    }

    /**
     * If the slider does not exist yet, rebinding position 0 runs setRecruitLayout with the new
     * list; otherwise the list goes straight to the existing slider.
     */
    public void setRecruits(List<OPRecruitModel> recruits) {
        this.recruits = recruits;
        if (recruitSlider == null) {
            notifyItemChanged(0);
        } else {
            recruitSlider.setData(recruits);
        }
    }
}
