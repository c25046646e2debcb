/*
 * Connects the corona screen's layout to its fragment. After the base class binds the shared
 * toolbar views, the constructor stores the title view and attaches a click listener to each of
 * the four card views, which calls the matching handler. Each lookup throws an exception naming
 * the field or method if the view is missing from the layout. The debouncing listener ignores a
 * rapid repeat tap.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.corona;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CoronaFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public CoronaFragment_ViewBinding(CoronaFragment target, View source) {
    super(target, source);

    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mainCardSubmit, "method 'mainCardSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mainCardSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardOneSubmit, "method 'cardOneSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardOneSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardTwoSubmit, "method 'cardTwoSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardTwoSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardThreeSubmit, "method 'cardThreeSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardThreeSubmit();
      }
    });
  }
}
