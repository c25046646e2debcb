package epic.mychart.android.library.springboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import epic.mychart.android.library.api.patient.IWPPatient;

/**
 * A feature that can be shown with a name and an icon and launched with an intent.
 */
public interface LaunchableFeature {

    String getName();

    Drawable getIcon(Context context);

    String getImageUrl();

    Intent createLaunchIntent(Context context);

    boolean isVisibleToPatient(IWPPatient patient);
}
