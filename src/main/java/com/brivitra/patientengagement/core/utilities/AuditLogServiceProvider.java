/*
 * Supplies one shared AuditLogService whose implementation builds a JSON web request that sends
 * audit entries to the secure-audit utility path. The base URL comes from the caregiver in the
 * user context when it has one, and otherwise from the URL registry. Authorization and headers are
 * read from the caregiver and the organization, and the response is parsed into the empty Result
 * type.
 */
package com.brivitra.patientengagement.core.utilities;

import android.net.Uri;

import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.UrlRegistry;
import com.brivitra.patientengagement.core.webservice.UserAgent;
import com.brivitra.patientengagement.core.webservice.WebServiceFormats;
import com.brivitra.patientengagement.core.webservice.annotation.RequestFormat;
import com.brivitra.patientengagement.core.webservice.annotation.ResponseFormat;
import com.brivitra.patientengagement.core.webservice.annotation.TokenType;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import java.util.List;

public class AuditLogServiceProvider {

	private static AuditLogService _instance;

	/**
	 * Creates the implementation on the first call and returns that same instance on every later
	 * call.
	 */
	public static AuditLogService getInstance() {
		if (_instance == null) {
			_instance = new AuditLogServiceImpl();
		}
		return _instance;
	}

	private static class AuditLogServiceImpl implements AuditLogService {

		@Override
		public ServiceRequest<Result> createAuditLogRequest(UserContext userContext,
															List<AuditUtil.AuditEntry> auditEntries) {
			BaseWebServiceRequest<Result> request = new BaseWebServiceRequest<>(true);

			String patientInterconnectUrl = null;
			if (userContext != null && StringUtils.isBlankText(patientInterconnectUrl) && userContext.getCaregiver() != null) {
				patientInterconnectUrl = userContext.getCaregiver()
						.getWebServiceUrl(UrlType.Interconnect);
			}
			// Falls back to the registry when there is no user context, no caregiver, or the
			// caregiver reports a blank URL.
			if (StringUtils.isBlankText(patientInterconnectUrl)) {
				patientInterconnectUrl = UrlRegistry.getInstance().getUrl(UrlType.Interconnect);
			}

			Uri.Builder builder = new Uri.Builder();
			// The suffix is joined directly to the base URL text, and the utility path is then
			// added as further encoded segments.
			builder.encodedPath(patientInterconnectUrl + "_2019");
			builder.appendEncodedPath("Utility/logSecureAudit");

			request.setUrl(builder.build().toString());

			request.setUserAgent(UserAgent.getInstance().buildUserAgent());

			// From here on the caregiver and organization of userContext are read directly. This
			// step therefore needs a non-null context with both present, even though the URL
			// lookup above allowed them to be absent.
			request.setAuthorization("MyChart" + " " +
					userContext.getCaregiver().getToken(TokenType.MyChart));
			request.addHeader("X-Epic-Locale",
					userContext.getCaregiver().getSessionId());
			request.addHeader("X-Epic-DeviceID",
					userContext.getCaregiver().getDepartment());
			request.addHeader("X-Epic-WebsiteName",
					userContext.getOrganization().getWebsiteName());

			request.setRequestFormatter(
					WebServiceFormats.createRequestFormatter(RequestFormat.JSON));
			request.setResponseParser(
					WebServiceFormats.createContextResponseParser(
							ResponseFormat.JSON, Result.class, userContext));

			// The entry list is passed as the single parameter and is serialized by the JSON
			// request formatter set above.
			request.addParameter("Logs", auditEntries);

			return request;
		}
	}

}
