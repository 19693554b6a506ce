/*
 * Search screen contract with separate user and topic results, each shown fresh or extended with
 * more, plus showing and hiding an empty-result state.
 */
package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPBaseTopicModel;
import com.eldatia.open.data.model.OPUserModel;

import java.util.List;

public interface OPISearchView extends OPIBaseView {

    void showUsers(List<OPUserModel> users);

    void showMoreUsers(List<OPUserModel> users);

    void showTopics(List<OPBaseTopicModel> topics);

    void showMoreTopics(List<OPBaseTopicModel> topics);

    void showEmptyResult();

    void hideEmptyResult();
}
