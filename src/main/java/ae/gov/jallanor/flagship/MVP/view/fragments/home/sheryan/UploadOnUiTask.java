/*
 * Calls uploadFile with the fragment and file held by its DelayedUploadTask, which posts this task
 * to the UI thread.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

class UploadOnUiTask implements Runnable {
    final DelayedUploadTask delayedUploadTask;

    UploadOnUiTask(DelayedUploadTask delayedUploadTask) {
        this.delayedUploadTask = delayedUploadTask;
    }

    @Override
    public void run() {

        delayedUploadTask.fragment.uploadFile(delayedUploadTask.file);

    }
}
