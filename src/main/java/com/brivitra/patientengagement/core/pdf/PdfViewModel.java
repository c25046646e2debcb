/*
 * Turns a PDF source Uri into a local File and publishes it through live data that the display
 * fragment observes. setSource keeps a file Uri as it is, downloads http and https addresses into
 * the cache directory on a background task, and posts null for other schemes, malformed addresses
 * and failed downloads. The current source and the running task are kept so that the same source
 * is not loaded twice and a replaced or cleared download is cancelled. Whatever file the live data
 * holds is deleted when the view model is cleared.
 */
package com.brivitra.patientengagement.core.pdf;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PdfViewModel extends ViewModel {

    /**
     * Resolved PDF file; a null value means there is no source or it could not be resolved.
     */
    private MutableLiveData<File> pdfFile = new MutableLiveData<>();
    /**
     * Non-null only while a download is in flight, and that is how setSource tells whether the
     * current file is final.
     */
    private DownloadTask downloadTask;
    /**
     * Last source accepted by setSource, compared against new sources so that repeats are skipped.
     */
    private Uri pdfUri;

    /**
     * Copies the stream in 16 KiB chunks into a new PDF_ temp file; a 40 KiB stream is read as 16,
     * 16 and 8 KiB, then -1. Returns the file Uri, or null after deleting any partial file. The
     * input stream is left open for the caller.
     */
    static Uri saveStreamToTempFile(InputStream inputStream, File outputDir) {
        Uri tempFileUri = null;
        BufferedOutputStream outputStream = null;
        File tempFile = null;
        try {
            byte[] buffer = new byte[16 * 1024];
            tempFile = File.createTempFile("PDF_", null, outputDir);
            outputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
            int chars = 0;
            while ((chars = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, chars);
            }
            outputStream.flush();
            // The Uri is set only after the full copy and flush, so the finally block can treat a
            // null Uri as failure and delete the file.
            tempFileUri = Uri.fromFile(tempFile);
        } catch (Exception e) {
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
            if (tempFileUri == null && tempFile != null) {
                tempFile.delete();
            }
        }

        return tempFileUri;
    }

    /**
     * A malformed address posts null right away, which the fragment reports as a failed download.
     */
    private void startDownload(Uri fileUri, Context context) {
        // A new task is created on each call. The reference is cleared in onPostExecute, when
        // the address is malformed, or when the download is cancelled.
        downloadTask = new DownloadTask(this, context.getCacheDir());

        URL url;
        try {
            url = new URL(fileUri.toString());
            downloadTask.execute(url);
        } catch (MalformedURLException e) {
            downloadTask = null;
            pdfFile.postValue(null);
        }
    }

    /**
     * Deletes whatever file the live data holds, local or downloaded, but leaves it as the live
     * data's value.
     */
    void deleteFile() {
        File file = pdfFile.getValue();
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    MutableLiveData<File> getPdfFile() {
        return pdfFile;
    }

    /**
     * Clearing owner first stops a task that has already finished from posting its result;
     * onCancelled deletes any file it produced.
     */
    private void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.owner = null;
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    void setSource(Uri fileUri, Context context) {
        // If the live data holds a file that no longer exists and no download is running, clear it
        if (pdfFile.getValue() != null && !pdfFile.getValue().exists() && downloadTask == null) {
            pdfFile.postValue(null);
            pdfUri = null;
        }

        // if source is null, set live data to null
        if (fileUri == null) {
            cancelDownload();
            pdfUri = null;
            if (pdfFile.getValue() != null) {
                pdfFile.postValue(null);
            }
            return;
        }

        // if fileUri is different, load it: local files directly, web addresses by download
        if (!fileUri.equals(pdfUri)) {
            // A previous web source whose download has finished left a temp file, and it is
            // removed before switching sources.
            if (pdfUri != null && downloadTask == null
                    && ("http".equals(pdfUri.getScheme()) || "https".equals(pdfUri.getScheme()))) {
                deleteFile();
            }
            cancelDownload();
            pdfUri = fileUri;

            // A local file is posted without checking that it exists.
            if ("file".equals(fileUri.getScheme()) && fileUri.getPath() != null) {
                File file = new File(fileUri.getPath());
                pdfFile.postValue(file);
            } else if ("http".equals(fileUri.getScheme()) || "https".equals(fileUri.getScheme())) {
                startDownload(fileUri, context);
            } else {
                pdfFile.postValue(null);
            }
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels the download first so that no new file is posted after the current one is
        // deleted.
        cancelDownload();
        deleteFile();
    }

    private static class DownloadTask extends AsyncTask<URL, Void, File> {

        private PdfViewModel owner;
        private File cacheDir;

        DownloadTask(PdfViewModel owner, File cacheDir) {
            this.owner = owner;
            this.cacheDir = cacheDir;
        }

        @Override
        protected File doInBackground(URL... params) {
            if (params.length == 0) {
                return null;
            }

            URL url = params[0];
            HttpURLConnection connection = null;
            Uri tempFileUri = null;

            try {
                // Retrieve the PDF from url.
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                tempFileUri = saveStreamToTempFile(connection.getInputStream(), cacheDir);
            } catch (IOException e) {
            } finally {
                if (connection != null) {
                    try {
                        connection.getInputStream().close();
                    } catch (IOException e) {
                    }

                    connection.disconnect();
                }
            }

            if (tempFileUri == null || tempFileUri.getPath() == null) {
                return null;
            } else {
                return new File(tempFileUri.getPath());
            }
        }

        @Override
        protected void onCancelled(File file) {
            if (file != null) {
                file.delete();
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // A null owner means the task was cancelled or replaced, so its result is dropped.
            if (owner != null) {
                owner.downloadTask = null;
                owner.getPdfFile().postValue(file);
            }
        }
    }
}
