/*
 * Shows a dialog that lists the organizations a user's data comes from, one row per
 * PEOrganizationInfo with a logo and name text. The factory methods pack the list and the display
 * flags into the arguments bundle, onCreate reads them back into fields, and onCreateDialog builds
 * the rows from those fields, so the fields only hold values after onCreate. In dedup mode a row's
 * text reports how fresh the data is; otherwise each row shows a warning badge and, depending on
 * link status and showErrorText, an error message. Logos load asynchronously and replace the
 * layout's default image when they arrive.
 */
package com.brivitra.patientengagement.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.callbacks.ImageLoadListener;
import com.brivitra.patientengagement.core.callbacks.ImageLoader;
import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.utilities.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class H2GDataSourceFragment extends DialogFragment {

    /**
     * These bundle keys are shared by newInstanceWithOptions and onCreate, which must use the same
     * key for each value.
     */
    private static final String ARG_ORGINFO = "ARG_ORGINFO";
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_DEDUP_DATA_SOURCE = "ARG_DEDUP_DATA_SOURCE";
    private static final String ARG_SHOULD_SHOW_UPTODATE_STRING = "ARG_SHOULD_SHOW_UPTODATE_STRING";
    private static final String ARG_SHOULD_SHOW_ORG_ERROR_TEXT = "ARG_SHOULD_SHOW_ORG_ERROR_TEXT";

    private List<PEOrganizationInfo> organizations;
    private String title;
    private boolean dedupDataSource;
    private boolean showUpToDateText;
    private boolean showErrorText;

    public H2GDataSourceFragment() {
    }

    /**
     * Creates and returns a new {@link H2GDataSourceFragment} with the specified arguments. Should be used instead of
     * the default constructor.
     */
    public static H2GDataSourceFragment newInstance(List<PEOrganizationInfo> orgInfoList, String title, boolean dedupDataSource) {
        // Both the up-to-date text and the organization error text default to shown along this
        // chain.
        return newInstanceWithUpToDate(orgInfoList, title, dedupDataSource, true);
    }

    /**
     * Creates and returns a new {@link H2GDataSourceFragment} with the specified arguments. Should be used instead of
     * the default constructor.
     */
    public static H2GDataSourceFragment newInstanceWithUpToDate(List<PEOrganizationInfo> orgInfoList, String title, boolean dedupDataSource, boolean showUpToDateText) {
        return newInstanceWithOptions(orgInfoList, title, dedupDataSource, showUpToDateText, true);
    }

    /**
     * Creates and returns a new {@link H2GDataSourceFragment} with the specified arguments. Should be used instead of
     * the default constructor.
     */
    public static H2GDataSourceFragment newInstanceWithOptions(List<PEOrganizationInfo> orgInfoList, String title, boolean dedupDataSource,
                                                               boolean showUpToDateText, boolean showOrgErrorText) {
        H2GDataSourceFragment fragment = new H2GDataSourceFragment();
        Bundle args = new Bundle();
        // The list must be an ArrayList; any other List implementation fails this cast.
        args.putParcelableArrayList(ARG_ORGINFO, (ArrayList<? extends Parcelable>) orgInfoList);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_DEDUP_DATA_SOURCE, dedupDataSource);
        args.putBoolean(ARG_SHOULD_SHOW_UPTODATE_STRING, showUpToDateText);
        args.putBoolean(ARG_SHOULD_SHOW_ORG_ERROR_TEXT, showOrgErrorText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The root is null because the layout is handed to the AlertDialog builder rather than
        // attached to a parent here.
        View layout = requireActivity().getLayoutInflater().inflate(R.layout.wp_h2g_datasource_fragment, null);

        TextView titleText = layout.findViewById(R.id.wp_community_datasource_title);
        titleText.setText(title);

        LinearLayout root = layout.findViewById(R.id.wp_community_datasource_listroot);
        //add a view for each organization
        for (final PEOrganizationInfo orgInfo : organizations) {
            // Inflated against root to get its layout params but not attached yet; it is added at
            // the end of this loop body.
            LinearLayout baseItemView = (LinearLayout) requireActivity().getLayoutInflater().inflate(R.layout.wp_h2g_datasource_item, root, false);
            final ImageView logoView = baseItemView.findViewById(R.id.wp_community_datasource_logo);
            loadOrganizationLogo(orgInfo, logoView);

            TextView name = baseItemView.findViewById(R.id.wp_community_datasource_name);
            String organizationName = orgInfo.getOrganizationName();
            Date lastRefreshDate = orgInfo.getLastRefreshDate();
            // In dedup mode the second line reports freshness. Example: a Dxr link with a refresh
            // date shows the date in long-month format; a Dxr link without one shows the
            // out-of-date text; any other link type shows the up-to-date text, or an empty line
            // when showUpToDateText is false.
            if (dedupDataSource) {
                String nameDestext = organizationName
                        + "\n"
                        //for Dxr links show the last refresh date, or out-of-date when the refresh date is null
                        + (orgInfo.getOrganizationLinkType() == PEOrganizationInfo.OrganizationLinkType.Dxr.getValue()
                        ? (lastRefreshDate != null ? getString(R.string.wp_community_organization_last_refresh_date,
                        DateUtil.formatDate(lastRefreshDate, DateUtil.DateFormatStyle.LONG_MONTH_DATE_YEAR))
                        : getString(R.string.wp_community_organization_out_of_date_missing)) : (
                        showUpToDateText ? getString(R.string.wp_community_organization_up_to_date) : ""));
                name.setText(nameDestext);
            } else {
                ImageView errorImageView = baseItemView.findViewById(R.id.wp_community_datasource_error_indicator);
                int errorImageResource = R.drawable.yield_yellow;

                // The raw link status is compared with the enum's value, so status 1000 selects
                // the inactive-account message and the broken-link badge; every other status keeps
                // the yellow yield icon.
                if (orgInfo.getLinkStatus() == CommunityLinkStatus.MissingDataDueToInactiveAccount.getValue()) {
                    organizationName = getString(R.string.wp_community_inactive_account_error, organizationName);
                    errorImageResource = R.drawable.wp_brokenlink_badge;
                } else {
                    // The generic connection error wraps the name only when showErrorText is set;
                    // the badge is shown either way.
                    if (showErrorText) {
                        organizationName = getString(R.string.wp_community_generic_connection_error, organizationName);
                    }
                    // Pins the badge to the top of the logo instead of its bottom; the
                    // inactive-account case keeps the layout's own placement.
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)errorImageView.getLayoutParams();
                    relativeParams.addRule(RelativeLayout.ALIGN_TOP, R.id.wp_community_datasource_logo);
                    relativeParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                    errorImageView.setLayoutParams(relativeParams);
                }
                errorImageView.setImageResource(errorImageResource);
                errorImageView.setVisibility(View.VISIBLE);
                name.setText(organizationName);
            }
            root.addView(baseItemView);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // The only button just closes the dialog.
        builder.setPositiveButton(R.string.wp_generic_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setView(layout);
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default and organizations stays null, so
        // instances are meant to come from the factory methods.
        Bundle argBundle = getArguments();
        if (argBundle != null) {
            organizations = argBundle.getParcelableArrayList(ARG_ORGINFO);
            title = argBundle.getString(ARG_TITLE);
            dedupDataSource = argBundle.getBoolean(ARG_DEDUP_DATA_SOURCE);
            showUpToDateText = argBundle.getBoolean(ARG_SHOULD_SHOW_UPTODATE_STRING);
            showErrorText = argBundle.getBoolean(ARG_SHOULD_SHOW_ORG_ERROR_TEXT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void loadOrganizationLogo(PEOrganizationInfo orgInfo, final ImageView logoView) {
        // The same placeholder color is passed twice to the InitialsDrawable below.
        final int placeholderColor = getContext().getResources().getColor(R.color.wp_portrait_default_background);
        ImageLoader.load(getContext(), orgInfo, new ImageLoadListener() {
            @Override
            public void onImageLoaded(BitmapDrawable image, ImageSource key) {
                InitialsDrawable drawable = new InitialsDrawable(getContext(),
                        image.getBitmap(), ' ',
                        placeholderColor, placeholderColor, 1f);
                logoView.setImageDrawable(drawable);
            }

            @Override
            public void onImageFailed(ImageSource key) {
            }
        });
    }

    /**
     * Numeric link statuses as returned by getLinkStatus; this class checks only
     * MissingDataDueToInactiveAccount.
     */
    private enum CommunityLinkStatus {
        Blank(0),
        Success(1),
        SessionTokenRequested(2),
        SessionTokenObtained(3),
        SessionTokenFailed(4),
        TicketObtained(5),
        TicketFailed(6),
        DataRequestFailed(7),
        MissingDataDueToInactiveAccount(1000);

        private int _value;

        CommunityLinkStatus(int value) { _value = value; }

        /**
         * Does a linear search over the constants; an unknown value maps to Blank instead of null.
         */
        public static CommunityLinkStatus getEnum(int value) {
            for (CommunityLinkStatus status : CommunityLinkStatus.values())
            {
                if (status._value == value) return status;
            }
            return Blank;
        }

        public int getValue() { return _value; }
    }
}
