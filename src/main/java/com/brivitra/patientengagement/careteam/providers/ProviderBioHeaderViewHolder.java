/*
 * Fills the header row of a provider bio from a CareTeamMemberProfile: photo, name, role, featured
 * pin, member-since and last-in-room lines, and a no-bio notice. The constructor looks up each
 * child view once and records the member-status text's starting colors. bind then sets text,
 * visibility and color on every call, so a recycled header does not keep state from its previous
 * profile. The profile's background color, read at the top of bind, tints the photo, pin,
 * last-in-room icon, name, role and separator.
 */
package com.brivitra.patientengagement.careteam.providers;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.careteam.R;
import com.brivitra.patientengagement.careteam.data.CareTeamMemberProfile;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.ui.InitialsDrawable;
import com.brivitra.patientengagement.core.ui.ProviderImageView;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * The header of a provider bio
 */
public class ProviderBioHeaderViewHolder extends RecyclerView.ViewHolder {
    private final ProviderImageView photoImage;
    private final TextView nameText;
    private final TextView roleText;
    private final TextView memberStatusText;
    private final TextView lastInRoomTimeText;
    private final ImageView lastInRoomTimeImage;
    private final TextView noBioText;
    private final View separator;
    private final View featuredView;
    private final ImageView featuredImage;
    private final View lastInRoomTimeView;
    /**
     * Captured before any bind changes it, so a later bind without a last-in-room line can restore
     * the layout's original member-status color after an earlier bind greyed it.
     */
    private final ColorStateList memberStatusDefaultColors;

    public ProviderBioHeaderViewHolder(View view) {
        super(view);
        photoImage = (ProviderImageView) view.findViewById(R.id.wp_careteam_providerbio_header_image);
        nameText = (TextView) view.findViewById(R.id.wp_careteam_providerbio_header_name);
        roleText = (TextView) view.findViewById(R.id.wp_careteam_providerbio_header_role);
        separator = view.findViewById(R.id.wp_careteam_providerbio_header_separator);
        featuredView = view.findViewById(R.id.wp_careteam_providerbio_header_featured_view);
        featuredImage = (ImageView) view.findViewById(R.id.wp_careteam_providerbio_header_featured_image);
        memberStatusText = (TextView) view.findViewById(R.id.wp_careteam_providerbio_header_member_status);
        memberStatusDefaultColors = memberStatusText.getTextColors();
        lastInRoomTimeView = view.findViewById(R.id.wp_careteam_providerbio_header_last_in_room_time_view);
        lastInRoomTimeText = (TextView) view.findViewById(R.id.wp_careteam_providerbio_header_last_in_room_time_text);
        lastInRoomTimeImage = (ImageView) view.findViewById(R.id.wp_careteam_providerbio_header_last_in_room_time_image);
        noBioText = (TextView) view.findViewById(R.id.wp_careteam_providerbio_no_bio_text_view);
    }

    /**
     * Has its own signature rather than overriding BaseViewHolder.bind, since this class extends
     * RecyclerView.ViewHolder directly; isFeatured toggles the pin view and isBio controls the
     * no-bio notice.
     */
    public void bind(CareTeamMemberProfile profile, boolean isFeatured, boolean isBio, PatientContext patientContext) {
        // Set up the provider's photo
        int color = profile.getBackgroundColor(photoImage.getContext());
        photoImage.loadImageWithSize(profile, profile.getName(), patientContext, color, 3);

        // Set up the provider's name
        nameText.setText(profile.getName());

        // Set up the provider's role
        String roleString = profile.getRolesText(roleText.getContext());
        // Each optional line sets VISIBLE as well as GONE, because a reused holder may have hidden
        // it for an earlier profile.
        if (!StringUtils.isBlankText(roleString)) {
            roleText.setVisibility(View.VISIBLE);
            roleText.setText(roleString);
        } else {
            roleText.setVisibility(View.GONE);
        }

        featuredView.setVisibility(isFeatured ? View.VISIBLE : View.GONE);

        // Set the featured pin image
        Bitmap bitmap = BitmapFactory.decodeResource(featuredImage.getResources(), R.drawable.wp_careteam_featured_provider_pin);
        InitialsDrawable diamondDrawable = new InitialsDrawable(featuredImage.getContext(), bitmap,(char) ' ',
                color, featuredImage.getResources().getColor(R.color.wp_White), 2);
        featuredImage.setImageDrawable(diamondDrawable);

        // Set up the provider's member status
        String memberSinceString = profile.getMemberSinceText(memberStatusText.getContext(), patientContext);
        if (!StringUtils.isBlankText(memberSinceString)) {
            memberStatusText.setVisibility(View.VISIBLE);
            memberStatusText.setText(memberSinceString);
        } else {
            memberStatusText.setVisibility(View.GONE);
        }

        // Set up the provider's last in room time
        String lastInRoomString = profile.getLastInRoomText(lastInRoomTimeText.getContext(), patientContext);
        if (!StringUtils.isBlankText(lastInRoomString)) {
            lastInRoomTimeView.setVisibility(View.VISIBLE);
            lastInRoomTimeText.setText(lastInRoomString);
            lastInRoomTimeImage.setColorFilter(color);
            // A visible last-in-room line turns the member-since text grey; the else branch
            // restores the saved colors so the grey does not linger after recycling.
            memberStatusText.setTextColor(androidx.core.content.ContextCompat.getColor(memberStatusText.getContext(), R.color.wp_Grey));
        } else {
            lastInRoomTimeView.setVisibility(View.GONE);
            memberStatusText.setTextColor(memberStatusDefaultColors);
        }

        // If bio does not exist, display a message
        if(isBio){
            noBioText.setVisibility(View.GONE);
        }
        else{
            noBioText.setVisibility(View.VISIBLE);
        }

        // Set up the view colors
        nameText.setTextColor(color);
        separator.setBackgroundColor(color);
        roleText.setTextColor(color);
    }
}
