package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ae.gov.jallanor.flagship.MVP.model.ProfessionalFacility;
import ae.gov.jallanor.flagship.MVP.model.managers.LocalAdapterServer;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalDirectoryManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.HomeScreens;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.hfpappointment.HFPBookAppointmentPatientSelectionFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSBookDoctorAppointmentStepOneFragment;
import ae.gov.jallanor.flagship.MVP.view.items.ProfessionalItemHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * The medical directory from the main screen's "find a doctor" shortcut, against the
 * backend replacement's professionals and their master data. The map (a Google Play services
 * host) is not drawn under Robolectric; the list is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class MedicalDirectoryTest {

    private static List<String> listed(MedicalDirectoryFragment directory) {
        List<String> names = new ArrayList<>();
        for (ProfessionalFacility p : directory.professionals) {
            names.add(p.getName());
        }
        return names;
    }

    /** Searches the name on the directory screen and waits until the list shows that many. */
    private static List<String> search(MedicalDirectoryFragment directory, int expected) throws Exception {
        LocalAdapterServer.await(() -> directory.professionals.size() == expected ? Boolean.TRUE : null);
        return listed(directory);
    }

    /**
     * Find a doctor, filter and professional details: a name search lists the
     * matching doctors, a speciality ticked on the filters screen narrows them, and a row opens the
     * doctor's details with her languages and education.
     */
    @Test
    public void aSearchListsTheMatchingDoctorsAFilterNarrowsThemAndARowOpensTheDetails() throws Exception {
        HomeScreens screens = new HomeScreens();
        MedicalDirectoryManager.getInstance(screens.main).currentProfessionalFilters = null;
        screens.main.findViewById(R.id.nav_find_doctor_).performClick();
        MedicalDirectoryFragment directory = screens.await(MedicalDirectoryFragment.class);

        directory.searchEditText.setText("ha");
        directory.onEditorAction(directory.searchEditText, EditorInfo.IME_ACTION_SEARCH, null);
        assertEquals(Arrays.asList("Layla Haddad", "Hana Youssef"), search(directory, 2));

        directory.filterButton.performClick();
        MedicalFiltersFragment filters = (MedicalFiltersFragment) LocalAdapterServer.await(() -> {
            Fragment top = screens.main.getSupportFragmentManager().findFragmentById(R.id.detailContainer);
            return top instanceof MedicalFiltersFragment && ((LinearLayout) top.getView().findViewById(R.id.filtersCategoriesLayout)).getChildCount() > 0 ? top : null;
        });
        LinearLayout categories = filters.getView().findViewById(R.id.filtersCategoriesLayout);
        for (int i = 0; i < categories.getChildCount(); i++) {
            for (int box : new int[] {R.id.checkBoxOne, R.id.checkBoxTwo}) {
                CheckBox option = categories.getChildAt(i).findViewById(box);
                if (option != null && "Cardiology".contentEquals(option.getText())) {
                    option.performClick();
                }
            }
        }
        filters.getView().findViewById(R.id.submit_button).performClick();
        assertEquals(Arrays.asList("Hana Youssef"), search(directory, 1));

        HomeScreens.idle(1);
        ProfessionalItemHolder row = (ProfessionalItemHolder) directory.recyclerView.findViewHolderForAdapterPosition(0);
        row.professionalLayout.performClick();
        ProfessionalDetailsFragment details = screens.await(ProfessionalDetailsFragment.class);
        LocalAdapterServer.await(() -> details.nameProfessionalTextView.getText().length() > 0 ? Boolean.TRUE : null);
        assertEquals("Hana Youssef", details.nameProfessionalTextView.getText().toString());
        // Her languages with their fluency, and her degrees with their school, year and place.
        String languages = HomeScreens.texts(details.languagesLayout);
        assertTrue(languages, languages.contains("Arabic\nNative\n") && languages.contains("French\nBasic\n"));
        String education = HomeScreens.texts(details.educationLayout);
        assertTrue(education, education.contains("Bachelor of Medicine and Surgery\nCairo University\nIn 2004 • Cairo, Egypt\n")
                && education.contains("Cardiology Board Certificate"));
    }

    /**
     * Find a facility: the facilities tab opens, a name search lists the matching
     * facilities, and the map keeps each of them once, while the map (not drawn here, as on a
     * device before it is ready) has no markers.
     */
    @Test
    public void theFacilitiesTabListsTheFacilitiesBeforeTheMapIsReady() throws Exception {
        HomeScreens screens = new HomeScreens();
        screens.main.findViewById(R.id.nav_find_doctor_).performClick();
        MedicalDirectoryFragment directory = screens.await(MedicalDirectoryFragment.class);

        directory.facilityButton.performClick();
        HomeScreens.idle(1);
        directory.searchEditText.setText("centre");
        directory.onEditorAction(directory.searchEditText, EditorInfo.IME_ACTION_SEARCH, null);
        LocalAdapterServer.await(() -> directory.facilities.size() == 2 && !directory.mapItems.isEmpty() ? Boolean.TRUE : null);
        HomeScreens.idle(1);
        List<String> names = new ArrayList<>();
        for (ProfessionalFacility f : directory.facilities) {
            names.add(f.getName());
        }
        assertEquals(Arrays.asList("Al Barsha Health Centre", "Dubai Drive-through Test Centre"), names);
        assertEquals(2, directory.mapItems.size());
        screens.close();
    }

    /**
     * Find a facility: with the facilities' filters loaded (their filters screen
     * applied) and the professionals' not yet, a facility's "all professionals" goes back to the
     * directory's professionals tab.
     */
    @Test
    public void aFacilitysAllProfessionalsGoesBackToTheProfessionalsTab() throws Exception {
        HomeScreens screens = new HomeScreens();
        MedicalDirectoryManager.getInstance(screens.main).currentProfessionalFilters = null;
        screens.main.findViewById(R.id.nav_find_doctor_).performClick();
        MedicalDirectoryFragment directory = screens.await(MedicalDirectoryFragment.class);
        directory.facilityButton.performClick();
        HomeScreens.idle(1);
        directory.filterButton.performClick();
        MedicalFiltersFragment filters = (MedicalFiltersFragment) LocalAdapterServer.await(() -> {
            Fragment top = screens.main.getSupportFragmentManager().findFragmentById(R.id.detailContainer);
            return top instanceof MedicalFiltersFragment && ((LinearLayout) top.getView().findViewById(R.id.filtersCategoriesLayout)).getChildCount() > 0 ? top : null;
        });
        filters.getView().findViewById(R.id.submit_button).performClick();
        HomeScreens.idle(1);
        directory.searchEditText.setText("rashid");
        directory.onEditorAction(directory.searchEditText, EditorInfo.IME_ACTION_SEARCH, null);
        LocalAdapterServer.await(() -> directory.facilities.size() == 1 ? Boolean.TRUE : null);
        HomeScreens.idle(1);

        HomeScreens.tap(directory.recyclerView, 0);
        FacilityDetailsFragment details = screens.await(FacilityDetailsFragment.class);
        HomeScreens.await("the facility's details", () -> details.facilityDetails != null);
        HomeScreens.idle(1);
        HomeScreens.click(details.requireView().findViewById(R.id.showAllProfessionalsLayout));
        HomeScreens.await("the directory", () -> screens.shown(MedicalDirectoryFragment.class) == directory && directory.viewMode == 0);
        screens.close();
    }

    /**
     * A guest books with a doctor found in the directory: the directory loads the
     * in-house doctors, so the doctor's details offer "book"; the guest is asked to log in, and
     * after logging in "book" leads through the patient step to the doctor's slots.
     */
    @Test
    public void aGuestFindsADoctorAndBooksThroughTheDirectory() throws Exception {
        HomeScreens screens = new HomeScreens();
        // As in a new process, no screen has loaded the in-house doctors yet.
        for (String loaded : new String[] {"doctorsListResult", "providersIDs"}) {
            Field field = PatientServicesManager.class.getDeclaredField(loaded);
            field.setAccessible(true);
            field.set(PatientServicesManager.getInstance(screens.main), null);
        }
        MedicalDirectoryManager.getInstance(screens.main).currentProfessionalFilters = null;
        screens.main.findViewById(R.id.nav_find_doctor_).performClick();
        MedicalDirectoryFragment directory = screens.await(MedicalDirectoryFragment.class);
        directory.searchEditText.setText("hana");
        directory.onEditorAction(directory.searchEditText, EditorInfo.IME_ACTION_SEARCH, null);
        assertEquals(Arrays.asList("Hana Youssef"), search(directory, 1));
        HomeScreens.idle(1);
        ((ProfessionalItemHolder) directory.recyclerView.findViewHolderForAdapterPosition(0)).professionalLayout.performClick();
        View book = screens.await(ProfessionalDetailsFragment.class).requireView().findViewById(R.id.bookAppointmentButton);
        HomeScreens.await("the book button", () -> book.getVisibility() == View.VISIBLE);

        HomeScreens.click(book);
        assertTrue(HomeScreens.awaitDialog(screens.main.getString(R.string.loginMsg)));
        screens.login("ahmed", "Secret#123");
        HomeScreens.idle(1);
        HomeScreens.click(book);
        HFPBookAppointmentPatientSelectionFragment patient = screens.await(HFPBookAppointmentPatientSelectionFragment.class);
        RecyclerView people = patient.requireView().findViewById(R.id.dependantsRecyclerView);
        HomeScreens.await("the patients", () -> people.getAdapter() != null && people.getAdapter().getItemCount() > 1);
        HomeScreens.click(patient.requireView().findViewById(R.id.next_button));
        PSBookDoctorAppointmentStepOneFragment slots = screens.await(PSBookDoctorAppointmentStepOneFragment.class);
        // The screen closes only after its slots have come, so that no answer reaches it once it is gone.
        HomeScreens.await("the slots", () -> slots.facilityspinner.getText().length() > 0);
        HomeScreens.idle(1);
        screens.close();
    }
}
