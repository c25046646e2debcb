/*
 * Extends the feed action callbacks with quick link clicks and requests to open a link, each
 * carrying the context and the person concerned.
 */
package com.brivitra.patientengagement.homepage;

import android.content.Context;

import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.homepage.search.MenuFeature;

public interface HomePageActionListener extends FeedActionListener {
    void onQuickLinkClicked(Context context, Person person, MenuFeature item);
    void onLinkRequested(Context context, Person person, String url, String header);
}
