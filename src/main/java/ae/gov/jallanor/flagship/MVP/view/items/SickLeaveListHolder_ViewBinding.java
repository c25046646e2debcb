/*
 * Binds a SickLeaveListHolder to its row. The title text is assigned, and each download button is
 * assigned and given a DebouncingOnClickListener that calls attestedPressed or unAttestedPressed
 * on the holder.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SickLeaveListHolder_ViewBinding implements Unbinder {
    public SickLeaveListHolder_ViewBinding(SickLeaveListHolder target, View source) {
        target.titleText = Utils.findRequiredViewAsType(source, R.id.sick_leave_title_text, "field 'titleText'", TextView.class);

        // The lookup message names both the field and the click method, because this one view
        // serves as both.
        target.downloadAttested = Utils.castView(Utils.findRequiredView(source, R.id.download_attested, "field 'downloadAttested' and method 'attestedPressed'"), R.id.download_attested, "field 'downloadAttested'", Button.class);
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
        // attestedPressed once rather than twice.
        target.downloadAttested.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.attestedPressed();
            }
        });

        target.downloadUnAttested = Utils.castView(Utils.findRequiredView(source, R.id.download_un_attested, "field 'downloadUnAttested' and method 'unAttestedPressed'"), R.id.download_un_attested, "field 'downloadUnAttested'", Button.class);
        target.downloadUnAttested.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.unAttestedPressed();
            }
        });
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
