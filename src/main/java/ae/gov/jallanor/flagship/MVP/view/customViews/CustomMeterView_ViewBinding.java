/*
 * Binds views from a source view into CustomMeterView fields, one lookup per field, all in the
 * constructor. Fields filled through Utils.findOptionalViewAsType are cast to the stated layout or
 * TextView type and stay null when the id is missing from the source. Fields filled through
 * findViewById are held as plain View, so no cast is involved. unbind does nothing, so the target
 * keeps its view references after unbinding.
 */
package ae.gov.jallanor.flagship.MVP.view.customViews;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class CustomMeterView_ViewBinding implements Unbinder {
  /**
   * target's fields must be reachable from this package, since they are assigned directly rather
   * than through setters.
   */
  public CustomMeterView_ViewBinding(CustomMeterView target, View source) {
    target.bubbleLayout = Utils.findOptionalViewAsType(source, R.id.bubble_layout, "field 'bubbleLayout'", RelativeLayout.class);
    // Plain findViewById returns null for a missing id, the same outcome as the optional lookups,
    // but without a type check.
    target.fillView = source.findViewById(R.id.fill_view);
    target.resultTextView = Utils.findOptionalViewAsType(source, R.id.result_text_view, "field 'resultTextView'", TextView.class);
    target.readingLayout = Utils.findOptionalViewAsType(source, R.id.reading_layout, "field 'readingLayout'", LinearLayout.class);
    target.line0View = source.findViewById(R.id.line_0_view);
    target.line7View = source.findViewById(R.id.line_7_view);
    target.line12View = source.findViewById(R.id.line_12_view);
    target.line14View = source.findViewById(R.id.line_14_view);
    target.line20View = source.findViewById(R.id.line_20_view);
    target.line26View = source.findViewById(R.id.line_26_view);
    target.line0Layout = Utils.findOptionalViewAsType(source, R.id.line_0_layout, "field 'line0Layout'", RelativeLayout.class);
    target.line12Layout = Utils.findOptionalViewAsType(source, R.id.line_12_layout, "field 'line12Layout'", RelativeLayout.class);
    target.line14Layout = Utils.findOptionalViewAsType(source, R.id.line_14_layout, "field 'line14Layout'", RelativeLayout.class);
    target.line20Layout = Utils.findOptionalViewAsType(source, R.id.line_20_layout, "field 'line20Layout'", RelativeLayout.class);
    target.line26Layout = Utils.findOptionalViewAsType(source, R.id.line_26_layout, "field 'line26Layout'", RelativeLayout.class);
    target.holderLayout = Utils.findOptionalViewAsType(source, R.id.holder_layout, "field 'holderLayout'", LinearLayout.class);
  }

  /**
   * No fields are cleared here.
   */
  @Override
  public void unbind() {
  }
}
