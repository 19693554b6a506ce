/*
 * Adds nothing to OPIBaseView, so implementers supply only the base screen operations.
 */
package com.eldatia.open.presentation.view;

public interface OPIConversationView extends OPIBaseView {
}
