/*
 * Builds a centered vertical column with a spinning progress indicator above the connecting label.
 * It holds no state and sets no listeners of its own.
 */
package epic.mychart.android.library.appointments.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import epic.mychart.android.library.R;

/**
 * The overlay shown while a video visit connects; a tap on it offers to stop connecting.
 */
public class VideoConnectingView extends LinearLayout {

    /**
     * The shorter constructors chain down to the three-argument one, passing null attributes and a
     * 0 style, so every path builds the same children.
     */
    public VideoConnectingView(Context context) {
        this(context, null);
    }

    public VideoConnectingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoConnectingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView label = new TextView(context);
        label.setText(R.string.wp_appointments_video_connecting);
        addView(label);
    }
}
