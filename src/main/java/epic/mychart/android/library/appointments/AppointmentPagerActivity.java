/*
 * Serves as the base for appointment screens built around a ViewPager. Subclasses prepare their
 * data in initPages, which runs after super.onCreate, and supply the adapter and starting page
 * that initViews uses. The base's appointment hooks are stubs: nothing is fetched, shown or saved,
 * and content and appointment are never reported ready or loaded.
 */
package epic.mychart.android.library.appointments;

import android.os.Bundle;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.springboard.BaseFeatureType;

/**
 * Activity that holds a ViewPager.
 * The inheriting classes provide the pages' adapter.
 */
public abstract class AppointmentPagerActivity extends TitledMyChartActivity {

    abstract void initPages();

    abstract FragmentStatePagerAdapter createPagerAdapter();

    abstract int getInitialItem();

    private ViewPager viewPager;

    @Override
    protected int getLayoutResId(){
        return R.layout.wp_apt_pager;
    }

    /**
     * The adapter is set before setCurrentItem, so the index from getInitialItem refers to that
     * adapter's pages.
     */
    @Override
    protected void initViews(){
        setTitle(BaseFeatureType.APPOINTMENTS_LIST.getName(this));
        viewPager = findViewById(R.id.wp_appointment_view_pager);
        viewPager.setAdapter(createPagerAdapter());
        viewPager.setCurrentItem(getInitialItem());
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        initPages();
    }

    @Override
    protected void saveAppointmentState(Bundle outState){}

    @Override
    protected Object getHostData() {
        return null;
    }

    @Override
    protected boolean isHostDataValid(Object hostData) {
        return false;
    }

    @Override
    protected void restoreAppointmentState(Bundle savedInstanceState){}

    @Override
    protected void showContent() {

    }

    @Override
    protected void fetchAppointment() {

    }

    @Override
    protected boolean isContentReady() {
        return false;
    }

    @Override
    protected boolean isAppointmentLoaded() {
        return false;
    }
}
