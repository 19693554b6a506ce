package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPTopicDetailModel;

/**
 * View for topic settings, told when guests are removed or the topic deleted.
 */
public interface OPITopicSettingView extends OPIBaseView {

    void showTopic(OPTopicDetailModel topic);

    void showGuestsRemoved();

    void showTopicClosed();
}
