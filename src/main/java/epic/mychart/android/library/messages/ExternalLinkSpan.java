/*
 * Makes a span of text clickable so that a tap opens its URL through a view intent built by
 * UriIntentFactory.
 */
package epic.mychart.android.library.messages;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.brivitra.patientengagement.core.utilities.UriIntentFactory;

import epic.mychart.android.library.R;

public class ExternalLinkSpan extends ClickableSpan {
    private final String url;

    ExternalLinkSpan(String theUrl) {
        super();
        url = theUrl;
    }

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        Intent intent = UriIntentFactory.createViewIntent(url);
        // Any failure to start the activity, such as no installed app able to handle the URL, is
        // caught and shown as a short toast instead of crashing the click.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.wp_browserspan_cannotlaunch, Toast.LENGTH_SHORT).show();
        }
    }
}
