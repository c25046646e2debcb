/*
 * Declares a final holder for a static feed-action entry point that receives the listener, the
 * button provider that raised the action, and the action itself.
 */
package com.brivitra.patientengagement.homepage;

import com.brivitra.patientengagement.homepage.itemfeed.views.FeedActionButtonsControl;
import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.Action;

public final class FeedActionHelper {

    public static void onFeedAction(FeedActionListener actionListener,
                                    FeedActionButtonsControl.ActionProvider actionProvider,
                                    Action action) {
    }
}
