/*
 * Builds, on demand, a vertical card of text lines for one provider: name, specialty, department
 * and, when asked, phone. getView makes the card once and then returns the same View, so showPhone
 * and clickable are fixed at construction. Blank values add no line, so a card can have fewer than
 * four rows.
 */
package epic.mychart.android.library.springboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import epic.mychart.android.library.sharedmodel.Provider;

/**
 * A small card that shows one provider (name, specialty, department) where a component asks for
 * a provider reference view, e.g. in the care team.
 */
public class ProviderSpringboardView {

    private final Context context;
    private final Provider provider;
    private final boolean showPhone;
    private final boolean clickable;
    private View view;

    public ProviderSpringboardView(@NonNull Context context, @NonNull Provider provider, boolean showPhone, boolean clickable) {
        this.context = context;
        this.provider = provider;
        this.showPhone = showPhone;
        this.clickable = clickable;
    }

    public Provider getProvider() {
        return provider;
    }

    /**
     * The card, made on the first call.
     */
    public View getView() {
        // Cached after the first call, so every caller gets the same View, which Android lets sit
        // in only one parent at a time.
        if (view == null) {
            view = createView();
        }
        return view;
    }

    private View createView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Eight dp are converted to pixels by screen density; at density 2.0 this gives 16 px on
        // each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);

        addLine(layout, provider.getName(), 16);
        CharSequence specialty = provider.getSpecialtyDisplayName();
        // The specialty may be null, so it is checked before toString; addLine then skips it if
        // empty.
        if (specialty != null) {
            addLine(layout, specialty.toString(), 14);
        }
        addLine(layout, provider.getDepartmentDisplayName(), 14);
        if (showPhone) {
            addLine(layout, provider.getPhone(), 14);
        }
        layout.setClickable(clickable);
        return layout;
    }

    private void addLine(LinearLayout layout, String text, int sizeSp) {
        // Null or empty text adds no view; a provider without a phone gets no phone line even when
        // showPhone is set.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = new TextView(context);
        // Sizes are in sp, so they follow the user's font scale: 16 for the name, 14 for the other
        // lines.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setText(text);
        layout.addView(textView);
    }
}
