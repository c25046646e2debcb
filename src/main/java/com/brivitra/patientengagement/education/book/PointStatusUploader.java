/*
 * Batches page status changes for one encounter and sends them together in a single request. Three
 * maps, keyed by page iedKey and holding status codes, track changes: pending (not yet sent), in
 * flight (in the current request) and saved (acknowledged). updateStatus queues a change unless it
 * matches the newest sent value, then flushes at once past 20 pending entries or schedules a flush
 * 5 seconds later. A flush starts only when nothing is in flight and posts the send to the main
 * thread. Success moves entries to saved; failure returns them to pending. The map methods
 * synchronize on the instance because flushes also run on the Timer thread.
 */
package com.brivitra.patientengagement.education.book;

import android.os.Handler;
import android.os.Looper;

import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.education.EducationApiFactory;
import com.brivitra.patientengagement.education.enums.PointStatus;
import com.brivitra.patientengagement.education.models.EducationPage;
import com.brivitra.patientengagement.education.models.EducationStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class PointStatusUploader {

    private Map<String, String> pendingStatuses = new HashMap<>();
    private Map<String, String> inFlightStatuses = new HashMap<>();
    private Map<String, String> savedStatuses = new HashMap<>();
    private Timer timer = new Timer();
    private TimerTask scheduledTask;
    private final EncounterContext encounterContext;

    PointStatusUploader(EncounterContext encounterContext) {
        this.encounterContext = encounterContext;
    }

    /**
     * Cancels any timed flush first. While a request is in flight it waits, rescheduling only when
     * retryOnError is set. The send is posted to the main looper, so it reads pending entries at
     * the time it runs.
     */
    private synchronized void flushStatuses(final boolean retryOnError) {
        cancelScheduledFlush();
        if (!inFlightStatuses.isEmpty()) {
            if (retryOnError) {
                scheduleFlush();
            }
            return;
        } else if (pendingStatuses.isEmpty()) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sendStatuses(retryOnError);
            }
        });
    }

    private synchronized void sendStatuses(final boolean retryOnError) {
        // Without an encounter nothing is sent, and pending entries remain queued.
        if (encounterContext.getEncounter() == null) {
            return;
        }

        List<EducationStatus> statuses = new ArrayList<>();
        for(Map.Entry statusEntry : pendingStatuses.entrySet()) {
            statuses.add(new EducationStatus((String) statusEntry.getKey(), (String) statusEntry.getValue()));
            inFlightStatuses.put((String) statusEntry.getKey(), (String) statusEntry.getValue());
        }

        // Cleared after copying, so changes made during the request build up as a separate batch.
        pendingStatuses.clear();

        ServiceRequest<Void> sr =  EducationApiFactory.getInstance().updateEducationStatuses(statuses,
                encounterContext,
                encounterContext.getEncounter().getIdentifier(),
                encounterContext.getEncounter().getUci());
        sr.setCompleteListener(new WebServiceCallback<Void>() {
            @Override
            public void onWebServiceComplete(Void value) {
                synchronized (PointStatusUploader.this) {
                    for (Map.Entry inFlightStatus : inFlightStatuses.entrySet()) {
                        savedStatuses.put((String) inFlightStatus.getKey(), (String) inFlightStatus.getValue());
                    }
                    inFlightStatuses.clear();
                }
            }
        });

        sr.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException error) {
                synchronized (PointStatusUploader.this) {
                for (Map.Entry inFlightStatus : inFlightStatuses.entrySet()) {
                    // A pending entry for the same key is newer, so it is kept. For example, if a
                    // page is in flight as Read and the user marks it Done, a failure keeps Done
                    // pending.
                    if (!pendingStatuses.containsKey((String) inFlightStatus.getKey())) {
                        pendingStatuses.put((String) inFlightStatus.getKey(), (String) inFlightStatus.getValue());
                    }
                }
                inFlightStatuses.clear();

                if (retryOnError) {
                    scheduleFlush();
                }
                }
            }
        });
        sr.run();
    }
    
    /**
     * Replaces any earlier task, so a burst of updates produces one flush 5 seconds after the last
     * one. The timed flush passes false, so it does not schedule another retry itself. The timer
     * is recreated if release has cleared it.
     */
    private void scheduleFlush() {
        cancelScheduledFlush();
        final boolean retryOnError = false;
        scheduledTask = new TimerTask() {
            @Override
            public void run() {
                flushStatuses(retryOnError);
            }
        };

        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(scheduledTask, 5000);
    }

    private void cancelScheduledFlush() {
        if (scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
        }
    }

    /**
     * Makes one last flush without retry and then stops the timer; a send already posted to the
     * main looper still runs.
     */
    synchronized void release() {
        flushStatuses(false);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    synchronized void updateStatus(PointStatus newStatus, EducationPage page) {
        // If current status is the same as value in dictionary then remove from dictionary
        // If it is not the same, the last one will be pushed up
        String newStatusCode = PointStatus.getStatusCode(newStatus);
        // In-flight values are checked before saved ones because they are newer. Setting a page
        // back to the value already sent drops its pending entry. For example, a page saved as
        // Read and set to Read again sends nothing.
        if (inFlightStatuses.containsKey(page.getIedKey())) {
            if (inFlightStatuses.get(page.getIedKey()).equalsIgnoreCase(newStatusCode)) {
                pendingStatuses.remove(page.getIedKey());
            } else {
                pendingStatuses.put(page.getIedKey(), newStatusCode);
            }
        } else if (savedStatuses.containsKey(page.getIedKey())) {
            if (savedStatuses.get(page.getIedKey()).equalsIgnoreCase(newStatusCode)) {
                pendingStatuses.remove(page.getIedKey());
            } else {
                pendingStatuses.put(page.getIedKey(), newStatusCode);
            }
        } else {
            pendingStatuses.put(page.getIedKey(), newStatusCode);
        }

        // The 21st distinct pending page triggers an immediate flush with retry; smaller batches
        // wait for the timer.
        if (pendingStatuses.size() > 20) {
            flushStatuses(true);
        } else {
            scheduleFlush();
        }
    }

    void flushOnPause() {
        flushStatuses(true);
    }
}
