/*
 * Connects two taps on the select-option screen to its fragment: the renew-for-friend text calls
 * onClickRenewForFriend and the submit button calls onClickProceedRenew, each through a debouncing
 * listener. Neither view is kept as a field, so one local variable is reused for both lookups, and
 * each lookup fails if its id is absent.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import ae.gov.jallanor.flagship.R;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PSRenewHCSelectOptionFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSRenewHCSelectOptionFragment_ViewBinding(final PSRenewHCSelectOptionFragment target,
      View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.renew_for_friend_text, "method 'onClickRenewForFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRenewForFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'onClickProceedRenew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProceedRenew();
      }
    });
  }
}
