/*
 * Wraps a platform PrintDocumentAdapter so that its layout and write steps can be driven outside a
 * print job. The constructor builds hidden platform callback objects by reflection: each
 * InvocationHandler is called directly to construct an inner class of
 * android.print.PrintManager$PrintDocumentAdapterDelegate. setDelegate then swaps that callback's
 * delegate field for a new delegate built around the given activity. onLayout and onWrite forward
 * to the wrapped adapter with these prebuilt callbacks instead of the ones passed in.
 * PdfAdapterParams is a value holder that callers fill through its Builder and read back when
 * driving the two calls.
 */
package ru.pelraro.util.printing;

import android.app.Activity;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "PdfPrintAdapter")
public class PdfPrintAdapter extends PrintDocumentAdapter {
    private static final Log log = Log.getLog(PdfPrintAdapter.class);
    /**
     * Adapter that does the real layout and writing; every onLayout and onWrite call is forwarded
     * to it.
     */
    private final PrintDocumentAdapter delegateAdapter;
    /**
     * Built once in the constructor and reused for every layout call; if reflection fails it stays
     * null and is handed to the wrapped adapter as null.
     */
    private PrintDocumentAdapter.LayoutResultCallback layoutCallback;
    /**
     * Write counterpart of layoutCallback, with the same lifetime and the same null outcome when
     * reflection fails.
     */
    private PrintDocumentAdapter.WriteResultCallback writeCallback;

    public PdfPrintAdapter(Activity activity, PrintDocumentAdapter adapter) {
        delegateAdapter = adapter;

        // Each of the two callbacks goes through its own setDelegate call, so each ends up with a
        // separate delegate object.
        layoutCallback = createLayoutCallback(activity);
        writeCallback = createWriteCallback(activity);
    }

    /**
     * Looks only at fields declared by the callback's own runtime class, not inherited ones, and
     * returns the first whose type is exactly the hidden delegate class. Class.forName throws
     * ClassNotFoundException when the platform has no such class.
     */
    private Field findDelegateField(final Object callbacks) throws NoSuchFieldException, ClassNotFoundException {
        Field[] declaredFields = callbacks.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            if (field.getType().equals(
                    Class.forName("android.print.PrintManager$PrintDocumentAdapterDelegate"))) {
                return field;
            }
        }

        // Reached when no declared field has the delegate type; setDelegate catches this and
        // leaves the callback unchanged.
        throw new NoSuchFieldException("PrintDocumentAdapterDelegate field not found");
    }

    /**
     * The handler is invoked directly rather than through a Proxy, so its null proxy, method and
     * args are never read; it only builds the hidden callback instance. Any failure, such as a
     * missing class or constructor, is printed and leaves callbacks null, which setDelegate then
     * skips.
     */
    private PrintDocumentAdapter.LayoutResultCallback createLayoutCallback(Activity activity) {
        PrintDocumentAdapter.LayoutResultCallback callbacks = null;
        InvocationHandler invocationHandler = new LayoutInvocationHandler();
        try {
            callbacks = (PrintDocumentAdapter.LayoutResultCallback)
                    invocationHandler.invoke(null, null, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        setDelegate(activity, callbacks);

        return callbacks;
    }

    /**
     * Makes each declared constructor accessible while scanning, and uses the first that takes
     * exactly an Activity and a PrintDocumentAdapter in either order, passing null for the adapter
     * so only the activity is bound. If none match, the IllegalArgumentException is not among the
     * exceptions setDelegate catches, so it leaves the PdfPrintAdapter constructor.
     */
    private Object createDelegate(Activity activity) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException, InvocationTargetException {
        Class delegateClass = Class
                .forName("android.print.PrintManager$PrintDocumentAdapterDelegate");
        Constructor[] declaredConstructors = delegateClass.getDeclaredConstructors();
        for (Constructor declaredConstructor : declaredConstructors) {
            Constructor<?> constructor = makeAccessible(declaredConstructor);
            Class[] parameterTypes = constructor.getParameterTypes();
            if (parameterTypes.length == 2 && parameterTypes[0].equals(Activity.class)
                    && parameterTypes[1].equals(PrintDocumentAdapter.class)) {
                return constructor.newInstance(activity, null);
            } else if (parameterTypes.length == 2
                    && parameterTypes[0].equals(PrintDocumentAdapter.class)
                    && parameterTypes[1].equals(Activity.class)) {
                return constructor.newInstance(null, activity);
            }
        }
        throw new IllegalArgumentException("not found constructor");
    }

    /**
     * Same pattern as createLayoutCallback, except that a failure is also written to the class
     * log.
     */
    private PrintDocumentAdapter.WriteResultCallback createWriteCallback(Activity activity) {
        PrintDocumentAdapter.WriteResultCallback callbacks = null;
        InvocationHandler invocationHandler = new WriteInvocationHandler();
        try {
            callbacks = (PrintDocumentAdapter.WriteResultCallback) invocationHandler
                    .invoke(null, null, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            log.e("Write result callback error", throwable);
        }


        setDelegate(activity, callbacks);

        return callbacks;
    }

    /**
     * Changes accessibility only when needed and returns the same constructor so calls can be
     * chained; hidden inner classes need this before newInstance.
     */
    private static Constructor<?> makeAccessible(Constructor<?> constructor) {
        if (!constructor.isAccessible()) {
            constructor.setAccessible(true);
        }
        return constructor;
    }

    // Replaces the hidden PrintDocumentAdapterDelegate of a platform callback with a new one bound to the activity
    private void setDelegate(Activity activity, Object callbacks) {
        // A callback that could not be built stays null, and no delegate is created for it.
        if (callbacks == null) {
            return;
        }

        try {
            Field delegateFieldName = findDelegateField(callbacks);

            // The field is private to the platform class, so get and set would throw
            // IllegalAccessException without this.
            delegateFieldName.setAccessible(true);

            delegateFieldName.get(callbacks);

            // The new delegate is built before the field is written, so any caught reflection
            // failure leaves the callback with its original delegate.
            Object newDelegate = createDelegate(activity);
            delegateFieldName.set(callbacks, newDelegate);
        } catch (IllegalAccessException | NoSuchFieldException | ClassNotFoundException
                | InstantiationException | InvocationTargetException e) {
            e.printStackTrace();
            log.e("Set delegate error", e);
        }
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback,
                         Bundle metadata) {
        log.d("On layout started");
        // The callback argument is ignored: the prebuilt layoutCallback is passed on instead, so
        // whatever a caller supplies never reaches the wrapped adapter.
        delegateAdapter.onLayout(
                oldAttributes,
                newAttributes,
                cancellationSignal,
                layoutCallback,
                metadata
        );

        // Marks only the return of the forwarded call, not a result reported through
        // layoutCallback.
        log.i("Layout finished");
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        log.d("Write started");
        // As in onLayout, the given callback is dropped in favour of writeCallback, while pages,
        // destination and cancellation signal pass through unchanged.
        delegateAdapter.onWrite(
                pages,
                destination,
                cancellationSignal,
                writeCallback
        );

        log.i("Write finished");
    }

    /**
     * Builds the hidden MyWriteResultCallback from its first declared constructor, called with
     * three nulls and 0, and ignores its own proxy, method and args parameters. Which constructor
     * comes first follows getDeclaredConstructors order, so the call works only if that
     * constructor takes four matching parameters.
     */
    private static class WriteInvocationHandler implements InvocationHandler {
        WriteInvocationHandler() {}

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Class allCallbackClass = Class
                    .forName("android.print.PrintManager$PrintDocumentAdapterDelegate"
                            + "$MyWriteResultCallback");
            Constructor[] constructors = allCallbackClass.getDeclaredConstructors();
            Constructor<?> constructor = makeAccessible(constructors[0]);
            return constructor.newInstance(
                    null,
                    null,
                    null,
                    0
            );
        }
    }

    /**
     * Layout counterpart of WriteInvocationHandler: constructs the hidden MyLayoutResultCallback
     * through its first declared constructor with two nulls and 0, ignoring every argument.
     */
    private static class LayoutInvocationHandler implements InvocationHandler {
        LayoutInvocationHandler() {}

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Class allCallbackClass = Class
                    .forName("android.print.PrintManager$PrintDocumentAdapterDelegate"
                            + "$MyLayoutResultCallback");

            Constructor[] constructors = allCallbackClass.getDeclaredConstructors();
            Constructor<?> constructor = makeAccessible(constructors[0]);

            return constructor.newInstance(
                    null,
                    null,
                    0
            );
        }
    }

    /**
     * Immutable holder for the arguments of one onLayout call and one onWrite call, filled only
     * through Builder. Values that have no Builder setter keep their null default.
     */
    static class PdfAdapterParams {
        private final PrintAttributes oldAttributes;
        private final PrintAttributes newAttributes;
        private final CancellationSignal cancellationSignal;
        private final PrintDocumentAdapter.LayoutResultCallback layoutCallback;
        private final Bundle extras;
        private final PageRange[] pageRanges;
        private final PrintDocumentAdapter.WriteResultCallback writeCallback;
        private final CancellationSignal writeCancellationSignal;
        private final ParcelFileDescriptor descriptor;
        /**
         * Carried only so the loader can name the output folder in its result message.
         */
        private final String resultFolder;

        private PdfAdapterParams(PdfAdapterParams.Builder builder) {
            oldAttributes = builder.oldAttributes;
            newAttributes = builder.newAttributes;
            cancellationSignal = builder.cancellationSignal;
            layoutCallback = builder.layoutCallback;
            extras = builder.extras;
            // Copies the builder's list into a new array, so later changes to the array given to
            // setPageRanges do not show here. setPageRanges must be called before build, because a
            // null list fails at this line.
            pageRanges = builder.pageRanges.toArray(new PageRange[builder.pageRanges.size()]);
            writeCallback = builder.writeCallback;
            writeCancellationSignal = builder.writeCancellationSignal;
            descriptor = builder.descriptor;
            resultFolder = builder.resultFolder;
        }

        public CancellationSignal getCancellationSignal() {
            return cancellationSignal;
        }

        public Bundle getExtras() {
            return extras;
        }

        public ParcelFileDescriptor getDescriptor() {
            return descriptor;
        }

        public PrintDocumentAdapter.LayoutResultCallback getLayoutCallback() {
            return layoutCallback;
        }

        public PrintAttributes getNewAttributes() {
            return newAttributes;
        }

        public PrintAttributes getOldAttributes() {
            return oldAttributes;
        }

        /**
         * Returns the internal array itself, so a caller that edits it changes this holder's page
         * ranges.
         */
        public PageRange[] getPageRanges() {
            return pageRanges;
        }

        public String getResultFolder() {
            return resultFolder;
        }

        public CancellationSignal getWriteCancellationSignal() {
            return writeCancellationSignal;
        }

        public PrintDocumentAdapter.WriteResultCallback getWriteCallback() {
            return writeCallback;
        }

        public static class Builder {
            private PrintAttributes oldAttributes;
            private PrintAttributes newAttributes;
            private CancellationSignal cancellationSignal;
            private PrintDocumentAdapter.LayoutResultCallback layoutCallback;
            private Bundle extras;
            private List<PageRange> pageRanges;
            private PrintDocumentAdapter.WriteResultCallback writeCallback;
            private CancellationSignal writeCancellationSignal;
            private ParcelFileDescriptor descriptor;
            private String resultFolder;

            public Builder() {}

            public PdfAdapterParams.Builder setDescriptor(ParcelFileDescriptor descriptor) {
                this.descriptor = descriptor;
                return this;
            }

            public PdfAdapterParams.Builder setNewAttributes(
                    PrintAttributes newAttributes) {
                this.newAttributes = newAttributes;
                return this;
            }

            public PdfAdapterParams.Builder setOldAttributes(
                    PrintAttributes oldAttributes) {
                this.oldAttributes = oldAttributes;
                return this;
            }

            public PdfAdapterParams.Builder setPageRanges(PageRange[] pageRanges) {
                // Arrays.asList wraps the given array without copying; the copy is taken only in
                // build.
                this.pageRanges = Arrays.asList(pageRanges);
                return this;
            }

            public PdfAdapterParams.Builder setResultFolder(String folder) {
                this.resultFolder = folder;
                return this;
            }

            public PdfAdapterParams build() {
                return new PdfAdapterParams(this);
            }
        }
    }
}
