package com.brivitra.patientengagement.happeningsoon.listeners;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.happeningsoon.model.EventPopupModel;

/**
 * Opens the popup for one medication administration item, using the given theme, orientation and
 * dismissal settings.
 */
public interface PopupLauncher {
    void launch(EventPopupModel.MedAdminItem item, EncounterContext encounterContext, Boolean usePortraitOrientation, IPETheme theme, ProviderSelectionListener providerSelectionListener, Boolean canBeDismissed);
}
