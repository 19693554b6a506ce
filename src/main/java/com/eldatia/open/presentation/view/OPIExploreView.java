/*
 * Screen contract listing programs, with separate calls for a first list and for appended ones.
 */
package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPProgramModel;

import java.util.List;

public interface OPIExploreView extends OPIBaseView {
    void showPrograms(List<OPProgramModel> programs);
    void appendPrograms(List<OPProgramModel> programs);
}
