package com.eldatia.open.presentation.view;

import java.util.List;

/**
 * View with mixed item types, so items are untyped Objects; showItems also gets the comment count.
 */
public interface OPIGrandstandView extends OPIBaseView {

    void appendItems(List<Object> items);

    void showItems(List<Object> items, int commentAmount);

    void hideEmptyState();

    void showEmptyState();

    void showRefreshDone();
}
