/*
 * Binds one care team list row from either a CareTeamProvider or a CareTeamProvider2, styling each
 * kind differently. bind first hides the badge and hidden-provider icons and fills in the role
 * line. A type branch then sets colors, the second role line, the photo and its opacity, the icons
 * and the button label. The name is set last for any CareTeamListItem. Because RecyclerView reuses
 * holders, each branch resets the colors and visibility it relies on, and the early icon reset
 * gives every row a clean start.
 */
package com.brivitra.patientengagement.careteam.providers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitra.patientengagement.careteam.R;
import com.brivitra.patientengagement.careteam.data.CareTeamListItem;
import com.brivitra.patientengagement.careteam.data.CareTeamProvider;
import com.brivitra.patientengagement.careteam.data.CareTeamProvider2;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.ui.InitialsDrawable;
import com.brivitra.patientengagement.core.ui.ProviderImageView;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * A provider list item
 */
public class ProviderListItemViewHolder extends BaseViewHolder {
    private final ProviderImageView photoImage;
    private final TextView nameText;
    private final TextView roleLine1Text;
    private final TextView roleLine2Text;
    private final ImageView iconImage;
    /**
     * findViewById yields null when the inflated layout has no such view, which is why bind checks
     * this field before using it.
     */
    private final TextView learnMoreButton;
    private final ImageView hiddenProviderIcon;

    public ProviderListItemViewHolder(View view) {
        super(view);
        photoImage = (ProviderImageView) view.findViewById(R.id.wp_careteam_providerlist_item_image);
        iconImage = (ImageView) view.findViewById(R.id.wp_careteam_providerlist_item_icon);
        nameText = (TextView) view.findViewById(R.id.wp_careteam_providerlist_item_name);
        roleLine1Text = (TextView) view.findViewById(R.id.wp_careteam_providerlist_item_role_line1);
        roleLine2Text = (TextView) view.findViewById(R.id.wp_careteam_providerlist_item_role_line2);
        learnMoreButton = (TextView) view.findViewById(R.id.wp_careteam_providerlist_learn_more_button);
        hiddenProviderIcon = (ImageView) view.findViewById(R.id.wp_careteam_providerlist_item_hidden_provider_icon);
    }

    @Override
    public void bind(Object modelItem, PatientContext patientContext) {
        // Reset first because a recycled holder may still show an icon from an earlier row; only
        // the branches below make them visible again.
        iconImage.setVisibility(View.INVISIBLE);
        hiddenProviderIcon.setVisibility(View.INVISIBLE);
        // A model that is not a CareTeamListItem leaves the row untouched apart from the two
        // hidden icons.
        CareTeamListItem item = modelItem instanceof CareTeamListItem ? (CareTeamListItem) modelItem : null;
        if (item == null) {
            return;
        }

        // Set up the provider's role (line 1)
        String roleText = item.getRolesText(roleLine1Text.getContext());
        if (!StringUtils.isBlankText(roleText)) {
            roleLine1Text.setText(roleText);
        } else {
            // Cleared explicitly so recycled text does not linger; the CareTeamProvider2 branch
            // reads this text back to decide which line gets the specialty.
            roleLine1Text.setText("");
        }

        // If the provider is a CareTeamProvider...
        if (item instanceof CareTeamProvider) {
            // Grab the provider
            CareTeamProvider provider = (CareTeamProvider) item;

            // Set up the provider's name
            int color = provider.getBackgroundColor(photoImage.getContext());
            nameText.setTextColor(color);

            // Set up the provider's role (line 1)
            if (!provider.isCurrent() && provider.getLastInRoom() == null) {
                roleLine1Text.setTextColor(roleLine1Text.getContext().getResources().getColor(R.color.wp_Grey));
            } else {
                roleLine1Text.setTextColor(roleLine1Text.getContext().getResources().getColor(R.color.wp_Black));
            }

            // Set up the provider's role (line 2)
            roleLine2Text.setVisibility(View.GONE);

            // Set up the provider's photo
            photoImage.loadImageWithSize(provider, provider.getName(), patientContext, color, 3);

            // If it's not a current provider, gray it out
            photoImage.setAlpha((provider.isCurrent() || (provider.getLastInRoom() != null)) ? 1f : 0.5f);

            // If the provider is featured add the featured pin
            if (provider.isFeatured()) {
                Bitmap bitmap =
                        BitmapFactory.decodeResource(iconImage.getResources(),
                                R.drawable.wp_careteam_featured_provider_pin);
                InitialsDrawable diamondDrawable = new InitialsDrawable(iconImage.getContext(), bitmap,(char) ' ',
                        color, iconImage.getResources().getColor(R.color.wp_White), 2);
                iconImage.setImageDrawable(diamondDrawable);
                iconImage.setContentDescription(iconImage.getResources().getString(R.string.wp_care_team_member_featured_accessibility));
                iconImage.setVisibility(View.VISIBLE);
            }

            // Set the "learn more" button text
            if (learnMoreButton != null) {
                learnMoreButton.setText(R.string.wp_care_team_item_about_me_label);
                learnMoreButton.setContentDescription(learnMoreButton.getResources().getString(R.string.wp_care_team_member_show_bio_accessibility));
            }

        } else if (item instanceof CareTeamProvider2) {
            // Grab the provider
            CareTeamProvider2 provider = (CareTeamProvider2) item;

            // Set up the provider's name
            nameText.setTextColor(nameText.getContext().getResources().getColor(R.color.wp_Black));

            // Set up the provider's role (line 1)
            roleLine1Text.setTextColor(roleLine1Text.getContext().getResources().getColor(R.color.wp_Black));

            // Set up the provider's role (line 2)
            roleLine2Text.setVisibility(View.VISIBLE);
            String specialtyText = provider.getSpecialtyName();
            if (!StringUtils.isBlankText(roleLine1Text.getText())) {
                roleLine2Text.setText(specialtyText);
            } else {
                roleLine1Text.setText(specialtyText);
                roleLine2Text.setText("");
            }

            // Set up the provider's photo
            photoImage.loadDefaultImage(provider, provider.getName(), patientContext);
            // Resets alpha because this holder may have been half-transparent for an earlier
            // CareTeamProvider row.
            photoImage.setAlpha(1f);

            // If we fetched the provider from an external org, add an icon
            if(provider.isOrganizationExternal()) {
                iconImage.setImageDrawable(iconImage.getResources().getDrawable(com.brivitra.patientengagement.core.R.drawable.wp_external_data_badge));
                iconImage.setContentDescription(iconImage.getResources().getString(R.string.wp_care_team_member_external_accessibility));
                iconImage.setVisibility(View.VISIBLE);
            }

            if (provider.isStatusHidden()) {
                hiddenProviderIcon.setImageDrawable(hiddenProviderIcon.getResources().getDrawable(R.drawable.wp_careteam_hidden_provider_icon));
                hiddenProviderIcon.setVisibility(View.VISIBLE);
            }
            
            // Set the "see more" button text
            if (learnMoreButton != null) {
                learnMoreButton.setText(R.string.wp_care_team_item_see_more_label);
            }
        }

        // Set  the provider's name
        nameText.setText(item.getName());
    }
}
