/*
 * Connects the donation center layout to its fragment. After the base class binds the toolbar
 * views, the constructor stores eight layout views in the fragment's fields and attaches listeners
 * to eight contact views. Each regular layout is paired with a fixed twin: both phone views lead
 * to callPhone, both mail views to sendEmail, both location views to openMaps and both website
 * views to openWebsite, each through the fragment's handlers. Every lookup is required, so a view
 * missing from the layout or of the wrong type throws an exception naming the field or method.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DammiCenterFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DammiCenterFragment_ViewBinding(DammiCenterFragment target, View source) {
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.centerImageView = Utils.findRequiredViewAsType(source, R.id.centerImageView, "field 'centerImageView'", ImageView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", ImageView.class);
    target.fixedContactLayout = Utils.findRequiredViewAsType(source, R.id.fixedContactLayout, "field 'fixedContactLayout'", RelativeLayout.class);
    target.daysLayout = Utils.findRequiredViewAsType(source, R.id.daysLayout, "field 'daysLayout'", LinearLayout.class);
    target.timingLayout = Utils.findRequiredViewAsType(source, R.id.timingLayout, "field 'timingLayout'", LinearLayout.class);
    target.openStatusTextView = Utils.findRequiredViewAsType(source, R.id.openStatusTextView, "field 'openStatusTextView'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.phoneLayout, "method 'phoneClicked'");
    // The debouncing listener ignores a tap that arrives too soon after another, so a quick double
    // tap starts only one call, email, map or browser intent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneClicked();
      }
    });
    // The fixed twin needs its own lookup and listener. Removing either view from the layout makes
    // binding fail with an exception instead of quietly dropping that action.
    view = Utils.findRequiredView(source, R.id.fixedPhoneLayout, "method 'phoneFixedClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneFixedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mailLayout, "method 'mailClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mailClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fixedMailLayout, "method 'mailFixedClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mailFixedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.locationLayout, "method 'locationClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fixedLocationLayout, "method 'locationFixedClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationFixedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.websiteLayout, "method 'websiteClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.websiteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fixedWebsiteLayout, "method 'websiteFixedClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.websiteFixedClicked();
      }
    });
  }
}
