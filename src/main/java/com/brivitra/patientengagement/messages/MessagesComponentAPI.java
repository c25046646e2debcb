/*
 * Empty implementation of the messages component interface that adds no members.
 */
package com.brivitra.patientengagement.messages;

import com.brivitra.patientengagement.core.component.IMessagesComponentAPI;

public class MessagesComponentAPI implements IMessagesComponentAPI {
}
