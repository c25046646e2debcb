/*
 * Wires the SOS fragment's three controls to its handler methods. Agree and disagree clicks call
 * onClickAgree and onClickDisagree, and every touch on the SOS button goes to onTouchSosButton.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.sos;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SosFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  /**
   * The touch listener below reads raw touches without calling performClick, which is what this
   * lint suppression covers.
   */
  @SuppressLint("ClickableViewAccessibility")
  public SosFragment_ViewBinding(final SosFragment target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.agreeButton, "method 'onClickAgree'");
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a double
    // tap calls onClickAgree once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgree();
      }
    });
    view = Utils.findRequiredView(source, R.id.disagreeButton, "method 'onClickDisagree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDisagree();
      }
    });
    view = Utils.findRequiredView(source, R.id.sosButton, "method 'onTouchSosButton'");
    // A plain touch listener with no debouncing. Its boolean result tells Android whether the
    // event was consumed; a true return keeps the view from also handling it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchSosButton(p1);
      }
    });
  }
}
