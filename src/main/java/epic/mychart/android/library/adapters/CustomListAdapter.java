package epic.mychart.android.library.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice list of options (a flowsheet's custom list), each shown by its text.
 */
public class CustomListAdapter extends ArrayAdapter<Object> {

    public CustomListAdapter(Context context, List<?> options) {
        super(context, android.R.layout.simple_list_item_single_choice, new ArrayList<Object>(options == null ? new ArrayList<>() : options));
    }
}
