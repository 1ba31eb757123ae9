/*
 * Runs a PDF export on a background thread through the Loader framework. loadInBackground gets
 * fixed A3 print attributes and an output descriptor from createParams, drives PdfPrintAdapter
 * through onLayout and then onWrite, and returns a user-facing message string. The lifecycle
 * overrides keep the last message in lastResult, redeliver it on restart instead of exporting
 * again, cancel on stop, and pass discarded messages to the releaseResult hook.
 */
package ru.pelraro.util.printing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.print.PageRange;
import android.print.PrintAttributes;

import androidx.loader.content.AsyncTaskLoader;

import com.my.mail.R;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "PdfPrintLoader")
public class PdfPrintLoader extends AsyncTaskLoader<String> {
    private static final Log log = Log.getLog(PdfPrintLoader.class);
    private final PdfPrintAdapter adapter;
    private final String subject;
    /**
     * Last delivered message; while it is set, onStartLoading skips a new export.
     */
    private String lastResult;

    public PdfPrintLoader(Context context, PdfPrintAdapter adapter, String subject) {
        super(context);
        this.adapter = adapter;
        this.subject = subject;
    }

    private PdfPrintAdapter.PdfAdapterParams createParams() {
        // Fixed page setup of ISO A3, no margins and a 300 by 400 resolution, while the old
        // attributes are an empty builder result.
        PrintAttributes.MediaSize size = PrintAttributes.MediaSize.ISO_A3;
        PrintAttributes.Margins margins = new PrintAttributes.Margins(0, 0, 0, 0);
        PrintAttributes.Resolution resolution =
                new PrintAttributes.Resolution("Dpi:300x400", "Stub", 300, 400);

        PrintAttributes oldAttributes = new PrintAttributes.Builder().build();
        PrintAttributes newAttributes = new PrintAttributes.Builder()
                .setMinMargins(margins)
                .setMediaSize(size)
                .setResolution(resolution).build();

        // loadInBackground treats a null descriptor from this factory as a save failure.
        OutFileFactory fileFactory = new OutFileFactory(subject, getContext());

        PdfPrintAdapter.PdfAdapterParams adapterParams = new PdfPrintAdapter.PdfAdapterParams.
                Builder()
                .setOldAttributes(oldAttributes)
                .setNewAttributes(newAttributes)
                .setDescriptor(fileFactory.openFileDescriptor())
                .setResultFolder(fileFactory.getOutputDirectory())
                .setPageRanges(new PageRange[]{PageRange.ALL_PAGES}).build();

        return adapterParams;
    }

    @Override
    public void deliverResult(String data) {
        // A message that arrives after reset is released, yet it is still cached in lastResult and
        // is delivered only while the loader is started.
        if (isReset() && data != null) {
            releaseResult(data);
        }

        lastResult = data;

        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public String loadInBackground() {
        log.d("Start loadInBackground");
        PdfPrintAdapter.PdfAdapterParams adapterParams = createParams();

        // Without a destination nothing is laid out or written, and the error string becomes the
        // result.
        if(adapterParams.getDescriptor() == null) {
            return getContext().getString(R.string.error_file_saving);
        }

        // Layout runs before write; the adapter substitutes its own prebuilt callbacks, so the
        // callbacks taken from adapterParams are ignored.
        adapter.onLayout(
                adapterParams.getOldAttributes(),
                adapterParams.getNewAttributes(),
                adapterParams.getCancellationSignal(),
                adapterParams.getLayoutCallback(),
                adapterParams.getExtras()
        );

        adapter.onWrite(
                adapterParams.getPageRanges(),
                adapterParams.getDescriptor(),
                adapterParams.getWriteCancellationSignal(),
                adapterParams.getWriteCallback()
        );

        log.i("Print PDF done");
        // The success message is built as soon as onWrite returns; no write result is awaited
        // here.
        return getContext().getString(R.string.file_saved_in_folder, adapterParams.getResultFolder());
    }

    @Override
    public void onCanceled(String data) {
        super.onCanceled(data);

        // Cancelled results are never cached, so they are released at once.
        releaseResult(data);
    }

    /**
     * Hook for subclasses that does nothing here, since the result is a plain string.
     */
    protected void releaseResult(String result) {}

    @Override
    protected void onReset() {
        super.onReset();

        // Stops any running load before the cached message is dropped.
        onStopLoading();

        if (lastResult != null) {
            releaseResult(lastResult);
            lastResult = null;
        }
    }

    @Override
    protected void onStartLoading() {
        if (lastResult != null) {
            deliverResult(lastResult);
        } else {
            // Without a cached message a fresh export starts; with one, the earlier message is
            // redelivered and no file is written again.
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
