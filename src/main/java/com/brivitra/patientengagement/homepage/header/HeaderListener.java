package com.brivitra.patientengagement.homepage.header;

import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.homepage.HomePageActionListener;

public interface HeaderListener extends HomePageActionListener {
    /**
     * Called when a person is selected in the HeaderSelectionView.
     * @param updatedPerson The selected Person
     */
    void onPersonSelected(Person updatedPerson);
    /**
     * Called when the title text of HeaderSelectionView is clicked.
     */
    void onHeaderClicked();
}
