/*
 * Binds the appointments screen's views after the parent binder has bound the toolbar views. Each
 * field gets a required view looked up by id and checked by type, and the booking text view's
 * clicks are routed to onClickBookAppointment.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PSTeleVideoAppointmentsFragment_ViewBinding extends ToolBarFragment_ViewBinding {
    public PSTeleVideoAppointmentsFragment_ViewBinding(final PSTeleVideoAppointmentsFragment fragment, View view) {
        super(fragment, view);

        // A required lookup fails when the id is missing or the view has another type, and the
        // quoted field name identifies which binding failed.
        fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        fragment.emptyLayout = Utils.findRequiredViewAsType(view, R.id.emptyLayout, "field 'emptyLayout'", RelativeLayout.class);
        fragment.emptyTextView = Utils.findRequiredViewAsType(view, R.id.emptyTextView, "field 'emptyTextView'", TextView.class);
        fragment.recyclerLayout = Utils.findRequiredViewAsType(view, R.id.recyclerLayout, "field 'recyclerLayout'", RelativeLayout.class);
        fragment.callTextView = Utils.findRequiredViewAsType(view, R.id.callTextView, "field 'callTextView'", TextView.class);
        fragment.titleText = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleText'", TextView.class);

        View bookAppointmentTextView = Utils.findRequiredView(view, R.id.bookAnAppointmentTextView, "method 'onClickBookAppointment'");
        // The debouncing listener drops a second tap that arrives before the first is handled, so
        // a quick double tap opens the booking flow only once.
        bookAppointmentTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickBookAppointment();
            }
        });
    }
}
