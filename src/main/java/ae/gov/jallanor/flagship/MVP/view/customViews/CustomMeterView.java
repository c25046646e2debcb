package ae.gov.jallanor.flagship.MVP.view.customViews;

import ae.gov.jallanor.flagship.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The diabetes-risk meter of the assessment result: a bar from 0 to 26 points, marked at the
 * range limits 0, 7, 12, 14, 20 and 26, filled up to the score, with a bubble above the fill that
 * prints the score. In Arabic the bar fills from the right.
 */
public class CustomMeterView extends LinearLayout {

    /** The highest score the bar shows; the clamped score never exceeds it. */
    public static final int MAX_SCORE = 26;

    RelativeLayout bubbleLayout;
    View fillView;
    TextView resultTextView;
    LinearLayout readingLayout;
    View line0View;
    View line7View;
    View line12View;
    View line14View;
    View line20View;
    View line26View;
    RelativeLayout line0Layout;
    RelativeLayout line12Layout;
    RelativeLayout line14Layout;
    RelativeLayout line20Layout;
    RelativeLayout line26Layout;
    LinearLayout holderLayout;

    public CustomMeterView(Context context) {
        super(context);
        init(context);
    }

    public CustomMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomMeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_custom_meter, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * Fills the bar up to clampedScore of MAX_SCORE and prints score in the bubble, which sits
     * over the end of the fill. language "ar" lays the bar out right to left.
     */
    public void updateMeter(int clampedScore, int score, String language) {
        setLayoutDirection("ar".equals(language) ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        if (resultTextView != null) {
            resultTextView.setText(String.valueOf(score));
        }
        final float fraction = Math.max(0, Math.min(MAX_SCORE, clampedScore)) / (float) MAX_SCORE;
        final View bar = holderLayout != null ? holderLayout : this;
        bar.post(new Runnable() {
            @Override
            public void run() {
                int width = (int) (bar.getWidth() * fraction);
                if (fillView != null) {
                    ViewGroup.LayoutParams params = fillView.getLayoutParams();
                    params.width = width;
                    fillView.setLayoutParams(params);
                }
                if (bubbleLayout != null) {
                    int bubbleWidth = bubbleLayout.getWidth();
                    bubbleLayout.setTranslationX(Math.max(0, width - bubbleWidth / 2f)
                            * (getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -1 : 1));
                }
            }
        });
    }
}
