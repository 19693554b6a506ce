/*
 * Drives a topic screen: it fetches a topic's detail, statements, comments, wows and live events
 * through the topic and action services and hands prepared results to an OPITopicView. loadTopic
 * must succeed first, because it stores the normalized topicDetail that the preparation helpers
 * read to match authors to the host and guests; it then calls loadStatements unless the topic is
 * pending. Paging cursors are kept as path-and-query strings from the server and turned back into
 * query maps for the next request. Follow, apply, comment and wow actions report failures through
 * view.onError, and some refresh the topic afterwards.
 */
package com.eldatia.open.presentation.presenter;

import android.text.TextUtils;

import com.eldatia.open.R;
import com.eldatia.open.common.utils.OPColorUtil;
import com.eldatia.open.common.utils.OPStringUtils;
import com.eldatia.open.common.utils.logger.OPLogger;
import com.eldatia.open.data.db.OPTopicSession;
import com.eldatia.open.data.db.OPUserSession;
import com.eldatia.open.data.model.OPBaseTopicModel;
import com.eldatia.open.data.model.OPColorModel;
import com.eldatia.open.data.model.OPCommentModel;
import com.eldatia.open.data.model.OPDataModel;
import com.eldatia.open.data.model.OPStatementModel;
import com.eldatia.open.data.model.OPTopicDetailModel;
import com.eldatia.open.data.model.OPTopicEventModel;
import com.eldatia.open.data.model.OPUserModel;
import com.eldatia.open.data.model.OPWowModel;
import com.eldatia.open.network.OPActionRequester;
import com.eldatia.open.network.OPTopicRequester;
import com.eldatia.open.network.body.OPApplyRequesterBody;
import com.eldatia.open.network.body.OPCommentRequestBody;
import com.eldatia.open.network.component.OPCallback;
import com.eldatia.open.network.component.OPError;
import com.eldatia.open.presentation.view.OPITopicView;
import com.eldatia.open.service.OPOnlineParameterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.client.Response;

public class OPTopicPresenter {
  /**
   * Sent as the after parameter of the first statement request, so the list starts from the
   * beginning.
   */
  private static final int AFTER_START = 0;
  // Unlimit
  private static final int STATEMENT_LIMIT = 20000;
  /**
   * Used both as the count asked of the events endpoint and as the cap filterEvents puts on the
   * displayed events.
   */
  private static final int EVENT_COUNT = 36;
  String topicId;

  OPITopicView view;

  /**
   * Cursor strings for the next statement page, the previous comment page and the next wow page;
   * null means there is no further page, and an empty commentsPreviousPage is treated the same
   * way.
   */
  String statementsNextPage;
  String commentsPreviousPage;
  String wowsNextPage;

  /**
   * Set by loadTopic, refreshTopic and applyAsSpeaker; the preparation helpers dereference it, so
   * they must only run after a topic response has arrived.
   */
  OPTopicDetailModel topicDetail;
  /**
   * Time of the newest event already kept; it starts at 0, so the first batch keeps every event
   * with a positive time.
   */
  private long lastEventTime;

  public OPTopicPresenter(OPITopicView view, String topicId) {
    this.topicId = topicId;
    this.view = view;
  }

  /**
   * The full-screen loader stays up while statements load; a pending topic has no statements to
   * fetch, so the loader is dismissed at once.
   */
  public void loadTopic() {
    view.showFullScreenLoading();
    OPTopicRequester.getTopicService().getTopic(topicId, new OPCallback<OPTopicDetailModel>() {
      @Override public void onResponse(OPTopicDetailModel topic, String message) {
        topicDetail = normalizeTopicDetail(topic);
        view.showTopicDetail(topicDetail);
        if (topicDetail.isPending()) {
          view.dismissLoading();
        } else {
          loadStatements();
        }
      }

      @Override
      public void onError(OPError error) {
        view.onError(error);
      }
    });
  }

  /**
   * Re-fetches the topic and redraws only the header, without reloading statements or touching the
   * loader.
   */
  public void refreshTopic() {
    OPTopicRequester.getTopicService().getTopic(topicId, new OPCallback<OPTopicDetailModel>() {
      @Override public void onResponse(OPTopicDetailModel topic, String message) {
        topicDetail = normalizeTopicDetail(topic);
        view.showTopicHeader(topicDetail);
      }
      @Override public void onError(OPError error) {
        view.onError(error);
      }
    });
  }

  /**
   * Requests all statements from the start, maps them through prepareStatements and scrolls to the
   * position from findResumeIndex; topicDetail must already be set because both helpers read it.
   */
  public void loadStatements() {
    Map<String, Object> query = new HashMap<String, Object>();
    query.put("after", AFTER_START);
    query.put("limit", STATEMENT_LIMIT);
    OPTopicRequester.getTopicService().getTopicStatements(topicId, query,
        new OPCallback<OPDataModel<List<OPStatementModel>>>() {
          @Override public void onResponse(OPDataModel<List<OPStatementModel>> result,
                                           String message) {
            List<OPStatementModel> statements = prepareStatements(result.getStatements());
            view.showStatementsAt(statements, topicDetail, findResumeIndex(statements));

            if (result.getPaging() != null) {
              statementsNextPage = result.getPaging().getNext();
            } else {
              // Without paging data, the fallback asks for up to 100 statements after the newest
              // one shown (the response lists the newest first), or from the start if none came.
              statementsNextPage = "/topics/" + topicId + "/statements?limit=100&after="
                  + (result.getStatements().isEmpty() ? 0 : result.getStatements().get(0).getCreatedAt());
            }
            view.dismissLoading();
          }

          @Override public void onError(OPError error) {
            view.onError(error);
          }
        });
  }

  /**
   * Polls counters and recent events; failures are ignored and the counts stay as they were.
   * applyTopicUpdate merges into the existing topicDetail, so this must follow a successful
   * loadTopic.
   */
  public void loadTopicEvents() {
    Map<String, Object> params = new HashMap<>();
    params.put("count", EVENT_COUNT);
    OPTopicRequester.getTopicService().getTopicEvents(topicId, params, new OPCallback<OPTopicDetailModel>() {

      @Override public void onResponse(OPTopicDetailModel model, String message) {
        applyTopicUpdate(model);
        view.showTopicCounts(topicDetail);
      }

      @Override
      public void onError(OPError error) {

      }
    });
  }

  /**
   * Does nothing until loadStatements has set a cursor.
   */
  public void loadMoreStatements() {
    if (statementsNextPage != null) {
      // The cursor is a path with a query string; only its parameters are parsed and sent,
      // together with this presenter's topicId.
      Map<String, Object> query = OPStringUtils.parseQueryParams(statementsNextPage);
      OPTopicRequester.getTopicService().getTopicStatements(topicId, query,
          new OPCallback<OPDataModel<List<OPStatementModel>>>() {
            @Override public void onResponse(OPDataModel<List<OPStatementModel>> result,
                                             String message) {
              // An empty page leaves the cursor unchanged, so the same page is requested again on
              // the next call.
              if (result.getStatements().size() != 0) {
                // When the page has a statement by someone who is neither host nor guest, the
                // topic is refreshed instead and the cursor is not advanced, so the next call
                // fetches the same page against the updated speaker list.
                if (containsAudienceOnly(result.getStatements())) {
                  refreshTopic();
                } else {
                  view.showStatements(prepareStatements(result.getStatements()));
                  if (result.getPaging() != null) {
                    statementsNextPage = result.getPaging().getNext();
                  } else {
                    statementsNextPage = "/topics/" + topicId + "/statements?limit=100&after="
                        + result.getStatements().get(0).getCreatedAt();
                  }
                }
              }
            }
            // Errors are dropped; the cursor stays, so the next call retries the same page.
            @Override public void onError(OPError error) {
            }
          });
    }
  }

  public void loadComments() {
    Map<String, Object> query = new HashMap<String, Object>();
    // 4098: load from the start, 4099: load the previous page
    fetchComments(4098, query);
  }

  /**
   * Same as loadComments but narrowed to the signed-in user's comments through the user_id query.
   */
  public void loadUserComments() {
    Map<String, Object> query = new HashMap<String, Object>();
    query.put("user_id", OPUserSession.getUserId());
    fetchComments(4098, query);
  }

  public void loadPreviousComments() {
    Map<String, Object> query = new HashMap<String, Object>();
    fetchComments(4099, query);
  }

  /**
   * In 4099 mode the given query is discarded and replaced by the parsed previous-page cursor;
   * with no cursor the method returns before any request, so calls past the oldest page send
   * nothing.
   */
  private void fetchComments(final int from, Map<String, Object> query) {
    if (from != 4098) {
      if (TextUtils.isEmpty(commentsPreviousPage)) return;
      query = OPStringUtils.parseQueryParams(commentsPreviousPage);
    }
    OPTopicRequester.getTopicService().getTopicComments(topicId, query,
        new OPCallback<OPDataModel<List<OPCommentModel>>>() {
          @Override public void onResponse(OPDataModel<List<OPCommentModel>> data, String message) {
            List<OPCommentModel> comments = prepareComments(data.getData());
            // 4098 replaces the whole list; 4099 appends older comments and skips empty pages.
            if (from == 4098) {
              view.showComments(comments, topicDetail);
            } else {
              if (comments.size() != 0) view.appendComments(comments);
            }
            // Every response overwrites the cursor, a first-page load included, so a fresh load
            // restarts paging.
            if (data.getPaging() != null && data.getPaging().getPrevious() != null) {
              commentsPreviousPage = data.getPaging().getPrevious();
            } else {
              commentsPreviousPage = null;
            }
          }

          @Override
          public void onError(OPError error) {
            view.onError(error);
          }
        });
  }

  public void loadWows() {
    fetchWows(4098);
  }

  public void loadPreviousWows() {
    fetchWows(4099);
  }

  /**
   * Mirrors fetchComments but pages forward with the next cursor and always sends the signed-in
   * user's id.
   */
  private void fetchWows(final int from) {
    Map<String, Object> query = new HashMap<>();
    if (4098 != from) {
      if (wowsNextPage == null) {
        OPLogger.log("no next page");
        return;
      }
      query = OPStringUtils.parseQueryParams(wowsNextPage);
    }
    OPTopicRequester.getTopicService().getGuestAggregateWow(topicId, OPUserSession.getUserId(), query,
        new OPCallback<OPDataModel<List<OPWowModel>>>() {
          @Override
          public void onResponse(OPDataModel<List<OPWowModel>> data, String message) {
            if (4098 == from) {
              view.showWows(data.getData(), topicDetail);
            } else {
              view.appendWows(data.getData());
            }
            // An empty next link is treated like a missing one and ends paging.
            if (data.getPaging() != null && !TextUtils.isEmpty(data.getPaging().getNext())) {
              wowsNextPage = data.getPaging().getNext();
            } else {
              wowsNextPage = null;
            }
          }

          @Override public void onError(OPError error) {
            view.onError(error);
          }
        });
  }

  public void subscribeTopic(final String topicId) {
    // Subscribed locally before the request so the interface updates at once; on failure
    // it is rolled back.
    OPTopicSession.recordSubscribe(topicId);
    OPActionRequester.getActionService().setTopicFollower(topicId, OPUserSession.getUserId(), "",
        new OPCallback<Response>() {
          @Override
          public void onResponse(Response data, String message) {
          }

          @Override
          public void onError(OPError error) {
            // The failure toast text is built from the follow label supplied by
            // OPOnlineParameterManager.
            view.showToast(OPOnlineParameterManager.getTopicFollowLabel() + "失败");
            OPTopicSession.clearSubscribe(topicId);
            view.onError(error);
          }
        });
  }

  public void unsubscribeTopic(final String topicId) {
    // Same optimistic pattern as subscribeTopic: removed first, restored if the server rejects the
    // cancel.
    OPTopicSession.clearSubscribe(topicId);
    OPActionRequester.getActionService().unfollowTopic(topicId, OPUserSession.getUserId(), new OPCallback<Response>() {
      @Override public void onResponse(Response data, String message) {

      }

      @Override
      public void onError(OPError error) {
        OPTopicSession.recordSubscribe(topicId);
        view.onError(error);
      }
    });
  }

  /**
   * A null body sends no request and gives the view no feedback.
   */
  public void postComment(OPCommentRequestBody reqBody) {
    if (reqBody != null) {
      OPActionRequester.getActionService().postTopicComment(reqBody, topicId, new OPCallback<OPCommentModel>() {
        @Override
        public void onResponse(OPCommentModel data, String message) {
          view.onCommentPosted();
        }

        @Override
        public void onError(OPError error) {
          view.onError(error);
        }
      });
    }
  }

  /**
   * Applies, then on success re-fetches the topic with this presenter's own topicId rather than
   * the parameter, so the header is redrawn from fresh data before the joined dialog appears and
   * the loader is dismissed.
   */
  public void applyAsSpeaker(String topicId, String reason) {
    view.showLoading();
    final OPApplyRequesterBody body = new OPApplyRequesterBody(reason);
    OPTopicRequester.getTopicService().applyAsGuest(topicId, body, new OPCallback<Response>() {
      @Override
      public void onResponse(Response data, String message) {
        OPTopicRequester.getTopicService().getTopic(OPTopicPresenter.this.topicId,
            new OPCallback<OPTopicDetailModel>() {
          @Override
          public void onResponse(OPTopicDetailModel data, String message) {
            topicDetail = normalizeTopicDetail(data);
            view.showTopicHeader(topicDetail);
            view.showJoinedDialog();
            view.dismissLoading();
          }

          @Override
          public void onError(OPError error) {
            view.onError(error);
          }
        });
      }

      @Override
      public void onError(OPError error) {
        view.onError(error);
        // Error code 403921 gets an extra toast after the generic error handling.
        if (error.getErrorCode() == 403921) {
          view.showToast("节目已满员");
        }
      }
    });
  }

  /**
   * Unlike applyAsSpeaker, it leaves an empty reason unset, records the application in
   * OPTopicSession on success and does not reload the topic.
   */
  public void applyToJoin(final String topicId, String reason) {
    final OPApplyRequesterBody body = new OPApplyRequesterBody();
    if (!TextUtils.isEmpty(reason)) {
      body.setReason(reason);
    }
    OPTopicRequester.getTopicService().applyAsGuest(topicId, body, new OPCallback<Response>() {
      @Override
      public void onResponse(Response data, String message) {
        OPTopicSession.recordApply(topicId);
        view.dismissLoading();
        view.showToast("申请加入成功");
      }

      @Override
      public void onError(OPError error) {
        view.onError(error);
        view.showToast("申请加入失败");
      }
    });
  }

  /**
   * Same reason handling as applyToJoin; success redraws the header through refreshTopic.
   */
  public void editApplication(final String topicId, String reason) {
    OPApplyRequesterBody body = new OPApplyRequesterBody();
    if (!TextUtils.isEmpty(reason)) {
      body.setReason(reason);
    }
    OPTopicRequester.getTopicService().updateGuestApplication(topicId, body, new OPCallback<Response>() {
      @Override
      public void onResponse(Response data, String message) {
        refreshTopic();
        view.showToast("编辑成功");
      }

      @Override
      public void onError(OPError error) {
        view.onError(error);
        view.showToast("操作失败");
      }
    });
  }

  /**
   * Success is silent; only failures reach the view.
   */
  public void wowGuest(String topicId, String guestId) {
    OPTopicRequester.getTopicService().setGuestWow(topicId, guestId, "", new OPCallback<Response>() {
      @Override
      public void onResponse(Response data, String message) {
      }

      @Override public void onError(OPError error) {
        view.onError(error);
      }
    });
  }

  /**
   * Mutates and returns the given model: the host is dropped from the guest list, the list is cut
   * to OPBaseTopicModel.GUEST_COUNT, and speakers get palette colors by position. All of this sits
   * inside the null check on guests, so a topic without a guest list gets no speaker colors.
   */
  private OPTopicDetailModel normalizeTopicDetail(OPTopicDetailModel topicDetailModel) {
    List<OPUserModel> displayGuests = topicDetailModel.getGuests();

    if (displayGuests != null) {
      for (int i = 0; i < displayGuests.size(); i++) {
        if (TextUtils.equals(displayGuests.get(i).getId(), topicDetailModel.getHost().getId())) {
          displayGuests.remove(i);
        }
      }
      // The cut copies the sublist into a new list, so the stored guests are not a view backed by
      // the server's list.
      if (displayGuests.size() > OPBaseTopicModel.GUEST_COUNT) {
        displayGuests = new ArrayList<>(displayGuests.subList(0, OPBaseTopicModel.GUEST_COUNT));
      }

      List<OPColorModel> colors = OPColorUtil.getColorModels(topicDetailModel.getColor());
      OPUserModel highlightUser = topicDetailModel.getHighlightUser();
      // Speakers take colors by position, so the palette from getColorModels must have at least as
      // many entries as there are speakers or colors.get(i) fails.
      for(int i = 0; i< topicDetailModel.getSpeakers().size(); i++) {
        OPUserModel speaker = topicDetailModel.getSpeakers().get(i);
        speaker.setColor(colors.get(i));
        // The highlight user is matched by id and takes the color of that speaker's slot.
        if (topicDetailModel.hasHighlightUser() &&
            TextUtils.equals(highlightUser.getId(), speaker.getId())) {
          highlightUser.setColor(colors.get(i));
        }
      }
      // If the highlight user still has no color after the loop, as when it matched no speaker,
      // the highlight is cleared.
      if (topicDetailModel.hasHighlightUser() && highlightUser.getColor() == null) {
        topicDetailModel.setHighlight(null);
      }
    }
    topicDetailModel.setGuests(displayGuests);

    return topicDetailModel;
  }
  /**
   * Walks the server list from its end to build a reversed list, swaps each author for the shared
   * host or guest instance, and sets index 0 for the host and j+1 for guest j. Statements whose
   * index is still null are left out, which drops audience statements; each kept one gets a
   * display time from estimateDuration.
   */
  private List<OPStatementModel> prepareStatements(List<OPStatementModel> statements) {
    List<OPStatementModel> retStatements = new ArrayList<>();
    for (int i = statements.size() - 1; i >= 0; i--) {
      OPStatementModel statement = statements.get(i);
      if (TextUtils.equals(statement.getUser().getId(),topicDetail.getHost().getId())) {
        statement.setUser(topicDetail.getHost());
        statement.setBelongHost(true);
        statement.setIndex(0);
      }

      // A guest match runs after the host check and overrides it, and the last matching guest
      // decides the index.
      for (int j=0; j < topicDetail.getGuests().size(); j++) {
        if (TextUtils.equals(statement.getUser().getId(), topicDetail.getGuests().get(j).getId())) {
          statement.setUser(topicDetail.getGuests().get(j));
          statement.setIndex(j + 1);
        }
      }
      if (statement.getIndex() != null) {
        statement.setDuration(estimateDuration(statements.get(i)));
        retStatements.add(statement);
      }
    }
    return retStatements;
  }

  /**
   * Mutates the passed list in place: it removes events not newer than lastEventTime, drops
   * duplicates, keeps only join, wow and comment actions and caps the result at EVENT_COUNT. With
   * lastEventTime 100 and times [120, 110, 100, 90], only 120 and 110 remain and lastEventTime
   * becomes 120.
   */
  private List<OPTopicEventModel> filterEvents(List<OPTopicEventModel> events) {
    // filter less than lastEventTime
    for (int i = events.size() - 1; i >= 0; i--) {
      // Walking backwards lets removal happen without skipping the element that shifts into the
      // freed index.
      if (events.get(i).getCreatedAt() <= lastEventTime) events.remove(i);
    }

    // The first remaining event is taken as the newest, so this relies on the server listing
    // events newest first.
    if (events.size() > 0) lastEventTime = events.get(0).getCreatedAt();

    // remove same
    Set<OPTopicEventModel> set = new HashSet<>();
    // Duplicates are judged by OPTopicEventModel's equals and hashCode; the first occurrence and
    // the original order are kept.
    List<OPTopicEventModel> newList = new ArrayList<>();
    for (OPTopicEventModel item : events) {
      if (set.add(item)) newList.add(item);
    }
    events.clear();
    events.addAll(newList);

    List<OPTopicEventModel> displayEvents = new ArrayList<>();
    for (int i = 0; i < events.size(); i++) {
      OPTopicEventModel event = events.get(i);
      if (TextUtils.equals(event.getAction(), "join") ||
          TextUtils.equals(event.getAction(), "wow") ||
          TextUtils.equals(event.getAction(), "comment")) {
        if (TextUtils.equals(event.getAction(), "wow")) {
          OPUserModel spectator = event.getSpectator();
          // A wow spectator gets the default mask color unless the wowed guest is the host or a
          // listed guest, in which case it takes that speaker's color so the event matches the
          // speaker.
          spectator.setColor(
              new OPColorModel(R.color.event_comment_mask, R.color.white, R.color.event_comment_mask));
          if (TextUtils.equals(topicDetail.getHost().getId(),event.getGuest().getId())) {
            spectator.setColor(topicDetail.getHost().getColor());
          }
          for (int j = 0; j < topicDetail.getGuests().size(); j++) {
            if (TextUtils.equals(topicDetail.getGuests().get(j).getId(),event.getGuest().getId())) {
              spectator.setColor(topicDetail.getGuests().get(j).getColor());
            }
          }
        }
        displayEvents.add(event);
      }
    }

    if (displayEvents.size() > EVENT_COUNT) {
      return new ArrayList<>(displayEvents.subList(0, EVENT_COUNT));
    }

    return displayEvents;
  }

  /**
   * Copies counters, status and per-speaker wow and comment counts into the existing topicDetail
   * instead of replacing it, so the colors and trimmed guest list from normalizeTopicDetail are
   * kept. Guests the local topic does not know are skipped.
   */
  private void applyTopicUpdate(OPTopicDetailModel model) {
    topicDetail.setPv(model.getPv());
    topicDetail.setCommentAmount(model.getCommentAmount());
    topicDetail.setWowAmount(model.getWowAmount());

    topicDetail.setStatus(model.getServerStatus());
    if (TextUtils.equals(topicDetail.getHost().getId(), model.getHost().getId())) {
      topicDetail.getHost().setWowAmount(model.getHost().getWowAmount());
      topicDetail.getHost().setCommentAmount(model.getHost().getCommentAmount());
    }
    for (int i = 0; i < model.getGuests().size(); i++) {
      OPUserModel speaker = topicDetail.findSpeakerById(model.getGuests().get(i).getId());
      if (speaker != null) {
        speaker.setWowAmount(model.getGuests().get(i).getWowAmount());
        speaker.setCommentAmount(model.getGuests().get(i).getCommentAmount());
      }
    }
    topicDetail.setEvents(filterEvents(model.getEvents()));
  }

  /**
   * Reverses the given list in place, then replaces each author, and the author of any replied-to
   * comment or statement, with the role-tagged user from resolveUserRole.
   */
  final List<OPCommentModel> prepareComments(List<OPCommentModel> comments) {
    Collections.reverse(comments);
    for (int i = 0; i < comments.size(); i++) {
      OPCommentModel comment = comments.get(i);
      comment.setUser(resolveUserRole(comment.getUser(), topicDetail));
      if (comment.getReplyToComment() != null) {
        comment.getReplyToComment().setUser(resolveUserRole(comment.getReplyToComment().getUser(), topicDetail));
      }
      if (comment.getReplyToStatement() != null) {
        comment.getReplyToStatement().setUser(resolveUserRole(comment.getReplyToStatement().getUser(), topicDetail));
      }
    }
    return comments;
  }

  // Roles: 769 host, 770 speaker, 771 audience
  private OPUserModel resolveUserRole(OPUserModel user, OPTopicDetailModel detail) {
    // Without a topic detail the user is returned untouched and gets no role.
    if (detail == null) return user;
    // For a host or guest, the topic's own shared instance is returned with its role set on it, so
    // comments reuse that speaker's color and data; audience users keep their own object.
    if (detail.isHost(user.getId())) {
      user = detail.getHost();
      user.setRole(OPUserModel.ROLE_HOST);
    } else if(detail.isGuest(user.getId())) {
      user = detail.findSpeakerById(user.getId());
      user.setRole(OPUserModel.ROLE_GUEST);
    } else {
      user.setRole(OPUserModel.ROLE_SPECTATOR);
    }
    return user;
  }

  /**
   * Scans from the end and stops at the first host statement; any statement checked whose author
   * is no speaker makes this true.
   */
  final boolean containsAudienceOnly(List<OPStatementModel> statements) {
    boolean containsAudienceOnly = false;
    boolean hasSpeaker = false;
    for (int i = statements.size() - 1; i >= 0; i--) {
      OPStatementModel statement = statements.get(i);
      // A host statement ends the scan, so only statements after the last host statement are
      // checked. Authors [guest, audience, host] give false because the host is met first; [host,
      // audience] give true.
      if (TextUtils.equals(statement.getUser().getId(), topicDetail.getHost().getId())) break;
      hasSpeaker = false;
      for (int j = 0; j < topicDetail.getGuests().size(); j++) {
        if (TextUtils.equals(statement.getUser().getId(), topicDetail.getGuests().get(j).getId()) ||
            TextUtils.equals(statement.getUser().getId(), topicDetail.getHost().getId())) {
          hasSpeaker = true;
        }
      }
      if (!hasSpeaker) {
        containsAudienceOnly = true;
        break;
      }
    }
    return containsAudienceOnly;
  }

  /**
   * Returns the index just before the first statement at or after the time saved for this topic in
   * OPTopicSession, clamped to 0; it is 0 when nothing is saved or no statement is that late.
   * Times [10, 20, 30] with a saved 25 give index 1.
   */
  final int findResumeIndex(List<OPStatementModel> statements) {
    if (!OPTopicSession.hasTopicCreatedAt(topicDetail.getId())) return 0;
    long startPoint = OPTopicSession.getTopicCreatedAt(topicDetail.getId());
    for (int i = 0; i < statements.size(); i++) {
      if (statements.get(i).getCreatedAt() >= startPoint) return i-1 < 0 ? 0 : i-1;
    }
    return 0;
  }

  /**
   * Null content falls back to 3000, which is more than the 2000 given to text of 10 characters or
   * fewer; a 60-character statement falls in the over-50 band and gets 8000.
   */
  private int estimateDuration(OPStatementModel statement) {
    int duration = 3000;
    if (statement.getContent() != null) {
      int contentLength = statement.getContent().length();
      if (contentLength > 100) {
        duration = 10000;
      } else if(contentLength > 50) {
        duration = 8000;
      } else if(contentLength > 20) {
        duration = 5000;
      } else if(contentLength > 10) {
        duration = 3500;
      } else {
        duration = 2000;
      }
    }
    return duration;
  }

}
