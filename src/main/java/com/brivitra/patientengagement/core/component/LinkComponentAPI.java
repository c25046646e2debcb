/*
 * Builds URLs from a path plus a parameter map, turns a source string into an Intent, and opens a
 * URL for a Person together with an h2gOrgId string.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.Person;

import java.util.HashMap;

public interface LinkComponentAPI extends ComponentAPI {
    String buildLinkUrl(String path, HashMap<String, String> parameters);

    void clearLinkCache();

    String getBaseUrl();

    Intent getLinkIntent(String source, Context ctx);

    void openLink(Context ctx, Person person, String linkUrl, String h2gOrgId);
}
