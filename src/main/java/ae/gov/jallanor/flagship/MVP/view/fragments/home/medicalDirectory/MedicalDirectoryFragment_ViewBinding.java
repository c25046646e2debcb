/*
 * Binds MedicalDirectoryFragment's fields to the widgets in its layout and wires its clickable
 * controls to its handlers. The constructor runs after the toolbar binding and must find every id,
 * or it throws. Four buttons are both stored and clickable: professional, facility, filter and
 * list/map. Each one is looked up once and reused for the cast and the listener. The other views
 * are bound as fields only.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MedicalDirectoryFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public MedicalDirectoryFragment_ViewBinding(MedicalDirectoryFragment target, View source) {
    super(target, source);

    View view;
    // The recycler view is bound only as a field. This class sets no adapter or listener on it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    // The field and the click handler come from one lookup. The handler names submit,
    // facilityButtonClicked and filterButtonClicked are matched to their buttons only by these
    // bindings.
    view = Utils.findRequiredView(source, R.id.professional_button, "field 'professionalButton' and method 'submit'");
    target.professionalButton = Utils.castView(view, R.id.professional_button, "field 'professionalButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // Like the professional button, the facility button is cast to Button. Its layout element must
    // therefore be a Button, or the cast throws.
    view = Utils.findRequiredView(source, R.id.facility_button, "field 'facilityButton' and method 'facilityButtonClicked'");
    target.facilityButton = Utils.castView(view, R.id.facility_button, "field 'facilityButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facilityButtonClicked();
      }
    });
    // This button keeps its field reference after binding. The fragment can read or change it
    // later, and a tap still reaches filterButtonClicked.
    view = Utils.findRequiredView(source, R.id.filter_button, "field 'filterButton' and method 'filterButtonClicked'");
    target.filterButton = Utils.castView(view, R.id.filter_button, "field 'filterButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterButtonClicked();
      }
    });
    // These three containers and the search field are stored but given no listeners here. Anything
    // that happens in them is set up by the fragment itself.
    target.profOrFacilityModeLayout = Utils.findRequiredViewAsType(source, R.id.mode_card_view, "field 'profOrFacilityModeLayout'", RelativeLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", RelativeLayout.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'searchEditText'", EditText.class);
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'mapLayout'", RelativeLayout.class);
    // The handler is called by its exact name, mapListButtonclicked. Renaming it in the fragment
    // means changing this call as well.
    view = Utils.findRequiredView(source, R.id.list_map_button, "field 'listMapButton' and method 'mapListButtonclicked'");
    target.listMapButton = Utils.castView(view, R.id.list_map_button, "field 'listMapButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapListButtonclicked();
      }
    });
    // The last three text views are plain field bindings. Each still throws if its id is missing
    // from the layout.
    target.noResultTextView = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'noResultTextView'", TextView.class);
    target.totalText = Utils.findRequiredViewAsType(source, R.id.totalText, "field 'totalText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
