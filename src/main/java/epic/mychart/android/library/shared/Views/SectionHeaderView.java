/*
 * Shows a themed header with a title and an optional info icon, kept up to date by binding to a
 * section header view model. setViewModel keeps the model in organizationInfo and drops any
 * earlier bindings on this view. It then binds the title text and the icon's visibility. While the
 * icon is shown, a tap anywhere on the header calls showOrganizationInfo. That method opens a
 * dialog only when the model has info content with non-blank text and the view sits in a
 * FragmentActivity; otherwise it does nothing.
 */
package epic.mychart.android.library.shared.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.observable.ObserverRegistry;
import com.brivitra.patientengagement.core.observable.ValueChangeHandler;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.ViewModels.AppointmentListItemViewModel;
import epic.mychart.android.library.appointments.Views.VisitGuideItemContract;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.dialogs.OrganizationInfoDialog;
import epic.mychart.android.library.common.viewmodels.SectionHeaderViewModel;
import epic.mychart.android.library.utilities.AccountColors;

/**
 * A view for displaying headers in general card view lists.
 */
public class SectionHeaderView extends FrameLayout implements VisitGuideItemContract {

    private TextView titleView;
    private ImageView iconView;
    /**
     * Holds the last SectionHeaderViewModel accepted by setViewModel; it stays null until one is
     * bound, which makes showOrganizationInfo return early.
     */
    private SectionHeaderViewModel organizationInfo;

    public SectionHeaderView(Context context) {
        super(context);
        initView();
    }

    public SectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SectionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with a null root ignores the layout root's own layout_ params, so the width
        // and height are given explicitly when adding it.
        View v = FrameLayout.inflate(getContext(), R.layout.wp_section_header, null);
        addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView = (TextView) v.findViewById(R.id.wp_section_header_title);
        iconView = (ImageView) v.findViewById(R.id.wp_section_header_icon);

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            // The icon and title use the header text colour, and the background uses the theme's
            // background colour. Without a theme, all keep their layout defaults.
            iconView.setColorFilter(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
            AccountColors.applyHeaderTextColor(titleView);
            setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        // Forces right-to-left text only when the resource flag says so; otherwise the title keeps
        // its default direction.
        if (getContext().getResources().getBoolean(R.bool.wp_is_right_to_left))
        {
            titleView.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }

    public void showOrganizationInfo() {
        if (organizationInfo == null) { return; }
        SectionHeaderViewModel.InfoContent extraContent = organizationInfo.getInfoContent();
        if (extraContent == null) { return; }
        Context context = getContext();
        // The dialog is shown through the support fragment manager, so other context types are
        // skipped.
        if (!(context instanceof FragmentActivity)) { return; }
        final String verbiage = extraContent.getText(context);
        if (StringUtils.isBlankText(verbiage)) { return; }
        // The dialog gets the content's title and the text already checked above.
        OrganizationInfoDialog ouPopup = OrganizationInfoDialog.newInstance(extraContent.getTitle(), verbiage);
        ouPopup.show(((FragmentActivity) context).getSupportFragmentManager(), "OrganizationInfoPopup");
    }

    @Override
    public void setViewModel(AppointmentListItemViewModel viewModel) {
        // Models of any other type are ignored, and the bindings from the previous model stay in
        // place.
        if (!(viewModel instanceof SectionHeaderViewModel)) { return; }
        final SectionHeaderViewModel vm = (SectionHeaderViewModel) viewModel;

        organizationInfo = vm;

        // Clears earlier bindings on this view so a model bound before stops changing the title
        // and icon once a new one is set.
        ObserverRegistry.unregisterAll(this);

        vm.getTitle().bind(this, new ValueChangeHandler<SectionHeaderView, AppointmentTextProvider>() {
            @Override
            public void onValueChanged(SectionHeaderView view, AppointmentTextProvider oldValue, AppointmentTextProvider newValue) {
                // A null text provider clears the title rather than leaving the old text.
                String text = newValue != null ? newValue.getText(view.getContext()) : null;
                view.titleView.setText(text);
            }
        });

        vm.getShowInfoIcon().bind(this, new ValueChangeHandler<SectionHeaderView, Boolean>() {
            @Override
            public void onValueChanged(SectionHeaderView view, Boolean oldValue, Boolean newValue) {
                // A null value is treated as false, which hides the icon.
                Boolean showInfoIcon = false;
                if (newValue != null) {
                    showInfoIcon = newValue;
                }

                view.iconView.setVisibility(showInfoIcon ? View.VISIBLE : View.GONE);

                if (showInfoIcon) {
                    // The listener is set on the whole header, not only on the icon.
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (view.organizationInfo == null) { return; }
                            view.showOrganizationInfo();
                        }
                    });
                } else {
                    // setOnClickListener(null) does not reset clickability, so setClickable(false)
                    // is needed to stop the header reacting to taps.
                    view.setOnClickListener(null);
                    view.setClickable(false);
                }
            }
        });
    }

}
