/*
 * Common screen contract the other view interfaces extend: loading indicators, errors, toasts,
 * closing, Context access, and starting activities by class with an optional Bundle.
 */
package com.eldatia.open.presentation.view;

import android.content.Context;
import android.os.Bundle;

import com.eldatia.open.network.component.OPError;

public interface OPIBaseView {

    void showFullScreenLoading();

    void showLoading();

    void dismissLoading();

    void showLoading(String message);

    void onError(OPError err);

    void showToast(String message);

    void finishView();

    Context getContext();

    void startActivity(Class<?> cls);

    void startActivity(Class<?> cls, Bundle bundle);

}
