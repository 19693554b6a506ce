/*
 * Screen contract that lists applicant users and shows a text message.
 */
package com.eldatia.open.presentation.view;

import com.eldatia.open.data.model.OPUserModel;

import java.util.List;

public interface OPIApplyView extends OPIBaseView {

    void showApplicants(List<OPUserModel> applicants);

    void showMessage(String message);
}
