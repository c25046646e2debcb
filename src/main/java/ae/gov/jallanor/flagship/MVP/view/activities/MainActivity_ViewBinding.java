/*
 * Connects MainActivity's views by hand in the Butterknife binding style. The constructor looks up
 * each required view in source, assigns the five tab icons and the drawer to the activity's
 * fields, and attaches debouncing click listeners that call the three drawer shortcut methods. A
 * view missing from the layout makes its lookup throw, so the whole binding fails at construction
 * rather than later. unbind is empty, so the fields and listeners stay in place after it is
 * called.
 */
package ae.gov.jallanor.flagship.MVP.view.activities;

import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.mHomeTabImage = Utils.findRequiredViewAsType(source, R.id.home_tab_image, "field 'mHomeTabImage'", ImageView.class);
    target.mMediaTabImage = Utils.findRequiredViewAsType(source, R.id.media_tab_image, "field 'mMediaTabImage'", ImageView.class);
    target.mChatTabImage = Utils.findRequiredViewAsType(source, R.id.chat_tab_image, "field 'mChatTabImage'", ImageView.class);
    target.mLocationsTabImage = Utils.findRequiredViewAsType(source, R.id.locations_tab_image, "field 'mLocationsTabImage'", ImageView.class);
    target.mProfileTabImage = Utils.findRequiredViewAsType(source, R.id.profile_tab_image, "field 'mProfileTabImage'", ImageView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.nav_find_doctor_, "method 'findADoctorClicked'");
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // does not open the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.findADoctorClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_book_teleMed, "method 'bookTelemedicineClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bookTelemedicineClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_check_, "method 'checkSalemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkSalemClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
