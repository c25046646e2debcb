/*
 * Wires MenuFragment's layout to the fragment: the constructor finds each view by id in the given
 * root, stores the views the fragment keeps as fields, and attaches click listeners that call the
 * matching handler. Required lookups throw when an id is missing from the layout, and the message
 * names the field or method that needed it. Every listener is a ButterKnife
 * DebouncingOnClickListener, so a burst of taps within one frame leads to one handler call.
 * Nothing is released on unbind, so the listeners stay attached.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import ae.gov.jallanor.flagship.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * This is the Unbinder object that ButterKnife.bind returns when called on a MenuFragment.
 */
public class MenuFragment_ViewBinding implements Unbinder {
  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    // findRequiredViewAsType looks up and casts in one step, throwing IllegalStateException if the
    // id is missing or the view has another type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // One local is reused for every view that needs both a field and a listener, or a listener
    // alone.
    View view;
    // When a view fills a field and also gets a listener, it is found once, then cast separately;
    // the description names both, so a missing-id error points at each use.
    view = Utils.findRequiredView(source, R.id.closeButton, "field 'closeButton' and method 'submit'");
    target.closeButton = Utils.castView(view, R.id.closeButton, "field 'closeButton'", ImageView.class);
    // The anonymous listener captures the final target, so each click calls the fragment's handler
    // directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.versionTextView, "field 'versionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.englishView, "field 'englishView' and method 'englishSubmit'");
    target.englishView = Utils.castView(view, R.id.englishView, "field 'englishView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.englishSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.arabicView, "field 'arabicView' and method 'arabicSubmit'");
    target.arabicView = Utils.castView(view, R.id.arabicView, "field 'arabicView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.arabicSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.fullNameTextView, "field 'fullNameTextView' and method 'openProfileFromName'");
    target.fullNameTextView = Utils.castView(view, R.id.fullNameTextView, "field 'fullNameTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openProfileFromName();
      }
    });
    view = Utils.findRequiredView(source, R.id.nameInitTextView, "field 'nameInitTextView' and method 'openProfileFromImage'");
    target.nameInitTextView = Utils.castView(view, R.id.nameInitTextView, "field 'nameInitTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openProfileFromImage();
      }
    });
    // These three rows are only shown or hidden by the fragment and get no listener.
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.loginLayout, "field 'loginLayout'", RelativeLayout.class);
    target.logoutLayout = Utils.findRequiredViewAsType(source, R.id.logoutLayout, "field 'logoutLayout'", RelativeLayout.class);
    target.touchIDLayout = Utils.findRequiredViewAsType(source, R.id.touch_id_layout, "field 'touchIDLayout'", LinearLayout.class);
    // The fragment sets this row to GONE when full access is missing; a GONE view takes no
    // touches, so the handler then cannot fire.
    view = Utils.findRequiredView(source, R.id.sheryanLayout, "field 'sheryanLayout' and method 'openSheryanDashboard'");
    target.sheryanLayout = Utils.castView(view, R.id.sheryanLayout, "field 'sheryanLayout'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openSheryanDashboard();
      }
    });
    // The payment row gets a listener even when signed out, because it is hidden then instead.
    view = Utils.findRequiredView(source, R.id.myPaymentLayout, "field 'myPaymentLayout' and method 'openMyPaymentDashboard'");
    target.myPaymentLayout = Utils.castView(view, R.id.myPaymentLayout, "field 'myPaymentLayout'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMyPaymentDashboard();
      }
    });
    // The switch is stored without a listener here; MenuFragment attaches its checked-change
    // listener during each refresh.
    target.fingerPrintSwitch = Utils.findRequiredViewAsType(source, R.id.fingerPrintSwitch, "field 'fingerPrintSwitch'", Switch.class);
    // From here on, views are wired for clicks only and are not kept in fields.
    view = Utils.findRequiredView(source, R.id.aboutSubmit, "method 'aboutSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aboutSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.customerHappinessSubmit, "method 'customerHappinessSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.customerHappinessSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.termsSubmit, "method 'termsSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.termsSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacySubmit, "method 'privacySubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.privacySubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.appTipsSubmit, "method 'appTipsSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.appTipsSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.moreAppsSubmit, "method 'moreAppsSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreAppsSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareSubmit, "method 'shareSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.twitterClicked, "method 'twitterClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.twitterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.instagramClicked, "method 'instagramClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.instagramClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebookClicked, "method 'facebookClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.facebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.youTubeClicked, "method 'youTubeClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.youTubeClicked();
      }
    });
    // Accessibility, media and service-catalogue entries follow the same click-only pattern.
    view = Utils.findRequiredView(source, R.id.accessibilitySubmit, "method 'accessibilitySubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accessibilitySubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.mediaSubmit, "method 'mediaSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mediaSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.dhaServicesSubmit, "method 'dhaServicesSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dhaServicesSubmit();
      }
    });
    // The logout button lives inside logoutLayout, so it is reachable only while the signed-in
    // block is visible.
    view = Utils.findRequiredView(source, R.id.submitLogout, "method 'submitLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitLogout();
      }
    });
    // The login button lives inside loginLayout and is reachable only while the signed-out block
    // is visible.
    view = Utils.findRequiredView(source, R.id.openLogin, "method 'openLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openLogin();
      }
    });
  }

  /**
   * Nothing to release: the views stay bound for the target's whole life.
   */
  @Override
  public void unbind() {
  }
}
