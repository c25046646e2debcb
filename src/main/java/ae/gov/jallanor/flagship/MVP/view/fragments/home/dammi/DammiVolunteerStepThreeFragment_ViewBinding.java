/*
 * Binds the step-three fragment's scroll view, two detail text views and title after the toolbar
 * superclass binds its own views. Clicks on readyButon go to the fragment's submitClicked, which
 * pops back to the Dammi main screen. A missing or wrongly typed view throws during construction,
 * and the quoted string names the field.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class DammiVolunteerStepThreeFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DammiVolunteerStepThreeFragment_ViewBinding(final DammiVolunteerStepThreeFragment target,
      View source) {
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.mobileTextView = Utils.findRequiredViewAsType(source, R.id.mobileTextView, "field 'mobileTextView'", TextView.class);
    target.bloodGroupTextView = Utils.findRequiredViewAsType(source, R.id.bloodGroupTextView, "field 'bloodGroupTextView'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.readyButon, "method 'submitClicked'");
    // Debouncing keeps a quick double tap from popping the back stack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClicked();
      }
    });
  }
}
