package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the directory list, mode, search and map views. The parent binding handles the toolbar
 * views first.
 */
public class MedicalDirectoryFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public MedicalDirectoryFragment_ViewBinding(MedicalDirectoryFragment target, View source) {
    super(target, source);

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131297869, "field 'recyclerView'", RecyclerView.class);
    // The field and the click handler come from one lookup. The handler names submit, submit2 and
    // submit3 are matched to their buttons only by these bindings.
    view = Utils.findRequiredView(source, 2131297830, "field 'professionalButton' and method 'submit'");
    target.professionalButton = Utils.castView(view, 2131297830, "field 'professionalButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, 2131297180, "field 'facilityButton' and method 'submit2'");
    target.facilityButton = Utils.castView(view, 2131297180, "field 'facilityButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit2();
      }
    });
    view = Utils.findRequiredView(source, 2131297205, "field 'filterButton' and method 'submit3'");
    target.filterButton = Utils.castView(view, 2131297205, "field 'filterButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit3();
      }
    });
    // These views are bound only as fields and have no click handlers.
    target.profOrFacilityModeLayout = Utils.findRequiredViewAsType(source, 2131297576, "field 'profOrFacilityModeLayout'", RelativeLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, 2131297944, "field 'searchLayout'", RelativeLayout.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, 2131297942, "field 'searchEditText'", EditText.class);
    target.mapLayout = Utils.findRequiredViewAsType(source, 2131297491, "field 'mapLayout'", RelativeLayout.class);
    // The list/map toggle is bound as a field and as a click target, using the same single lookup
    // and cast.
    view = Utils.findRequiredView(source, 2131297458, "field 'listMapButton' and method 'mapListButtonclicked'");
    target.listMapButton = Utils.castView(view, 2131297458, "field 'listMapButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapListButtonclicked();
      }
    });
    target.noResultTextView = Utils.findRequiredViewAsType(source, 2131297677, "field 'noResultTextView'", TextView.class);
    target.totalText = Utils.findRequiredViewAsType(source, 2131298179, "field 'totalText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, 2131298145, "field 'titleText'", TextView.class);
  }
}
