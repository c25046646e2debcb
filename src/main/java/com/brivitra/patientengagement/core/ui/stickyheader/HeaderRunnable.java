package com.brivitra.patientengagement.core.ui.stickyheader;

/**
 * Runnable that performs no work.
 */
class HeaderRunnable implements Runnable {

    /**
     * The body is empty, so running this has no effect.
     */
    @Override
    public void run() {
    }
}
