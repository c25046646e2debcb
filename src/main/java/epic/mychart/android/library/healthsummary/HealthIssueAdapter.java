/*
 * Supplies the health-issue text and actions that the shared HealthSummaryAdapter binds into each
 * cell. The title is the issue name and the noted line is a formatted date. The subtitle and
 * external flag come from the issue's organization list. When the hosting activity can both
 * navigate and host fragments, each cell also gets inline education for the issue's primary code.
 */
package epic.mychart.android.library.healthsummary;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.component.NavigationController;

import epic.mychart.android.library.R;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.DateUtil;

import java.util.List;

public class HealthIssueAdapter extends HealthSummaryAdapter<HealthIssue>
{
    public HealthIssueAdapter(Context context, List<HealthIssue> data)
    {
        super(context, data);
    }

    @Override
    protected String getSubtitle(HealthIssue value)
    {
        // Exactly one organization shows its name; any other count, zero included, fills the
        // plural string with the count, e.g. three organizations give the format filled with "3".
        if(value.getOrgInfo().size() == 1)
        {
            return value.getOrgInfo().get(0).getName();
        }
        else
        {
            return String.format(context.getString(R.string.wp_community_datasource_multiple_organization), String.valueOf(value.getOrgInfo().size()));
        }
    }

    @Override
    protected void bindActions(HealthIssue value, HealthSummaryViewHolder holder)
    {
        // Both checks are needed because the context is cast to each type when binding; other
        // hosts get no inline education.
        if(getContext() instanceof NavigationController && getContext() instanceof FragmentActivity)
        {
            //If we support inline education, select the primary coded information code, and try to bind it
            value.selectPrimaryCode();
            holder.bindInlineEducation(value.getInlineEducation(), getPatientContext(), (NavigationController) getContext(), (FragmentActivity) getContext());
        }
    }

    @Override
    protected List<OrganizationInfo> getOrganizations(HealthIssue value)
    {
        return value.getOrgInfo();
    }

    @Override
    protected boolean isExternal(HealthIssue value)
    {
        // External only when at least one organization is listed and the issue is not marked
        // primary.
        return !value.getOrgInfo().isEmpty() && !value.isPrimary();
    }

    @Override
    protected String getNotedText(HealthIssue value)
    {
        // Stays empty when the issue has no noted date.
        String dateText = "";

        if(value.getDateNoted() != null)
        {
            dateText = DateUtil.formatDate(context, value.getDateNoted());
            // The formatted date is placed into the noted label string.
            dateText = context.getResources().getString(R.string.wp_healthissues_notedlabel, dateText);
        }

        return dateText;
    }

    @Override
    protected String getTitle(HealthIssue value)
    {
        return value.getName();
    }
}
