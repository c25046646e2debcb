/*
 * Parent screen for one meds bucket; it owns a retained headless fragment holding the bucket and
 * its list state, plus a child MedsBucketTaskFragment that shows them. onCreate builds or reuses
 * both through the child fragment manager. It seeds the retained fragment with the bucket from its
 * arguments only when that fragment is first created. As MedsBucketHost, it relays the child's
 * reads, viewed-task reports and change notices to the retained fragment. It also records the
 * bucket in a result Intent, which onStop hands to the to-do host fragment.
 */
package com.brivitra.patientengagement.todo.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.ListState;
import com.brivitra.patientengagement.todo.models.MedsBucket;
import com.brivitra.patientengagement.todo.models.PatientTask;
import com.brivitra.patientengagement.todo.models.ResultCode;
import com.brivitra.patientengagement.todo.models.ResultSource;

import java.util.List;

public class MedsBucketTaskHostFragment extends Fragment implements MedsBucketTaskFragment.MedsBucketHost
{
    private MedsBucketRetainedFragment retainedFragment;
    /**
     * Null until the child reports a change; once set, it is never cleared.
     */
    private Intent result;

    /**
     * The bucket is stored under the same key that getBucketDataFromIntent reads from result
     * intents.
     */
    public static Fragment newInstance(PatientContext patientContext, MedsBucket bucket, boolean showFutureTasks)
    {
        Fragment fragment = new MedsBucketTaskHostFragment();

        Bundle args = new Bundle();
        args.putParcelable("ToDo_PatientContext", patientContext);
        args.putParcelable("ToDo.tasks.MedsBucketTaskHostFragment.data", bucket);
        args.putBoolean("ToDo.tasks.MedBucketTaskHostFragment.showFuture", showFutureTasks);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Reads the bucket that onAllTasksTaken puts into the result, and returns null when the intent
     * has no such extra.
     */
    public static MedsBucket getBucketDataFromIntent(Intent intent)
    {
        if (intent.hasExtra("ToDo.tasks.MedsBucketTaskHostFragment.data"))
        {
            return intent.getParcelableExtra("ToDo.tasks.MedsBucketTaskHostFragment.data");
        }
        return null;
    }

    /**
     * Gets the patient context.
     */
    private PatientContext getPatientContext()
    {
        if (getArguments() != null && getArguments().containsKey("ToDo_PatientContext"))
        {
            return getArguments().getParcelable("ToDo_PatientContext");
        }
        return null;
    }

    /**
     * Looks up the retained fragment if it hasn't been set already.
     */
    private void ensureRetainedFragment()
    {
        // Looks up only when the field is null, so a reference already set by setupChildFragments
        // is kept.
        if (retainedFragment == null)
        {
            retainedFragment = (MedsBucketRetainedFragment)getFragmentManager().findFragmentByTag(".todo.MedsBucketRetainedFragment");
        }
    }

    private void setupChildFragments()
    {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // After recreation, the retained instance is still registered under this tag, so its
        // bucket and viewed-task set carry over and the arguments are not applied again.
        retainedFragment = (MedsBucketRetainedFragment)manager.findFragmentByTag(".todo.MedsBucketRetainedFragment");
        if (retainedFragment == null)
        {
            retainedFragment = MedsBucketRetainedFragment.newInstance(getPatientContext());

            if (getArguments() != null)
            {
                MedsBucket bucket = getArguments().getParcelable("ToDo.tasks.MedsBucketTaskHostFragment.data");
                // Seeding happens before the transaction adds the fragment; setBucketData needs a
                // context, which this fragment has once it is attached.
                retainedFragment.setBucketData(bucket, getContext());
            }
        }

        boolean showFuture = false;
        if (getArguments() != null)
        {
            showFuture = getArguments().getBoolean("ToDo.tasks.MedBucketTaskHostFragment.showFuture");
        }

        if (retainedFragment.getBucketData() == null)
        {
            // fail fast if we don't have data to show
            ((NavigationController)getActivity()).canOpenLink(null);
            getActivity().finish();
        }

        // A child that the fragment manager restored is reused, so no second instance is created
        // alongside it.
        Fragment fragment = (MedsBucketTaskFragment)manager.findFragmentByTag(MedsBucketTaskFragment.getFragmentTag());
        if (fragment == null)
        {
            fragment = MedsBucketTaskFragment.newInstance(getPatientContext(), showFuture);
        }

        if (!fragment.isAdded())
        {
            transaction.add(R.id.wp_todo_medbucket_details_fragment, fragment, MedsBucketTaskFragment.getFragmentTag());
        }

        if (!retainedFragment.isAdded())
        {
            transaction.add(retainedFragment, ".todo.MedsBucketRetainedFragment");
        }

        // only commit things if we actually changed something
        if (!transaction.isEmpty())
        {
            // executePendingTransactions runs the adds immediately, so both fragments are attached
            // before onCreate returns.
            transaction.commit();
            manager.executePendingTransactions();
        }
    }

    /**
     * Called by the child fragment when its items change; stores the bucket data as the result
     * for the host list.
     */
    @Override
    public void onAllTasksTaken()
    {
        // Called on every child change, so the stored Intent reflects the most recent call.
        result = new Intent();
        result.putExtra("ToDo.tasks.MedsBucketTaskHostFragment.data", getBucketData());
    }

    /**
     * Allow child to get the current ListState instance.
     */
    @Override
    public ListState getListState()
    {
        ensureRetainedFragment();
        // Returns null when no retained fragment is found, and the child then skips building its
        // views.
        return retainedFragment == null ? null : retainedFragment.getListState();
    }

    /**
     * Allow child to get the current bucket data instance from the retained fragment.
     */
    @Override
    public MedsBucket getBucketData()
    {
        ensureRetainedFragment();
        return retainedFragment == null ? null : retainedFragment.getBucketData();
    }

    @Override
    public void markTasksViewed(List<PatientTask> tasks)
    {
        // Relies on setupChildFragments having assigned retainedFragment during onCreate.
        retainedFragment.markTasksViewed(tasks);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.wp_todo_medscoach_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupChildFragments();
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.wp_todo_medsbuckettaskhostfragment, container, false);
        View rootView = root.findViewById(R.id.wp_root);

        // Without an organization theme, the layout's own background is kept.
        if (getPatientContext() != null && getPatientContext().getOrganization() != null && getPatientContext().getOrganization().getTheme() != null)
        {
            rootView.setBackgroundColor(getPatientContext().getOrganization().getTheme()
                    .getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        return root;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // Clearing removes every item, including any that the activity added, so this screen shows
        // no options.
        menu.clear();
    }

    /**
     * Pass our collected result up to the to-do host, if there is one.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        // Nothing is sent if the child never reported a change. The listener is looked up by tag
        // in the same fragment manager that holds this fragment.
        if (this.result != null)
        {
            Fragment parent = this.getFragmentManager().findFragmentByTag("ToDo.tasks.ToDoHostFragment");
            if (parent != null && (parent instanceof TaskResultListener))
            {
                ((TaskResultListener)parent).onTaskResult(ResultSource.MEDS_BUCKET_TASK_HOST, ResultCode.OK, this.result);
            }
        }
    }
}
