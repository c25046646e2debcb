/*
 * Shows the patient's medications as a plain text list, one row per Medication.toString(). When
 * the view is created it uses the list kept in Session if there is one; otherwise it requests
 * "medications" from the server, stores the result in Session and shows it. On error it shows an
 * empty list and a toast. show keeps its own copy of the list and rebuilds the adapter on each
 * call.
 */
package epic.mychart.android.library.medications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.WebServerResult;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * The native medication list, used where the web list can't be: one row per medication of the
 * patient, loaded from the server (or from the session when it was loaded before).
 */
public class MedicationsFragment extends Fragment {

    private ListView listView;
    /**
     * Filled only by show, which clears it first so a repeated call replaces rather than appends.
     */
    private final List<Medication> medications = new ArrayList<>();

    public static MedicationsFragment newInstance() {
        return new MedicationsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole view is a bare ListView built in code, with no layout.
        listView = new ListView(inflater.getContext());
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any non-null cached list, even an empty one, counts as loaded and skips the request.
        List<Medication> cached = Session.getMedications();
        if (cached != null) {
            show(cached);
        } else {
            load();
        }
    }

    private void load() {
        CustomAsyncTask<WebServerResult<Medication>> task = new CustomAsyncTask<>(new AsyncCallback<WebServerResult<Medication>>() {
            @Override
            public void onSuccess(WebServerResult<Medication> result) {
                // A null result is stored as an empty list, so later views use the cache instead
                // of requesting again.
                List<Medication> list = result == null ? new ArrayList<Medication>() : result.getResults();
                Session.setMedications(list);
                show(list);
            }

            @Override
            public void onError(ServiceError error) {
                // The error path leaves Session untouched, so the next view tries loading again.
                show(new ArrayList<Medication>());
                // The callback can arrive after the fragment is detached, when getContext() is
                // null.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Your medications could not be loaded. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        });
        task.executeListRequest("medications", null, Medication.class, "Medication");
    }

    void show(List<Medication> list) {
        medications.clear();
        medications.addAll(list);
        // The list is still copied with no view or context; only the rendering is skipped.
        if (listView == null || getContext() == null) {
            return;
        }
        List<String> rows = new ArrayList<>();
        for (Medication medication : medications) {
            rows.add(medication.toString());
        }
        // A new adapter on each call; rows are plain strings, so only text is shown.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
    }
}
