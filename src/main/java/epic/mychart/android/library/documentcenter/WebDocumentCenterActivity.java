/*
 * Shows the Document Center web page and turns document links on it into app deep links.
 * readIntentExtras sets the title and loads the page. openPdf catches URLs that carry a dcsid
 * query parameter and opens them as either a TIFF preview or a plain attachment, leaving other
 * URLs to the base class.
 */
package epic.mychart.android.library.documentcenter;

import android.content.Intent;
import android.net.Uri;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.general.DeepLinkManager;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;

import java.util.HashMap;
import java.util.Set;

/**
 * The activity used for showing Document Center in a web view.
 */
public class WebDocumentCenterActivity extends JavaScriptWebViewActivity
{
    @Override
    protected void updateTitle()
    {
        // Set the title
        setTitle(title);
    }

    @Override
    protected void readIntentExtras(Intent intent)
    {
        menuType = 1;
        title = BaseFeatureType.DOCUMENT_CENTER.getName(this);
        loadingContainer = findViewById(R.id.Loading_Container);
        loadUrlWithParams("documentcenter", null, true);
    }

    @Override
    protected boolean openPdf(Uri url)
    {
        // Stays false when the URL has no dcsid, so other handling applies to it.
        boolean didHandle = false;
        Set<String> paramNames = url.getQueryParameterNames();
        String dcsID = url.getQueryParameter("dcsid");
        String extension = url.getQueryParameter("docExt");
        if (dcsID != null && paramNames.contains("dcsid")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("dcsID", dcsID);
            if (!StringUtil.isNullOrEmpty(extension)) {
                params.put("dcsExt", extension);
            }
            String docName;
            // For "?dcsid=12&docExt=TIF" with TIFF preview on, this builds a previewtiff link with
            // dcsID 12 and dcsExt TIF; a pdf or a missing docExt goes to the attachment link.
            if (("tiff".equalsIgnoreCase(extension) || "tif".equalsIgnoreCase(extension)) && Session.getServer().getFeatures().isTiffPreviewEnabled()) {
                docName = DeepLinkManager.buildEpicHttpUrl("previewtiff", params);
            }
            else {
                docName = DeepLinkManager.buildEpicHttpUrl("attachment", params);
            }
            DeepLinkManager.launchDeepLinkUrl(this, docName, null);
            didHandle = true;
        }
        return didHandle;
    }

    @Override
    protected boolean shouldUseDownloadListener()
    {
        return false;
    }
}
