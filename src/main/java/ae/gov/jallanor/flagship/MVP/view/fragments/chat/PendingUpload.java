/*
 * Delayed task from handlePickedFile: it clears filePickInProgress, then posts an UploadStarter so
 * uploadFile runs on the UI thread.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.chat;

import java.io.File;

class PendingUpload implements Runnable{
    final UploadDocumentFragment fragment;
    final File file;
    PendingUpload(UploadDocumentFragment fragment, File file)
    {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void run() {
        fragment.filePickInProgress = false;
        fragment.getActivity().runOnUiThread(new UploadStarter(this));
    }
}
