/*
 * Screen contract for a paged guide: advance a page, or finish.
 */
package com.eldatia.open.presentation.view;

public interface OPIGuideView extends OPIBaseView {

    void nextPage();

    void finishGuide();
}
