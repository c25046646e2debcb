package com.brivitra.patientengagement.homepage;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewHandler;

/**
 * The ShortcutWebViewListener determines what behavior we should have within
 * the WebViewFragment, specifically performing the necessary action triggered
 * by onFragmentResumed.
 */
public class ShortcutWebViewListener extends MyChartWebViewHandler {

    /**
     * When the personalization page resumes, the home page is refreshed so that shortcut changes
     * made there show up.
     */
    @Override
    public void onFragmentResumed(@NonNull MyChartWebViewFragment fragment) {
        super.onFragmentResumed(fragment);

        //Get our current HomePage component
        IHomePageComponentAPI component =
                ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage,
                        IHomePageComponentAPI.class);

        //Validate parameters before using them.
        Context context = fragment.getContext();
        // getContext() is null when the fragment is detached. The component is absent if the home
        // page is not registered.
        if (context != null && component != null) {
            //Force a reload of the menu
            component.refreshHomepage(context);
            //Invalidate the feed
            component.showHomepage(context);
        }
    }

}
