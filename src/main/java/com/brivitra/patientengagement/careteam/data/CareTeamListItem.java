/*
 * Contract for entries of a sortable care team list: each item supplies its own sort choices, a
 * role label and a display name, and is also Parcelable and a ProviderImage.
 */
package com.brivitra.patientengagement.careteam.data;

import android.content.Context;
import android.os.Parcelable;

import com.brivitra.patientengagement.careteam.data.ProviderListSorter.SortOption;
import com.brivitra.patientengagement.core.callbacks.ProviderImage;

import java.util.ArrayList;

public interface CareTeamListItem extends Parcelable, ProviderImage {

    ArrayList<SortOption> getSortOptions(Context context);
    String getRolesText(Context context);
    String getName();
}
