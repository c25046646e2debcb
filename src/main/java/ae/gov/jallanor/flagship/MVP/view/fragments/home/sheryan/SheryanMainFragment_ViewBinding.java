package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds every field and the edit-profile click from the SheryanMainFragment layout. It must run
 * before the fragment reads any of these fields.
 */
public class SheryanMainFragment_ViewBinding implements Unbinder {
    public SheryanMainFragment_ViewBinding(final SheryanMainFragment target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131297869, "field 'recyclerView'", RecyclerView.class);
        target.accountStatusLayout = Utils.findRequiredViewAsType(source, 2131296600, "field 'accountStatusLayout'", CardView.class);
        target.accountStatusTextView = Utils.findRequiredViewAsType(source, 2131296601, "field 'accountStatusTextView'", TextView.class);
        target.fullnameTextView = Utils.findRequiredViewAsType(source, 2131297260, "field 'fullnameTextView'", TextView.class);
        target.sheryanIDTextView = Utils.findRequiredViewAsType(source, 2131297987, "field 'sheryanIDTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, 2131297846, "field 'progressBar'", ProgressBar.class);
        View view;
        // The debouncing listener ignores repeat taps within the same frame, so the profile screen
        // is not pushed twice.
        view = Utils.findRequiredView(source, 2131297060, "method 'editProfileButtonAction'");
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
