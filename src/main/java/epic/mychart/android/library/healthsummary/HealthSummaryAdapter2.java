/*
 * Maps a mixed list of health summary items to three row kinds: immunizations (view type 0),
 * screenings (1), and a notice row (2) for null entries or any other item. Immunization rows use
 * the superclass's holder and get the name, the joined dates, a badge icon, the external source
 * details and, when the context allows, inline education. Screening rows are inflated from their
 * own layout and filled by ScreeningViewHolder. getItemViewType and onCreateViewHolder must agree
 * on these numbers, because onBindViewHolder casts type 1 holders to ScreeningViewHolder.
 */
package epic.mychart.android.library.healthsummary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.brivitra.patientengagement.core.component.NavigationController;

import epic.mychart.android.library.R;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.utilities.DateUtil;

import java.util.List;

/**
 * An adapter for a list of immunizations and screenings.
 */

public class HealthSummaryAdapter2 extends HealthSummaryAdapter<HealthSummaryItem> {
    public HealthSummaryAdapter2(Context context, List<HealthSummaryItem> items) {
        super(context, items);
    }

    /**
     * Return the dates for the specified HealthSummaryItem.
     *
     * @param item The HealthSummaryItem containing the dates info.
     *
     * @return A string representing the dates of the item.
     */
    @Override
    protected String getNotedText(HealthSummaryItem item) {
        // The noted text is the same joined date string that onBindViewHolder shows as the
        // immunization subtitle.
        return getDatesText(item);
    }

    /**
     * Formats each date with DateUtil and joins them with the primary list separator from
     * CustomStrings, so dates a, b, c give a, sep, b, sep, c. Non-immunization items and an empty
     * date list give "".
     */
    protected String getDatesText(HealthSummaryItem item) {
        if (item != null && item instanceof Immunization) {
            Immunization immunization = (Immunization) item;
            if (immunization.getDates().size() > 0) {
                StringBuilder datesText = new StringBuilder();
                // The first date is appended before the loop so a separator only goes between
                // entries, never before the first or after the last.
                datesText.append(DateUtil.formatDate(context, immunization.getDates().get(0)));
                for (int i = 1; i < immunization.getDates().size(); i++) {
                    datesText.append(CustomStrings.getString(context, CustomStrings.StringType.LIST_SEPARATOR_PRIMARY));
                    datesText.append(DateUtil.formatDate(context, immunization.getDates().get(i)));
                }
                return datesText.toString();
            }
        }
        return "";
    }

    /**
     * Returns the title of the specified HealthSummaryItem.
     *
     * @param item The HealthSummaryItem with the title.
     *
     * @return The title of the HealthSummaryItem.
     */
    @Override
    protected String getTitle(final HealthSummaryItem item) {
        // Only immunizations carry a title here; screenings and notice items get "".
        if (item != null && item instanceof Immunization) {
            return ((Immunization)item).getName();
        } else {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        HealthSummaryItem item = items.get(position);
        // The default of 2 covers null entries and any item that is neither an Immunization nor a
        // Screening, such as the notice item the fragment appends.
        int viewType = 2;
        if (item != null) {
            if (item instanceof Immunization) {
                viewType = 0;
            } else if (item instanceof Screening) {
                viewType = 1;
            }
        }
        return viewType;
    }

    @Override
    public HealthSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
        case 0:
            // Immunization rows use the holder the superclass creates.
            return super.onCreateViewHolder(parent, viewType);
        case 1:
            View view = LayoutInflater.from(context).inflate(R.layout.wp_hsu_screening,
                    parent, false);
            return new ScreeningViewHolder(view);
        // Every type other than 0 or 1 gets the notice layout, which onBindViewHolder never fills.
        default:
            view = LayoutInflater.from(context).inflate(R.layout.wp_hsu_no_immunizations_notice,
                    parent, false);
            return new NoImmunizationsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(HealthSummaryViewHolder holder, int position) {
        HealthSummaryItem item = items.get(position);
        // Null entries keep the holder as created, with nothing bound.
        if (item == null) {
            return;
        }
        if (item instanceof Immunization) {
            Immunization imm = (Immunization)item;
            holder.setTitles(getTitle(imm), getDatesText(imm));
            holder.setHealthSummaryIcon(getBadgeCount(imm));
            holder.setExternalDataSource(getSubtitle(imm),
                    isExternal(imm), getOrganizations(imm),
                    getTitle(imm), context);

            // Inline education needs the context to be both a NavigationController and a
            // FragmentActivity. Otherwise bindInlineEducation is not called for this row.
            if (getContext() instanceof NavigationController &&
                    (getContext() instanceof FragmentActivity)) {
                holder.bindInlineEducation(imm.getInlineEducationUser(), getPatientContext(),
                        (NavigationController)getContext(), (FragmentActivity)getContext());
            }
        } else if (item instanceof Screening) {
            // This cast holds because view type 1 always produces a ScreeningViewHolder in
            // onCreateViewHolder.
            Screening screening = (Screening)item;
            ((ScreeningViewHolder)holder).bindScreening(screening, context);
        }
    }
}
