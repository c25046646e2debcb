/*
 * Turns each allergy into a row of the health summary list: the allergen as title, the joined
 * reactions as noted text, and its source organization or organization count as subtitle. The base
 * adapter calls these hooks for each row.
 */
package epic.mychart.android.library.healthsummary;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.component.NavigationController;

import epic.mychart.android.library.R;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;

import java.util.List;

/**
 * The rows of the allergies page: the allergen, and the reactions it causes.
 */
public class AllergyAdapter extends HealthSummaryAdapter<Allergy>
{
    public AllergyAdapter(Context context, List<Allergy> data)
    {
        super(context, data);
    }

    @Override
    protected String getTitle(Allergy value)
    {
        return value.getName();
    }

    /**
     * The reactions, joined with commas; empty when none are recorded.
     */
    @Override
    protected String getNotedText(Allergy value)
    {
        List<String> reactions = value.getReactions();
        if (reactions == null || reactions.isEmpty())
        {
            return "";
        }
        // For reactions "Hives" and "Rash" the label gets "Hives, Rash".
        return context.getString(R.string.wp_allergies_reactions_label, android.text.TextUtils.join(", ", reactions));
    }

    @Override
    protected String getSubtitle(Allergy value)
    {
        // This code expects getOrgInfo to return a list, never null, since size and isEmpty are
        // called on it directly.
        if (value.getOrgInfo().size() == 1)
        {
            return value.getOrgInfo().get(0).getName();
        }
        // With more than one organization the count is put into the text, so three organizations
        // give "3". An allergy with no organizations also takes this branch and shows "0".
        return String.format(context.getString(R.string.wp_community_datasource_multiple_organization), String.valueOf(value.getOrgInfo().size()));
    }

    @Override
    protected List<OrganizationInfo> getOrganizations(Allergy value)
    {
        return value.getOrgInfo();
    }

    @Override
    protected boolean isExternal(Allergy value)
    {
        // An allergy counts as external only when some organization is recorded and it is not the
        // primary record.
        return !value.getOrgInfo().isEmpty() && !value.isPrimary();
    }

    @Override
    protected void bindActions(Allergy value, HealthSummaryViewHolder holder)
    {
        // Inline education is bound only when the context is both a NavigationController and a
        // FragmentActivity; any other context leaves the row without it.
        if (getContext() instanceof NavigationController && getContext() instanceof FragmentActivity)
        {
            holder.bindInlineEducation(value.getInlineEducation(), getPatientContext(), (NavigationController) getContext(), (FragmentActivity) getContext());
        }
    }
}
