/*
 * Screen contract for recruit items, with separate calls for a first list and appended ones.
 */
package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPRecruitModel;

import java.util.List;

public interface OPIRecruitView extends OPIBaseView {

    void showRecruits(List<OPRecruitModel> recruits);

    void appendRecruits(List<OPRecruitModel> recruits);

}
