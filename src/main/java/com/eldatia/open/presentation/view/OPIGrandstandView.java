package com.eldatia.open.presentation.view;

import java.util.List;

/**
 * View with mixed item types, so items are untyped Objects; appendItems inserts at a position.
 */
public interface OPIGrandstandView extends OPIBaseView {

    void showItems(List<Object> items);

    void appendItems(List<Object> items, int position);

    void hideEmptyState();

    void showEmptyState();

    void showRefreshDone();
}
