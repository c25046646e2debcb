package epic.mychart.android.library.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that can look disabled while still taking clicks (so the screen can explain why the
 * action is not available yet).
 */
public class CustomButton extends AppCompatButton {

    private boolean pseudoEnabled = true;

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Makes the button look enabled or disabled (it stays clickable).
     */
    public void setPseudoEnabled(boolean enabled) {
        pseudoEnabled = enabled;
        setAlpha(enabled ? 1f : 0.4f);
    }

    public boolean isPseudoEnabled() {
        return pseudoEnabled;
    }
}
