package epic.mychart.android.library.logout;

import epic.mychart.android.library.general.AuditLogItem;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

import java.io.IOException;
import java.util.List;

/**
 * The web service request to perform operations for logging out.
 */
public class LogoutRequest 
{
    private String timestamp;
    private List<AuditLogItem> auditItems;

    /**
     * Initializes a new instance of the {@link LogoutRequest} 
     * class without audit log items.
     * @param timestamp    The date and time stamp of the web request.
     */
    public LogoutRequest(String timestamp)
    {
        this.timestamp = timestamp;
        auditItems = null;
    }
    
    /**
     * Creates the web request.
     * @return The web request string.
     * @throws IOException 
     */
    public String buildRequest() throws IOException
    {
        //Start building the XML string.
        XmlRequestBuilder request = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2018_Service);
        // Elements must close in reverse order of opening, and LogoutRequest must close before
        // endDocument.
        request.startDocument();
        
        request.startElement("LogoutRequest");
        
        //Required audit items
        request.writeElement("TimeStamp", timestamp);
        // Type and Action are sent as the numeric values of the enums, not their names.
        request.writeElement("Type", String.valueOf(AuditLogItem.LogType.Logout.getValue()));
        request.writeElement("Action", String.valueOf(AuditLogItem.CommandActionType.Put.getValue()));
        request.writeElement("Comment", "Logout");
        
        //Extra audit items
        if (auditItems != null && auditItems.size() > 0)
        {
            request.startElement("LogoutAuditItems");
            for (AuditLogItem item : auditItems)
            {
                item.writeTo(request);
            }
            request.endElement("LogoutAuditItems");
        }

        request.endElement("LogoutRequest");
        request.endDocument();
        
        // The XML is complete only after endDocument, so toString must come last.
        return request.toString();
    }
}
