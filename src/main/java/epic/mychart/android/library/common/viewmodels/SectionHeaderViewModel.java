/*
 * Holds the observable title of an appointment-list section header and, when built with a
 * non-empty list of organizations, an InfoContent popup plus a flag that shows the info icon. The
 * three-argument constructor copies the given list, so later changes to the caller's list do not
 * reach the header. The icon flag is true exactly when that popup content exists.
 * InfoContent.getText joins the popup title and the organization names with line breaks for
 * display.
 */
package epic.mychart.android.library.common.viewmodels;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.observable.ValueProperty;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.appointments.ViewModels.AppointmentListItemViewModel;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;

/**
 * The header of a section of an appointment list: its title and, when some linked organizations
 * could not be reached, an info icon whose popup names them.
 */
public class SectionHeaderViewModel implements AppointmentListItemViewModel {

    /**
     * The popup behind the info icon: a title and the names of the organizations.
     */
    public static class InfoContent {
        @Nullable
        private final AppointmentTextProvider title;
        @NonNull
        private final List<OrganizationInfo> organizations;

        InfoContent(@Nullable AppointmentTextProvider title, @NonNull List<OrganizationInfo> organizations) {
            this.title = title;
            this.organizations = organizations;
        }

        @Nullable
        public AppointmentTextProvider getTitleProvider() {
            return title;
        }

        @Nullable
        public String getTitle() {
            return null;
        }

        /**
         * The title followed by one organization name a line.
         */
        public String getText(@NonNull Context context) {
            StringBuilder text = new StringBuilder();
            // A null provider or an empty heading is skipped, so the text then starts at the first
            // name.
            String heading = title == null ? null : title.getText(context);
            if (heading != null && !heading.isEmpty()) {
                text.append(heading);
            }
            for (OrganizationInfo organization : organizations) {
                String name = organization.getOrganizationName();
                // Null or empty names are dropped without leaving a blank line.
                if (name == null || name.isEmpty()) {
                    continue;
                }
                // A newline goes only between items, never first or last: heading "Not reached"
                // with names "North", "" and "South" gives "Not reached\nNorth\nSouth", and with
                // no heading gives "North\nSouth".
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(name);
            }
            return text.toString();
        }

        @NonNull
        public List<OrganizationInfo> getOrganizations() {
            return organizations;
        }
    }

    /**
     * Both are observable properties so bound views follow them; the icon starts hidden, and the
     * one-argument constructor leaves it that way.
     */
    private final ValueProperty<AppointmentTextProvider> title = new ValueProperty<>(null);
    private final ValueProperty<Boolean> showInfoIcon = new ValueProperty<>(false);
    @Nullable
    private final InfoContent infoContent;

    public SectionHeaderViewModel(@Nullable AppointmentTextProvider title) {
        this.title.setValue(title);
        this.infoContent = null;
    }

    /**
     * A header that offers the list of organizations that could not be reached.
     */
    public SectionHeaderViewModel(@Nullable AppointmentTextProvider title, @Nullable List<OrganizationInfo> failedOrganizations,
                                  @Nullable AppointmentTextProvider failedTitle) {
        this.title.setValue(title);
        // A null list becomes empty, and any other is copied, so the header keeps its own list.
        List<OrganizationInfo> failed = failedOrganizations == null ? new ArrayList<>() : new ArrayList<>(failedOrganizations);
        // Null or empty input yields no popup content, which then sets the icon flag to false on
        // the next line.
        this.infoContent = failed.isEmpty() ? null : new InfoContent(failedTitle, failed);
        this.showInfoIcon.setValue(infoContent != null);
    }

    public ValueProperty<AppointmentTextProvider> getTitle() {
        return title;
    }

    public ValueProperty<Boolean> getShowInfoIcon() {
        return showInfoIcon;
    }

    @Nullable
    public InfoContent getInfoContent() {
        return infoContent;
    }
}
