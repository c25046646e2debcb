package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import java.io.File;

/**
 * Runs after the 500 ms delay and posts UploadOnUiTask through runOnUiThread on what fragment.getActivity()
 * returns.
 */
class DelayedUploadTask implements Runnable {
    final CPDUploadDocumentFragment fragment;
    final File file;

    DelayedUploadTask(CPDUploadDocumentFragment fragment, File selectedFile) {
        this.fragment = fragment;
        file = selectedFile;
    }

    @Override
    public void run() {

        fragment.getActivity().runOnUiThread(new UploadOnUiTask(this));

    }
}
