package epic.mychart.android.library.utilities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

public final class FileExtensionUtil
{
	/**
	 * Returns the file extension for the given URI, or an empty string if none is found.
	 */
	public static String getFileExtension(Context context, Uri uri)
	{
		// Try to pull the extension from a query to the file URI
		Cursor returnCursor = DeviceUtil.getMediaCursor(uri, context);
		String extension = "";
		if(returnCursor != null)
		{
			String attachmentMimeType;
			int attachmentMimeTypeIndex = returnCursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
			if (attachmentMimeTypeIndex >= 0)
			{
				attachmentMimeType = returnCursor.getString(attachmentMimeTypeIndex);
				// Yields null for an unknown or null type, which falls through to the name check
				// below.
				extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(attachmentMimeType);
			}

			// If the extension isn't found try to parse it from the filename
			if(StringUtil.isNullOrEmpty(extension))
			{
				int attachmentDisplayNameIndex = returnCursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
				String attachmentDisplayName;
				if (attachmentDisplayNameIndex >= 0)
				{
					attachmentDisplayName = returnCursor.getString(attachmentDisplayNameIndex);
					if (!StringUtil.isNullOrEmpty(attachmentDisplayName))
					{
						int dotIndex = attachmentDisplayName.lastIndexOf(".");
						// A leading or trailing dot gives no extension. ".hidden" and "file."
						// yield nothing, while "a.tar.gz" yields "gz".
						if (dotIndex > 0 && dotIndex < attachmentDisplayName.length() - 1)
						{
							extension = attachmentDisplayName.substring(dotIndex + 1);
						}
					}
				}
			}

			// Closed before the URL fallback, which needs no cursor.
			returnCursor.close();
		}

		// If it's still not found try to parse the extension from the file path
		if(StringUtil.isNullOrEmpty(extension))
		{
			extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
		}

		// Never returns null; the result is "" when every source fails.
		return StringUtil.nullToEmpty(extension).trim();
	}

}
