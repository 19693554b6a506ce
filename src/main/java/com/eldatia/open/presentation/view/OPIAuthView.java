/*
 * Sign-in screen contract: reports success or an OPError, and hides the form.
 */
package com.eldatia.open.presentation.view;

import com.eldatia.open.network.component.OPError;

public interface OPIAuthView extends OPIBaseView {

    void onAuthSuccess();

    void onAuthError(OPError err);

    void hideAuthForm();
}
