package com.brivitra.patientengagement.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.education.list.EducationListAdapter;

import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.education.list.EducationViewModel;
import com.brivitra.patientengagement.education.models.EducationContent;
import com.brivitra.patientengagement.education.models.EducationDetail;
import com.brivitra.patientengagement.education.models.EducationItem;
import com.brivitra.patientengagement.testing.PortalSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Patient education: the titles the education list loads from the portal web server, and the text
 * of a title opened from it.
 */
@RunWith(RobolectricTestRunner.class)
public class EducationListTest {
    private PortalSession session;

    @Before
    public void signIn() throws Exception {
        session = PortalSession.signIn();
    }

    @After
    public void close() {
        session.close();
    }

    @Test
    public void theListShowsTheAssignedTitlesAndOpensOne() {
        LiveData<EducationContent> titles = new EducationViewModel().getPatientEducation(session.patientContext());
        for (int i = 0; i < 1000 && titles.getValue() == null; i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        List<String> names = new ArrayList<>();
        for (EducationItem item : titles.getValue().getItems()) {
            names.add(item.getTitle());
        }
        assertEquals(List.of("Using your inhaler", "Vitamin D and you"), names);

        // The list screen's rows: a header, then the titles; tapping a row opens that title.
        List<EducationItem> tapped = new ArrayList<>();
        IPETheme theme = (IPETheme) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IPETheme.class},
                (p, m, a) -> m.getReturnType() == int.class ? 0 : null);
        EducationListAdapter adapter = new EducationListAdapter(theme, tapped::add);
        adapter.setContent(titles.getValue());
        assertEquals(3, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        assertEquals("Using your inhaler", ((TextView) row.itemView.findViewById(R.id.title_label)).getText().toString());
        row.itemView.performClick();

        EducationItem first = tapped.get(0);
        Object detail = PortalSession.run(EducationApiFactory.getInstance().getPatientEducationDetails(first.getTitleId(), session.patientContext()));
        assertEquals("Using your inhaler", ((EducationDetail) detail).getTitle());
        assertTrue(((EducationDetail) detail).getBody().startsWith("Shake the inhaler"));
    }

    @Test
    public void anUnknownTitleFails() {
        Object outcome = PortalSession.run(EducationApiFactory.getInstance().getPatientEducationDetails("ED404", session.patientContext()));
        assertTrue(outcome instanceof WebServiceException);
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
