package com.brivitra.patientengagement.pdfviewer;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.pdf.PdfErrorCode;
import com.brivitra.patientengagement.pdfviewer.pdf.IOnPdfLoadListener;
import com.brivitra.patientengagement.pdfviewer.pdf.IOnPdfScrollChangeListener;
import com.github.barteksc.pdfviewer.PDFView;

/**
 * Shows a local PDF file. How loading ended and how far the document is scrolled are reported to
 * the parent fragment, or else the activity, when it implements IOnPdfLoadListener or
 * IOnPdfScrollChangeListener.
 */
public class PdfViewerFragment extends Fragment {

    private static final String KEY_PDF_URI = "com.brivitra.patientengagement.pdfviewer.PdfViewerFragment#KEY_PDF_URI";

    @Nullable
    private PDFView pdfView;
    @Nullable
    private Uri pdfUri;

    /**
     * @param pdfUri the file uri of the PDF to show
     */
    public static PdfViewerFragment newInstance(Uri pdfUri) {
        PdfViewerFragment fragment = new PdfViewerFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PDF_URI, pdfUri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pdfUri = getArguments().getParcelable(KEY_PDF_URI);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wp_pdfviewer_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pdfView = view.findViewById(R.id.wp_pdfviewer_pdf_view);
        loadPdf();
    }

    @Override
    public void onDestroyView() {
        if (pdfView != null) {
            pdfView.recycle();
        }
        pdfView = null;
        super.onDestroyView();
    }

    /**
     * Shows another file in place of the current one. Before the view exists, the file is kept
     * and shown once it does.
     */
    public void reloadPdfFile(Uri pdfUri) {
        this.pdfUri = pdfUri;
        if (getArguments() != null) {
            getArguments().putParcelable(KEY_PDF_URI, pdfUri);
        }
        loadPdf();
    }

    /**
     * Redraws the document as it is.
     */
    public void refreshView() {
        if (pdfView != null) {
            pdfView.invalidate();
        }
    }

    private void loadPdf() {
        if (pdfView == null) {
            return;
        }
        if (pdfUri == null) {
            notifyError(PdfErrorCode.DOWNLOAD_FAILED);
            return;
        }
        pdfView.fromUri(pdfUri)
                .onLoad(nbPages -> notifyLoaded())
                // The file is there but the renderer refused it, so it can only be saved.
                .onError(t -> notifyError(PdfErrorCode.VERSION_NOT_SUPPORTED))
                .onPageScroll((page, positionOffset) -> notifyScroll())
                .load();
    }

    @Nullable
    private <T> T findListener(Class<T> type) {
        if (type.isInstance(getParentFragment())) {
            return type.cast(getParentFragment());
        } else if (type.isInstance(getActivity())) {
            return type.cast(getActivity());
        }
        return null;
    }

    private void notifyLoaded() {
        IOnPdfLoadListener listener = findListener(IOnPdfLoadListener.class);
        if (listener != null) {
            listener.onLoaded();
        }
    }

    private void notifyError(PdfErrorCode errorCode) {
        IOnPdfLoadListener listener = findListener(IOnPdfLoadListener.class);
        if (listener != null) {
            listener.onError(errorCode);
        }
    }

    private void notifyScroll() {
        IOnPdfScrollChangeListener listener = findListener(IOnPdfScrollChangeListener.class);
        if (listener != null && pdfView != null) {
            // The view's y offset is zero at the top and grows negative as the document scrolls.
            listener.onScrollChanged((int) -pdfView.getCurrentYOffset());
        }
    }
}
