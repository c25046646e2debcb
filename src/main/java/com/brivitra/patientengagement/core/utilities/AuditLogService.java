/*
 * Declares how an audit-log web request is built from a user context and a list of audit entries;
 * Result is the empty response type for that request.
 */
package com.brivitra.patientengagement.core.utilities;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;

import java.util.List;

interface AuditLogService {

	ServiceRequest<Result> createAuditLogRequest(UserContext userContext,
											  List<AuditUtil.AuditEntry> auditEntries);

	@SuppressWarnings({"PMD.EmptyClassInitializer", "PMD.UnnecessaryConstructor"})
	class Result { }

}
