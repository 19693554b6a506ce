/*
 * Builds the home feed. It fetches pages of feeds and regroups them into view items: date headers,
 * left/right pairs or a merged double card, and large cards. It also gives speakers their colours,
 * and does the same for recommended recruits. A refresh shows the first page and caches it with
 * the recruit count in OPTopicSession, then chains loadRecruits. A load more appends the page
 * instead. lastSortDate and nextPage persist between calls, so date headers and paging continue
 * across page boundaries.
 */
package com.eldatia.open.presentation.presenter;

import android.text.TextUtils;

import com.eldatia.open.common.utils.OPColorUtil;
import com.eldatia.open.common.utils.OPDateUtil;
import com.eldatia.open.common.utils.OPStringUtils;
import com.eldatia.open.common.utils.logger.OPLogger;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPColorModel;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPFeedModel;
import com.eldatia.open.data.model.OPRecruitModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.OPUserRequester;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPIFeedView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OPFeedPresenter {

    /**
     * 班级推荐每一页的个数
     */
    private static final int PAGE_COUNT = 5;

    /**
     * Sent as the span parameter only on refresh. Load-more pages take all their params from
     * nextPage.
     */
    private static final int SPAN_COUNT = 10;

    /**
     * Sort date of the last feed seen. groupFeeds compares each feed against it and sets a group
     * date only when the date changes, including from one page to the next.
     */
    long lastSortDate;
    OPIFeedView view;
    String nextPage;

    public OPFeedPresenter(OPIFeedView view) {
        this.view = view;
    }

    /**
     * 刷新
     */
    public void refresh() {
        this.fetchFeeds(4098);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        this.fetchFeeds(4099);
    }

    public void loadRecruits() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_count", PAGE_COUNT);
        OPTopicRequester.getTopicService().getRecruitTopics(params,
                new OPCallback<OPDataModel<List<OPRecruitModel>>>() {
                    @Override
                    public void onResponse(OPDataModel<List<OPRecruitModel>> data,
                                           String rawString) {
                        // Colours are assigned before the list reaches the view and the session,
                        // so both hold the coloured models.
                        assignRecruitColors(data.getData());
                        view.showRecruits(data.getData());

                        //本地更新
                        OPTopicSession.setRecruitList(data.getData());
                    }

                    @Override
                    public void onError(OPError error) {
                        view.onError(error);
                    }
                });
    }

    /**
     * 未读通知条数
     */
    public void loadUnreadCount() {
        // Sends an empty parameter map, and only the response's total count is used.
        OPUserRequester.getUserService().getUnreadInboxCount(OPUserSession.getUserId(),
                new HashMap<String, Object>(), new OPCallback<OPDataModel>() {
                    @Override
                    public void onResponse(OPDataModel data, String rawString) {
                        view.setUnreadCount(data.getTotalCount());
                    }

                    @Override
                    public void onError(OPError error) {
                        view.onError(error);
                    }
                });
    }

    private void fetchFeeds(final int action) {
        Map<String, Object> params = new HashMap<>();
        // Any action other than 4098 is handled as load more, and it returns without a request
        // when there is no cursor.
        if (action == 4098) {
            params.put("span", SPAN_COUNT);
        } else {
            if (nextPage != null) {
                params = OPStringUtils.parseQueryParams(nextPage);
            } else {
                OPLogger.log("no next page");
                return;
            }
        }

        OPTopicRequester.getTopicService().getFeeds(params, new OPCallback<OPDataModel<List<OPFeedModel>>>() {
            @Override
            public void onResponse(OPDataModel<List<OPFeedModel>> data, String rawData) {
                // On refresh this seeds lastSortDate with the first feed's date, so that feed gets
                // no group date. For example, sort dates 10, 10, 11 give a group date only to the
                // third feed. The size check avoids get(0) on an empty page.
                if (action == 4098 && data.getData().size() > 0) {
                    lastSortDate = data.getData().get(0).getSortDate();
                }

                List<OPFeedModel> feeds = groupFeeds(data.getData());

                if (action == 4098) {
                    view.showFeeds(feeds);
                    //本地更新
                    OPTopicSession.setFeedList(feeds);
                    //保存订阅的班级数
                    OPTopicSession.setRecruitCount(data.getRecruitsCount());
                    //获取班级推荐
                    loadRecruits();
                } else {
                    // For load-more pages, the recruit count goes to the view instead of being
                    // saved in the session.
                    view.appendFeeds(feeds, data.getRecruitsCount());
                }

                if (data.getPaging() != null) {
                    nextPage = data.getPaging().getNext();
                } else {
                    nextPage = null;
                }
            }

            @Override
            public void onError(OPError error) {
                // On failure the empty state is shown before the error, for both refresh and load
                // more.
                view.showEmptyFeeds();
                view.onError(error);
            }
        });
    }

    /**
     * 处理数据逻辑 做区分 左右、时间、颜色
     *
     * @return 返回所处理的数据
     */
    private List<OPFeedModel> groupFeeds(List<OPFeedModel> feeds) {
        // Alternates between successive pairs of small feeds: the first pair is split into left
        // and right items, the next is merged into one double card, and so on. It restarts at true
        // on every call.
        boolean splitNextPair = true;
        List<OPFeedModel> feedModels = new ArrayList<>();
        for (int i = 0; i < feeds.size(); i++) {
            OPFeedModel feedModel = feeds.get(i);
            if (feedModel.getSortDate() != lastSortDate) {
                lastSortDate = feedModel.getSortDate();
                //时间点数据处理
                feedModel.setGroupDate(OPDateUtil.toGroupDate(lastSortDate));
            }
            // A feed whose server type is neither small nor large is not added to the result, but
            // the colour step below still runs for it.
            switch (feedModel.getFeedType()) {
                case OPFeedModel.SERVER_FEED_TYPE_SMALL:
                    // For example, server types small, small, small, small, large give left,
                    // right, one double card and large: four items from five feeds. A small feed
                    // with no small feed after it stays alone as a left item and does not flip
                    // splitNextPair.
                    if (i < feeds.size() - 1 && feeds.get(i + 1).getFeedType() == OPFeedModel.SERVER_FEED_TYPE_SMALL) {
                        //下一项存在，并且也是普通的Feed
                        OPFeedModel rightModel = feeds.get(i + 1);
                        if (splitNextPair) {
                            feedModel.setFeedType(OPFeedModel.FEED_VIEW_TYPE_SINGLE_LEFT);
                            rightModel.setFeedType(OPFeedModel.FEED_VIEW_TYPE_SINGLE_RIGHT);
                            feedModels.add(feedModel);
                            feedModels.add(rightModel);
                        } else {
                            //新的卡片模型
                            feedModel.setFeedType(OPFeedModel.FEED_VIEW_TYPE_DOUBLE_HORIZONTAL);
                            feedModel.setRightFeedModel(rightModel);
                            feedModels.add(feedModel);
                        }
                        // Skips the right feed that was just consumed by this pair.
                        i++;
                        splitNextPair = !splitNextPair;
                    } else {
                        feedModel.setFeedType(OPFeedModel.FEED_VIEW_TYPE_SINGLE_LEFT);
                        feedModels.add(feedModel);
                    }
                    break;
                case OPFeedModel.SERVER_FEED_TYPE_LARGE:
                    feedModel.setFeedType(OPFeedModel.FEED_VIEW_TYPE_SINGLE_LARGE);
                    feedModels.add(feedModel);
                    break;
            }

            //做数据解析 颜色分配逻辑
            List<OPColorModel> colorModelList = OPColorUtil.getColorModels(feedModel.getColor());
            if (feedModel.hasHighlightUser()) {
                OPUserModel highlightUser = feedModel.getHighlightUser();
                for (int s = 0; s < feedModel.getSpeakers().size(); s++) {
                    if (TextUtils.equals(highlightUser.getId(), feedModel.getSpeakers().get(s))) {
                        highlightUser.setColor(colorModelList.get(s));
                        break;
                    }
                }
                // If the highlighted user matched no speaker and has no colour, the highlight is
                // removed from the feed.
                if (highlightUser.getColor() == null) {
                    feedModel.setHighlight(null);
                }
            }
            // This assumes getColorModels returns at least one entry. The host always gets the
            // first colour.
            feedModel.getHost().setColor(colorModelList.get(0));

        }
        return feedModels;
    }

    /**
     * Gives each speaker of a recruit the colour at its own index, and gives the highlighted user
     * the colour of the speaker with the same id. Recruits with null guests are left untouched.
     * The colour list needs an entry for every speaker index, since get(s) is called for each
     * speaker.
     */
    final void assignRecruitColors(List<OPRecruitModel> recruitModelList) {
        for (int i = 0; i < recruitModelList.size(); i++) {
            OPRecruitModel recruitModel = recruitModelList.get(i);
            if (recruitModel.getGuests() != null) {
                List<OPColorModel> colorModelList = OPColorUtil
                        .getColorModels(recruitModel.getColor());
                OPUserModel highlightUser = recruitModel.getHighlightUser();
                for (int s = 0; s < recruitModel.getSpeakers().size(); s++) {
                    OPUserModel user = recruitModel.getSpeakers().get(s);
                    user.setColor(colorModelList.get(s));
                    if (recruitModel.hasHighlightUser() && TextUtils.equals(highlightUser.getId(),
                            user.getId())) {
                        highlightUser.setColor(colorModelList.get(s));
                    }
                }
                // A highlighted user that matches no speaker keeps a null colour, and its
                // highlight is then removed.
                if (recruitModel.hasHighlightUser() && highlightUser.getColor() == null) {
                    recruitModel.setHighlight(null);
                }
            }
        }
    }
}
