package com.brivitra.patientengagement.core.utilities;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;

/**
 * Utilities that warn developers when they attempt to use a component in an invalid way.
 */
public class ComponentGuard {

	/**
	 * Checks a component for invalid use.
	 * 
	 * @throws kotlin.k if the application component reports a selected patient.
	 */
	public static void enforceComponentRestriction() {
		SessionComponentAPI sessionAPI = ComponentRegistry.getInstance()
				.getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
		if (sessionAPI != null && sessionAPI.isPatientSelected()) {
			throw new kotlin.NotImplementedError();
		}
	}

}
