/*
 * Connects SheryanMainFragment's view fields to views in the inflated layout and wires the
 * edit-profile button. Each lookup is a required lookup by resource id that fails when the view is
 * absent. Results are assigned straight into the fragment's fields, which is why those fields are
 * not private.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SheryanMainFragment_ViewBinding implements Unbinder {
    public SheryanMainFragment_ViewBinding(final SheryanMainFragment target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
        target.accountStatusLayout = Utils.findRequiredViewAsType(source, R.id.accountStatusLayout, "field 'accountStatusLayout'", CardView.class);
        target.accountStatusTextView = Utils.findRequiredViewAsType(source, R.id.accountStatusTextView, "field 'accountStatusTextView'", TextView.class);
        target.fullnameTextView = Utils.findRequiredViewAsType(source, R.id.fullname_text, "field 'fullnameTextView'", TextView.class);
        target.sheryanIDTextView = Utils.findRequiredViewAsType(source, R.id.sheryanIDTextView, "field 'sheryanIDTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        View view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, then
        // calls editProfileButtonAction.
        view = Utils.findRequiredView(source, R.id.editProfileButton, "method 'editProfileButtonAction'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {

            @Override

            public void doClick(View s)

            {

                target.editProfileButtonAction();

            }

        });

    }

    @Override
    public void unbind() {
    }
}
