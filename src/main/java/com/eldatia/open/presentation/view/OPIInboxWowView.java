/*
 * Screen contract for wow items, shown as a first list or appended.
 */
package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPWowModel;

import java.util.List;

public interface OPIInboxWowView extends OPIBaseView {
    void showWows(List<OPWowModel> wows);
    void appendWows(List<OPWowModel> wows);
}
