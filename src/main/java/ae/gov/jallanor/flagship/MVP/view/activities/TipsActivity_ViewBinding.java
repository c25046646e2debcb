/*
 * Wires TipsActivity to its layout: it finds each view by id, casts it and stores it in the
 * activity's fields, and attaches click listeners that call previousSubmit, nextSubmit and
 * skipSubmit. It takes the activity as target and the root view as source, so every listed id must
 * exist in that layout.
 */
package ae.gov.jallanor.flagship.MVP.view.activities;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhpan.indicator.IndicatorView;

public class TipsActivity_ViewBinding implements Unbinder {

  public TipsActivity_ViewBinding(final TipsActivity target, View source) {
    // The required lookups throw when an id is missing or the view has another type, so a layout
    // mismatch fails at bind time rather than on first use.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.pageCountLayout = Utils.findRequiredViewAsType(source, R.id.page_count_layout, "field 'pageCountLayout'", LinearLayout.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'indicatorView'", IndicatorView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.previous_button, "field 'previousButton' and method 'previousSubmit'");
    target.previousButton = Utils.castView(view, R.id.previous_button, "field 'previousButton'", Button.class);
    // DebouncingOnClickListener drops a tap that follows another too quickly, so a fast double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.previousSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'nextSubmit'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.nextSubmit();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.descriptionText, "field 'descriptionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.skipButton, "field 'skipButton' and method 'skipSubmit'");
    target.skipButton = Utils.castView(view, R.id.skipButton, "field 'skipButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.skipSubmit();
      }
    });
  }

  /**
   * Leaves the fields and listeners in place.
   */
  @Override
  public void unbind() {
  }
}
