/*
 * Supplies the login page's ViewPager2 with one page per organization, in the order given to
 * setOrganizations, plus an optional last card for adding an organization. Positions below the
 * organization count map to OrganizationLogin objects and the next position to the card. getItemId
 * and containsItem give each page an id taken from its organization id, so FragmentStateAdapter
 * can keep or drop page fragments when the list is replaced.
 */
package com.brivitra.patientengagement.authentication.login.utilities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.brivitra.patientengagement.authentication.HostingApplicationProvider;
import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.authentication.R;
import com.brivitra.patientengagement.authentication.login.fragments.OrgFragment;
import com.brivitra.patientengagement.authentication.login.models.OrganizationLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the login page's organization pager: one OrgFragment per organization and, when the
 * user may choose organizations, a last "add an organization" card (its position has no
 * organization).
 */
public class OrganizationPagerAdapter extends FragmentStateAdapter {
    /**
     * No int hash code or position widened to long can equal Long.MIN_VALUE, so organization pages
     * never share the card's id.
     */
    private static final long ADD_CARD_ID = Long.MIN_VALUE;

    private final boolean showAddOrgCard;
    private final List<OrganizationLogin> organizations = new ArrayList<>();

    public OrganizationPagerAdapter(@NonNull Fragment fragment, boolean showAddOrgCard) {
        super(fragment);
        this.showAddOrgCard = showAddOrgCard;
    }

    /**
     * Copies the given list into the adapter's own, so later changes to the caller's list do not
     * reach the pager until the next call; null empties it.
     */
    public void setOrganizations(List<OrganizationLogin> organizationLogins) {
        organizations.clear();
        if (organizationLogins != null) {
            organizations.addAll(organizationLogins);
        }
        notifyDataSetChanged();
    }

    /**
     * The organization shown at the position, or null for the add card.
     */
    @Nullable
    public OrganizationLogin getOrganization(int position) {
        // With the card shown, its position equals the organization count, e.g. 3 for three
        // organizations, and falls out of range here, which is how the other methods tell it
        // apart.
        if (position < 0 || position >= organizations.size()) {
            return null;
        }
        return organizations.get(position);
    }

    /**
     * The position of the organization with this id, or -1.
     */
    public int indexOfOrganization(String organizationId) {
        for (int i = 0; i < organizations.size(); i++) {
            String id = organizations.get(i).getOrganizationId();
            // Organizations with a null id never match, and a null argument finds nothing.
            if (id != null && id.equals(organizationId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return organizations.size() + (showAddOrgCard ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        OrganizationLogin organization = getOrganization(position);
        if (organization == null) {
            return ADD_CARD_ID;
        }
        String id = organization.getOrganizationId();
        // The id's hash code keeps a page's id when its organization moves; an organization
        // without an id falls back to its position.
        return id == null ? position : id.hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        if (itemId == ADD_CARD_ID) {
            // The card's id counts only while the card is shown.
            return showAddOrgCard;
        }
        // Recomputes each organization's id, so every check costs one pass over the list.
        for (int i = 0; i < organizations.size(); i++) {
            if (getItemId(i) == itemId) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        OrganizationLogin organization = getOrganization(position);
        if (organization == null) {
            return new AddOrganizationCardFragment();
        }
        return OrgFragment.newInstance(organization);
    }

    /**
     * The last card: opens the hosting application's organization selection.
     */
    public static class AddOrganizationCardFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The card is a plain centred TextView built in code; tapping it does nothing when
            // there is no hosting application or it returns no intent.
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(R.string.wp_login_accessibility_add_org_card);
            view.setOnClickListener(v -> {
                IAuthenticationComponentHostingApplication application = HostingApplicationProvider.getHostingApplication();
                Intent intent = application == null ? null : application.getOrgSelectionIntent(getContext());
                if (intent != null) {
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
