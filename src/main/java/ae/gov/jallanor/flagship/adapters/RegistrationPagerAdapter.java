/*
 * Builds ViewPager pages that each show one registration: a status line, time left until licence
 * expiry, a twelve-segment month bar, the expiry date, specialities and the licensing body.
 * instantiateItem inflates a page, parses the expiry date and asks updateExpiryText for the months
 * left. It then derives expired, cancelled and needs-renewal flags from the status string and the
 * date, and these override the texts, colours and month count. fillSegments rebuilds the bar, and
 * animateSegments colours it one segment per Handler callback. getStatusColor maps a month count
 * to the colour used by text and segments alike.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.Registration;
import ae.gov.jallanor.flagship.MVP.model.RegistrationSpeciality;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import ae.gov.jallanor.flagship.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class RegistrationPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Registration> registrations;

    public RegistrationPagerAdapter(Context context, ArrayList<Registration> registrations) {
        this.context = context;
        this.registrations = registrations;
    }

    // Dims the segments before start, highlights the one at start and moves on every 300 ms until end.
    private void animateSegments(final int start, final int end, final LinearLayout layout) {
        int index = 0;
        // Each step repaints every segment before start. For start = 4, indices 0 to 2 are dimmed
        // and index 3 is highlighted.
        while (index < start - 1) {
            View segment = layout.getChildAt(index);
            segment.setAlpha(0.5f);
            if (index == 0) {
                segment.setBackgroundResource(R.drawable.registration_segment_first);
            } else if (index == 11) {
                segment.setBackgroundResource(R.drawable.registration_segment_last);
            } else {
                segment.setBackgroundColor(context.getResources().getColor(R.color.tips_indicator_normal));
            }
            // Each dimmed segment is tinted for its own month number, index + 1. Index 0 takes the
            // 0-1 month colour, indices 1 and 2 the 2-3 month colour, and the rest black.
            segment.setBackgroundTintList(ColorStateList.valueOf(getStatusColor(index + 1)));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) segment.getLayoutParams();
            layoutParams.height = Utils.dpToPx(7);
            segment.setLayoutParams(layoutParams);
            index++;
        }
        // getChildAt returns null past the last child, which the null check handles. The catch
        // covers other failures, such as a cast of the layout params.
        try {
            View segment = layout.getChildAt(start - 1);
            if (segment != null) {
                segment.setBackgroundResource(R.drawable.registration_segment_current);
                segment.setBackgroundTintList(ColorStateList.valueOf(getStatusColor(start)));
                segment.setAlpha(1.0f);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) segment.getLayoutParams();
                // The current segment stands taller than the 7dp ones around it.
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                segment.setLayoutParams(layoutParams);
            }
        } catch (Exception ignored) {
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. For end = 3, steps run at 0, 300 and 600 ms, and one more callback at 900 ms
        // finds start == end and stops.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (start < end) {
                    RegistrationPagerAdapter.this.animateSegments(start + 1, end, layout);
                }
            }
        }, 300);
    }

    private void fillSegments(int expiryMonths, LinearLayout layout) {
        // Capped because the bar has only twelve segments.
        if (expiryMonths > 12) {
            expiryMonths = 12;
        }
        createSegments(layout);
        // With zero months no segment is highlighted, and all twelve keep the default colour and
        // 7dp height.
        if (expiryMonths != 0) {
            animateSegments(1, expiryMonths, layout);
        }
    }

    // One colour for 0-1 months left, another for 2-3 months, a third for anything longer.
    private int getStatusColor(int monthsLeft) {
        Context colorContext;
        int colorRes;
        // Values below zero, as well as 4 and above, take the black text colour.
        if (monthsLeft != 0 && monthsLeft != 1) {
            if (monthsLeft != 2 && monthsLeft != 3) {
                colorContext = this.context;
                colorRes = R.color.black_textColor;
            } else {
                colorContext = this.context;
                colorRes = R.color.registration_unlicensed_color;
            }
        } else {
            colorContext = this.context;
            colorRes = R.color.registration_needs_renewal_color;
        }
        return colorContext.getResources().getColor(colorRes);
    }

    // Builds the twelve month segments of the expiry bar.
    private void createSegments(LinearLayout layout) {
        // Clearing first stops a rebuild from appending a second set of twelve.
        layout.removeAllViews();
        // margin stays 0, so segments have no vertical margin and only a 2dp right gap separates
        // them.
        int margin = 0;
        for (int i = 0; i < 12; i++) {
            View view = new View(this.context);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.registration_segment_first);
            } else if (i == 11) {
                view.setBackgroundResource(R.drawable.registration_segment_last);
            } else {
                view.setBackgroundColor(this.context.getResources().getColor(R.color.tips_indicator_normal));
            }
            // The layout params are read after addView, which gives the view LinearLayout params.
            // Width 0 with weight 1 splits the row equally.
            layout.addView(view);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, margin, Utils.dpToPx(2), margin);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).width = 0;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = Utils.dpToPx(7);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = 1.0f;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        }
    }

    // Shows the time left until the date in months, or in days when less than a month is left,
    // and returns the months left.
    private int updateExpiryText(Date date, TextView textView) {
        int months = 0;
        // -1 means the months text stands. Only a positive day count replaces it.
        int days = -1;
        // A null date throws at getTime and is caught, leaving months at 0, so the text reads 0
        // months left.
        try {
            long remaining = date.getTime() - new Date().getTime();
            if (remaining > 0) {
                // 86400000 ms is one day. Integer division drops the partial day, so 12 h left
                // gives 0 days and the text stays at 0 months.
                int totalDays = (int) (remaining / 86400000);
                // A month is counted as 30 days. For example, 65 days gives 2 with remainder 5, so
                // months rises to 3, while exactly 30 days stays at 1.
                months = totalDays / 30;
                if (totalDays % 30 > 0) {
                    if (months == 0) {
                        // Under a month, the day count is the remainder plus one. For example, 12
                        // whole days shows 13 days left.
                        days = (totalDays % 30) + 1;
                    } else {
                        months++;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        textView.setText(months + " " + this.context.getString(R.string.months_left));
        if (days > 0) {
            textView.setText(days + " " + this.context.getString(R.string.days_left));
        }
        // The colour follows months, so a page showing days always takes the 0-1 month colour.
        textView.setTextColor(getStatusColor(months));
        return months;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a RelativeLayout, since instantiateItem
        // returns that root as the page object.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return this.registrations.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again for every page and only cached in the field.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = this.inflater.inflate(R.layout.item_registration_page, container, false);
        LinearLayout segmentLayout = (LinearLayout) itemView.findViewById(R.id.months_layout);
        TextView expiryText = (TextView) itemView.findViewById(R.id.months_text);
        TextView statusText = (TextView) itemView.findViewById(R.id.licence_valid_text);
        TextView expiryDateText = (TextView) itemView.findViewById(R.id.expires_date_text);
        TextView specialityText = (TextView) itemView.findViewById(R.id.specialitiesText);
        TextView licensedByText = (TextView) itemView.findViewById(R.id.value_text_view);
        ImageView licenseIcon = (ImageView) itemView.findViewById(R.id.icon);
        ImageView renewIcon = (ImageView) itemView.findViewById(R.id.expired_icon);
        Registration registration = this.registrations.get(position);
        boolean isEnglish = FlagshipApplication.currentLanguage.equals(LanguageCodes.en);
        String registrationStatus = registration.getRegistrationStatus();
        boolean needsRenewal = true;
        // A null or empty licence type counts as unlicensed.
        boolean hasLicense = registration.getLicenseType() != null && !registration.getLicenseType().isEmpty();
        boolean isExpired;
        // The status is compared with the English word and one other fixed spelling. Any other
        // text counts as not expired.
        if (registrationStatus.equals("Expired") || registrationStatus.equals("\u0645\u0646\u062a\u0647\u064a \u0627\u0644\u0635\u0644\u0648\u062d\u064a\u0629")) {
            isExpired = true;
        } else {
            isExpired = false;
        }
        boolean isCancelled;
        // Same two-spelling match as above, for cancellation.
        if (registrationStatus.equals("Cancelled") || registrationStatus.equals("\u0645\u0644\u063a\u0649")) {
            isCancelled = true;
        } else {
            isCancelled = false;
        }
        Date expiryDate = null;
        try {
            // On a missing or malformed date, expiryDate stays null. updateExpiryText and the
            // renewal test below both accept that.
            expiryDate = Utils.DateUtils.parseDate(registration.getLicenseExpiryDate(), "yyyy-MM-dd");
        } catch (Exception ignored) {
        }
        int monthsLeft = updateExpiryText(expiryDate, expiryText);
        String status = registrationStatus;
        // Outside English, the licence type replaces the status as the first word of the line.
        if (!isEnglish && hasLicense) {
            status = registration.getLicenseType();
        }
        String statusPrefix = status + " ";
        String registrationSuffix = " " + this.context.getString(R.string.registration_suffix);
        // Expired or cancelled pages drop both prefix and suffix, so the line reduces to the
        // active or inactive word, or to nothing for a licensed page outside English.
        if (isExpired || isCancelled) {
            registrationSuffix = "";
            statusPrefix = registrationSuffix;
        }
        // Both colours come from the computed months, before renewal or cancellation zero the
        // count.
        statusText.setTextColor(getStatusColor(monthsLeft));
        expiryDateText.setTextColor(getStatusColor(monthsLeft));
        // Past the expiry date and not cancelled: always due for renewal
        if (expiryDate == null || new Date().compareTo(expiryDate) <= 0 || isCancelled) {
            // Before the date, with no known date, or when cancelled, renewal follows the status string alone.
            needsRenewal = isExpired;
        }
        // Licensed in English gives the active string, licensed otherwise gives an empty middle,
        // and unlicensed gives the inactive string.
        String statusLine = statusPrefix + (hasLicense ? isEnglish ? this.context.getString(R.string.registration_status_active) : "" : this.context.getString(R.string.registration_status_inactive)) + registrationSuffix;
        SpannableString statusSpannable = new SpannableString(statusLine);
        // With an empty suffix, indexOf returns 0 and the whole line turns grey.
        statusSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), statusLine.indexOf(registrationSuffix), statusLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        statusText.setText(statusSpannable);
        // Catches the reduced line from an expired or cancelled page and replaces the grey span
        // with plain black text.
        if (statusLine.equals(this.context.getString(R.string.registration_status_active))) {
            statusText.setText(this.context.getString(R.string.registration_status_active));
            statusText.setTextColor(this.context.getResources().getColor(R.color.black_textColor));
        }
        if (statusLine.equals(this.context.getString(R.string.registration_status_inactive))) {
            statusText.setText(this.context.getString(R.string.registration_status_inactive));
            statusText.setTextColor(this.context.getResources().getColor(R.color.black_textColor));
        }
        // Renewal and cancellation both empty the bar. Cancellation runs later, so its text wins.
        renewIcon.setVisibility(View.GONE);
        if (needsRenewal) {
            expiryText.setText(this.context.getString(R.string.expired_health_card));
            renewIcon.setVisibility(View.VISIBLE);
            // Zeroing monthsLeft makes fillSegments leave the bar empty.
            monthsLeft = 0;
        }
        if (isCancelled) {
            expiryText.setText(this.context.getString(R.string.registration_cancelled));
            monthsLeft = 0;
        }
        // Runs after the overrides, so the bar reflects renewal and cancellation rather than the
        // raw months.
        fillSegments(monthsLeft, segmentLayout);
        String expiryDateLine = this.context.getString(R.string.registration_expiry_date) + " " + Utils.DateUtils.formatDate(expiryDate, "dd MMMM yyyy");
        SpannableString expiryDateSpannable = new SpannableString(expiryDateLine);
        // Only the label part is greyed. The formatted date keeps the view's colour set above.
        expiryDateSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, this.context.getString(R.string.registration_expiry_date).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        expiryDateText.setText(expiryDateSpannable);
        if (isCancelled) {
            expiryDateText.setVisibility(View.GONE);
        }
        String specialities = "";
        // The catch covers a missing speciality list. Each speciality goes on its own line, with
        // no trailing newline.
        try {
            Iterator<RegistrationSpeciality> it = registration.getRegistrationSpeciality().iterator();
            while (it.hasNext()) {
                RegistrationSpeciality next = it.next();
                if (specialities.isEmpty()) {
                    specialities = next.getSpeciality();
                } else {
                    specialities = specialities + "\n" + next.getSpeciality();
                }
            }
        } catch (Exception ignored) {
        }
        specialityText.setText(specialities);
        String licensedBy = registration.getLicensedBy();
        // For a licensed page the label is grey and the body name keeps the default colour.
        // Renewal only swaps the icon and its tint.
        if (hasLicense) {
            licenseIcon.setImageTintList(this.context.getResources().getColorStateList(R.color.black_textColor));
            String licensedByLine = this.context.getString(R.string.registration_licensed_by) + " " + licensedBy;
            SpannableString licensedBySpannable = new SpannableString(licensedByLine);
            licensedBySpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, this.context.getString(R.string.registration_licensed_by).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            licensedByText.setText(licensedBySpannable);
            if (needsRenewal) {
                licenseIcon.setImageResource(R.drawable.ic_license);
                licenseIcon.setImageTintList(this.context.getResources().getColorStateList(R.color.registration_needs_renewal_color));
            }
        } else {
            // An unlicensed page greys the whole text and tints the icon with the unlicensed
            // colour.
            licensedByText.setText(this.context.getString(R.string.registration_not_licensed));
            licenseIcon.setImageResource(R.drawable.ic_license);
            licenseIcon.setImageTintList(this.context.getResources().getColorStateList(R.color.registration_unlicensed_color));
            licensedByText.setTextColor(Color.parseColor("#666666"));
            // Renewal text replaces the not-licensed text only when the registration is not also
            // cancelled.
            if (needsRenewal && !isCancelled) {
                licensedByText.setText(this.context.getString(R.string.expired_health_card));
                licenseIcon.setImageTintList(this.context.getResources().getColorStateList(R.color.registration_needs_renewal_color));
            }
        }
        // The page must be added to the container here, and the same view returned, because
        // isViewFromObject compares by identity.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
