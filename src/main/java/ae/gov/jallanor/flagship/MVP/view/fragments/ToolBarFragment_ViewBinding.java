/*
 * Binds ToolBarFragment's annotated fields to views found under a root view and wires the click
 * methods declared with @OnClick. Every lookup is required: a missing id throws
 * IllegalStateException naming the field, and castView throws when the view has the wrong type.
 * Views that have a click method get a DebouncingOnClickListener, which drops clicks arriving in
 * quick succession, so a rapid double tap runs the action once.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ToolBarFragment_ViewBinding implements Unbinder {
  /**
   * ChatFragment_ViewBinding calls this first and then binds its own fields, so the chat layout
   * must also contain every toolbar id.
   */
  public ToolBarFragment_ViewBinding(final ToolBarFragment target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.coloredView = Utils.findRequiredView(source, R.id.coloredView, "field 'coloredView'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    // One local is reused for each view that both fills a field and gets a listener, so each view
    // is found once and the cast reuses it.
    View view;
    view = Utils.findRequiredView(source, R.id.right_button, "field 'rightButton' and method 'submitRightAction'");
    target.rightButton = Utils.castView(view, R.id.right_button, "field 'rightButton'", ImageView.class);
    // The listener calls through target, so submitRightAction and the other click methods must
    // stay visible within this package.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitRightAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_button, "field 'leftButton' and method 'submitLeftAction'");
    target.leftButton = Utils.castView(view, R.id.left_button, "field 'leftButton'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitLeftAction();
      }
    });
    // The text buttons get no listeners here; configureLeftText and configureRightText attach them
    // later.
    target.leftTextButton = Utils.findRequiredViewAsType(source, R.id.left_text_button, "field 'leftTextButton'", TextView.class);
    target.rightTextButton = Utils.findRequiredViewAsType(source, R.id.right_text_button, "field 'rightTextButton'", TextView.class);
    target.notifBadge = Utils.findRequiredView(source, R.id.notifBadge, "field 'notifBadge'");
    target.sosButton = Utils.findRequiredViewAsType(source, R.id.sos_button, "field 'sosButton'", ImageView.class);
    target.dhaLogoImage = Utils.findRequiredViewAsType(source, R.id.dha_logo_image, "field 'dhaLogoImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.happiness_button, "field 'happinessButton' and method 'happinessButtonAction'");
    target.happinessButton = Utils.castView(view, R.id.happiness_button, "field 'happinessButton'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.happinessButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'submitSearchAction'");
    target.searchButton = Utils.castView(view, R.id.search_button, "field 'searchButton'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitSearchAction();
      }
    });
  }

  /**
   * Leaves every field and listener in place; nothing is cleared.
   */
  @Override
  public void unbind() {
  }
}
