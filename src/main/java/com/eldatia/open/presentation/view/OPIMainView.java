/*
 * Main screen contract whose extra operation selects a tab by position.
 */
package com.eldatia.open.presentation.view;

public interface OPIMainView extends OPIBaseView {

    void selectTab(int position);
}
