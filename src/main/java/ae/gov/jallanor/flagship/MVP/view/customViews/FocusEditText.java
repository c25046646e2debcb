/*
 * EditText that installs an empty focus-change listener from both constructors, so focus changes
 * behave as in the base class. Any later setOnFocusChangeListener call replaces this listener.
 */
package ae.gov.jallanor.flagship.MVP.view.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class FocusEditText extends AppCompatEditText {
    public FocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFocusListener();
    }

    public FocusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupFocusListener();
    }

    private void setupFocusListener() {
        this.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }
}
