/*
 * Runs on the UI thread, starting the pending file's upload through its fragment's uploadFile.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.chat;

class UploadStarter implements Runnable{
    final PendingUpload pending;
    UploadStarter(PendingUpload pending)
    {
        this.pending = pending;
    }

    @Override
    public void run() {
        this.pending.fragment.uploadFile(pending.file);
    }
}
