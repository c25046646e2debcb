/*
 * Turns a list of country codes into rows of text, each with the country's flag at the start edge;
 * each row is a plain TextView built in code, or reused when the list hands one back.
 */
package epic.mychart.android.library.prelogin;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import epic.mychart.android.library.utilities.LocaleUtil;

/**
 * The countries to choose from in the organization list's country dialog: each country's flag and
 * name.
 */
class CountryGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> countryCodes;

    CountryGridAdapter(Context context, List<String> countryCodes) {
        this.context = context;
        this.countryCodes = countryCodes;
    }

    @Override
    public int getCount() {
        return countryCodes.size();
    }

    @Override
    public Object getItem(int position) {
        return countryCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        String code = countryCodes.get(position);
        // An empty language with a country code gives that country's name in the device's current
        // language, so "DE" shows as Germany on an English device.
        view.setText(new Locale("", code).getDisplayCountry());
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Relative drawables put the flag on the start side: the left in left-to-right layouts and
        // the right in right-to-left ones.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(LocaleUtil.getFlagIconResource(code), 0, 0, 0);
        // 8 dp converted to pixels, so at density 2.0 this is 16 px; the same value sets the
        // padding and the gap between flag and text.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setCompoundDrawablePadding(padding);
        return view;
    }
}
