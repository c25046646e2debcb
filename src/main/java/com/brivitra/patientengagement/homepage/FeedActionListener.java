/*
 * Callback for clicks on feed action buttons, handed both the provider that showed the button and
 * the chosen action.
 */
package com.brivitra.patientengagement.homepage;

import com.brivitra.patientengagement.homepage.itemfeed.views.FeedActionButtonsControl;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.Action;

public interface FeedActionListener {
    void onActionClicked(FeedActionButtonsControl.ActionProvider actionProvider, Action action);
}
