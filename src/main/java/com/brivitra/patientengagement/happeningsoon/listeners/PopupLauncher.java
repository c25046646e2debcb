package com.brivitra.patientengagement.happeningsoon.listeners;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.happeningsoon.model.EventPopupModel;

/**
 * Shows one medication administration item in a row, bold when it heads a group and with a
 * divider below when asked.
 */
public interface PopupLauncher {
    void bind(EventPopupModel.MedAdminItem item, EncounterContext encounterContext, Boolean isGroup, IPETheme theme, ProviderSelectionListener providerSelectionListener, Boolean showDivider);
}
