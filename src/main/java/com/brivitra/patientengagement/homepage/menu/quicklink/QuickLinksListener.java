package com.brivitra.patientengagement.homepage.menu.quicklink;

import com.brivitra.patientengagement.homepage.HomePageActionListener;

/**
 * What the quick link cards ask of the home page: open a tapped quick link (from
 * HomePageActionListener), move the feed under the cards, and hide or show the feed while the
 * cards animate.
 */
public interface QuickLinksListener extends HomePageActionListener {
    void setFeedOffset(float offset);

    void hideFeed();

    void showFeed();
}
