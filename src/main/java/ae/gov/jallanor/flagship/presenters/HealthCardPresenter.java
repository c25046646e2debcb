/*
 * Turns the on-screen health card view into a PDF and opens it in the PDF viewer with sharing.
 * shareHealthCardAsPdf shows a progress dialog and snapshots the view from its drawing cache on
 * the UI thread. In the background it scales the snapshot to the view's current size, encodes it
 * as PNG and passes the stream to PdfReports. Back on the UI thread it hides the dialog, then
 * opens an overlay for the returned path or shows a toast when no path came back.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSHealthCardFragment;
import ae.gov.jallanor.flagship.Utils.PdfReports;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class HealthCardPresenter {
    PSHealthCardFragment view;

    public HealthCardPresenter(PSHealthCardFragment view){
        this.view = view;
    }

    /**
     * Rescales to the view's current width and height before encoding, so the PNG has the view's
     * on-screen pixel size; PNG is lossless, so the quality value of 100 has no effect.
     */
    private ByteArrayInputStream toPngStream(Bitmap bm, View view) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm = scaleBitmap(bm, view.getWidth(), view.getHeight());
        bm.compress(Bitmap.CompressFormat.PNG, 100, bytes); //bm is the bitmap object
        byte[] byteArray = bytes.toByteArray();
        return new ByteArrayInputStream(byteArray);
    }

    /**
     * The progress dialog is shown before the task starts and dismissed in onPostExecute whether
     * or not a PDF was made.
     */
    public void shareHealthCardAsPdf(View viewToShare, String filePath){
        view.getMainActivity().runOnUiThread(() ->{
            view.getMainActivity().showProgressDialog();
        });
        AsyncTask task = new AsyncTask<String, String, String>(){
            Bitmap captured;

            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the UI thread, where the view can be read; the copy gives
                // the background step its own bitmap instead of the view's cache bitmap, and a
                // null capture is left null.
                captured = captureView(viewToShare);
                if (captured != null) {
                    captured = captured.copy(Bitmap.Config.ARGB_8888, false);
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // An empty path marks failure; onPostExecute handles it like null and shows the
                // toast.
                String resourcePath = "";
                try {
                    Bitmap bm = captured;
                    ByteArrayInputStream imageInputStream = toPngStream(bm, viewToShare);
                    String path = PdfReports.createHealthCardPdf(imageInputStream, filePath, view.getMainActivity());
                    return path;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return resourcePath;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                view.getMainActivity().dismissProgressDialog();
                if(result != null && result != "") {
                    view.getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DashboardNavigator.getInstance(view.getMainActivity()).showOverlay(PDFViewerFragment.newInstance(result, "PDF_MODE_FILE_URI_WITH_SHARE"));
                        }
                    });
                } else {
                    Toast.makeText(view.getMainActivity(), "Unable to create the health card PDF", Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.execute("");
    }
    /**
     * Turns on the view's drawing cache and returns the cache bitmap, which is null when the view
     * has no size; the cache is left enabled afterwards.
     */
    public Bitmap captureView(View v) {
        v.setDrawingCacheEnabled(true);
        Bitmap b = v.getDrawingCache();
        return b;
    }
    /**
     * Draws the source into a new ARGB_8888 bitmap of the wanted size, with separate x and y scale
     * factors, so the aspect ratio is not kept. E.g. a 1080x680 source drawn into 540x340 gives
     * scales of 0.5 and 0.5, but drawn into 540x680 it gives 0.5 and 1.0 and is squeezed sideways.
     * The filter flag smooths the scaled pixels.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix();
        float scaleW = (float)wantedWidth / bitmap.getWidth();
        float scaleH = (float)wantedHeight / bitmap.getHeight();
        m.setScale(scaleW, scaleH, 0, 0);
        Canvas canvas = new Canvas(output);
        canvas.setMatrix(m);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }
}
