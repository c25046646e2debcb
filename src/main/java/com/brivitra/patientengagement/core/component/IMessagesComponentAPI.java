package com.brivitra.patientengagement.core.component;

/**
 * Contract for the messages component, fetched through ComponentRegistry under
 * ComponentAPIKey.Messages. It adds nothing to ComponentAPI: its registration is what tells the
 * library that the portal's messages feature is present.
 */
public interface IMessagesComponentAPI extends ComponentAPI {
}
