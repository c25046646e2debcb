/*
 * Base RecyclerView adapter for the health summary lists. It inflates one cell layout per row. For
 * each position, it asks subclass hooks for the title, noted text, badge count, subtitle, external
 * flag and organizations, then calls bindActions. Only getTitle and getNotedText must be
 * overridden; the other hooks default to empty text, no organizations, not external and a zero
 * badge.
 */
package epic.mychart.android.library.healthsummary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;

import epic.mychart.android.library.R;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.Session;

import java.util.List;

public abstract class HealthSummaryAdapter<T> extends RecyclerView.Adapter<HealthSummaryViewHolder>
{
    protected List<T> items;
    protected Context context;
    /**
     * Looked up once at construction from the session's server, user and current patient access,
     * and handed to subclasses through getPatientContext.
     */
    protected PatientContext patientContext;

    public HealthSummaryAdapter(Context context,
                                List<T> items)
    {
        this.context = context;
        // Held by reference; getItemCount reads the list's current size.
        this.items = items;
        patientContext = SessionStore.getInstance().getPatientContext(Session.getServer(),
                                                                      Session.getUser(),
                                                                      Session.getCurrentPatientAccess());
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    protected Context getContext()
    {
        return context;
    }

    protected abstract String getTitle(T value);

    protected abstract String getNotedText(T value);

    protected String getSubtitle(T value)
    {
        return "";
    }

    protected List<OrganizationInfo> getOrganizations(T value)
    {
        return null;
    }

    protected boolean isExternal(T value)
    {
        return false;
    }

    protected int getBadgeCount(T value)
    {
        return 0;
    }

    @Override
    public HealthSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.wp_hsu_cell, parent, false);
        return new HealthSummaryViewHolder(view);
    }
    @Override
    public void onBindViewHolder(HealthSummaryViewHolder holder, int position)
    {
        T value = items.get(position);
        holder.setTitles(getTitle(value), getNotedText(value));
        holder.setHealthSummaryIcon(getBadgeCount(value));
        holder.setExternalDataSource(getSubtitle(value), isExternal(value), getOrganizations(value), getTitle(value), context);
        // Runs after the shared fields are set, so subclass actions work on a fully bound cell.
        bindActions(value, holder);
    }

    /**
     * Does nothing by default; subclasses override it to attach per-row behaviour.
     */
    protected void bindActions(T value, HealthSummaryViewHolder holder)
    {
        //Keep empty
    }
    protected PatientContext getPatientContext()
    {
        return patientContext;
    }
}
