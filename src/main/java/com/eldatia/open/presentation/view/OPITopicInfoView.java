/*
 * Screen contract whose only extra operation asks it to refresh the shown information.
 */
package com.eldatia.open.presentation.view;

public interface OPITopicInfoView extends OPIBaseView {

    void refreshInfo();
}
