/*
 * Shows a list of instructions before the health card renewal and then moves to the next step
 * chosen by a mode number. The presenter is built in the constructor. onActivityCreated reads the
 * mode, styles the toolbar and asks the presenter to load the items. The presenter hands them back
 * through setInstructionItems, which moves to the UI thread and inflates one row per item, with an
 * optional icon, an optional title and up to two bold phrases. proceedClicked routes mode 2 to the
 * option selection step and mode 1 to profile confirmation.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.model.DriveTestInstructionItem;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.PSRenewHCInstructionsPresenter;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

public class PSRenewHCInstructionsFragment extends ToolBarFragment {


    /**
     * Created in the constructor so it exists before any lifecycle call. It is released in
     * onDestroy.
     */
    PSRenewHCInstructionsPresenter presenter;
    List<DriveTestInstructionItem> instructionItems = new ArrayList<>();
    /**
     * Stays 0 when no arguments are set, and then proceedClicked matches neither branch and does
     * nothing.
     */
    private int mode;

    @BindView(R.id.itemsLayout)
    LinearLayout itemsLayout;
    @BindView(R.id.titleText)
    TextView titleText;

    public PSRenewHCInstructionsFragment() {
        presenter = new PSRenewHCInstructionsPresenter(this);

    }

    private void setupToolBar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(R.string.instruction);
    }

    private void loadInstructions() {
        presenter.loadInstructions();
    }

    public static PSRenewHCInstructionsFragment newInstance(int mode, String param2) {
        PSRenewHCInstructionsFragment fragment = new PSRenewHCInstructionsFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onActivityCreated, or the mode falls back to 0.
        args.putInt("MODE_PARAM", mode);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * May be called off the main thread, so only the list reference is swapped here and all view
     * work is posted to the UI thread.
     */
    public void setInstructionItems(List<DriveTestInstructionItem> instructionItems) {
        this.instructionItems = instructionItems;

        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                populateItems();
            }
        });
    }

    private void populateItems() {
        // itemsLayout is not cleared first, so each call appends another full set of rows after
        // any already shown.
        for (int i = 0; i < instructionItems.size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.list_item_drive_test_instruction, null, false);
            DriveTestInstructionItem item = instructionItems.get(i);
            ImageView icon =  view.findViewById(butterknife.R.id.icon);
            TextView title =  view.findViewById(R.id.title);
            TextView description = view.findViewById(R.id.description);
            // An image id of 0 means no icon, and GONE removes its space from the row. A null
            // title is handled the same way.
            if (item.getImageID() != 0) {
                icon.setImageResource(item.getImageID());
            } else {
                icon.setVisibility(View.GONE);
            }
            if (item.getTitle() != null) {
                title.setText(item.getTitle());
            } else {
                title.setVisibility(View.GONE);
            }
            description.setText(item.getDescription());

            // Bolding runs only when the first bold phrase is set, but the second is then used as
            // well. Both must be non-null and appear in the description. Otherwise indexOf returns
            // -1 and setSpan rejects the range. For example, with "Bring ID and photo" and bold
            // phrase "ID", indexOf gives 6 and the end is 6 + 2 = 8.
            if (item.getTextBoldOne() != null) {
                SpannableString spannableString=new SpannableString(item.getDescription());
                int startStyle_0 = item.getDescription().indexOf(item.getTextBoldOne());
                int endStyle_0 = item.getDescription().indexOf(item.getTextBoldOne()) + item.getTextBoldOne().length();
                int startStyle_1 = item.getDescription().indexOf(item.getTextBoldTwo());
                int endStyle_1 = item.getDescription().indexOf(item.getTextBoldTwo()) + item.getTextBoldTwo().length();

                // The bold font is loaded from the app assets for every bolded item. The same
                // typeface instance is then shared by both spans.
                Typeface boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Dubai-Bold.ttf");
                // EXCLUSIVE_INCLUSIVE makes text inserted at the span's end join the span, while
                // text inserted at its start does not.
                spannableString.setSpan(new TypefaceSpan(boldTypeface), startStyle_0, endStyle_0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new TypefaceSpan(boldTypeface), startStyle_1, endStyle_1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                description.setText(spannableString);
            }

            itemsLayout.addView(view);
        }
    }

    //region Fragment Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.view_renew_hc_instructions_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            mode = getArguments().getInt("MODE_PARAM");
        }

        setupToolBar();
        loadInstructions();
    }
    //endregion

    @OnClick
    void proceedClicked() {
        // Only modes 2 and 1 lead anywhere. Any other value leaves the user on this screen.
        if (mode == 2)
            DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.child_view, PSRenewHCSelectOptionFragment.Companion.newInstance(2, ""));
        else if (mode == 1)
            DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.child_view, PSRenewHCProfileConfirmationFragment.newInstance(1, ""));
    }

    /**
     * Extends MetricAffectingSpan so the typeface is applied when text is measured as well as when
     * it is drawn. This keeps line widths consistent with the wider bold glyphs.
     */
    public static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;
        /**
         * Creates a span that draws its text with the given {@link Typeface}.
         */
        public TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyTypeface(ds, typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyTypeface(paint, typeface);
        }

        private static void applyTypeface(Paint paint, Typeface tf) {
            paint.setTypeface(tf);
        }
    }
}
