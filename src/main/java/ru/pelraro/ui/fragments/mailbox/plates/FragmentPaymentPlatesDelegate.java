package ru.pelraro.ui.fragments.mailbox.plates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.InteractorAccessInvoker;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.interactor.InteractorObtainer;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment side of the plates of a screen: a plate's pay action asks the user how to pay, the
 * chosen way starts the payment, and the payment in progress is remembered on the mail. It also
 * shows or hides every payment plate it has bound at once.
 */
public class FragmentPaymentPlatesDelegate<T extends Fragment & FragmentPaymentPlatesDelegate.Listener> {

    /**
     * The screen that hears which way of paying the user chose.
     */
    public interface Listener {
        void onPaymentMethodSelected(@NonNull PaymentMethod paymentMethod, @Nullable Bundle extras);

        /**
         * The payment steps a screen may follow (a payment or its info asked for, the payment
         * sheet shown or closed, the payment's outcome); a screen that doesn't follow one ignores it.
         */
        default void onOpenPaymentRequested(@Nullable Bundle externalExtras) {
        }

        default void onOpenPaymentInfoRequested(@Nullable Bundle externalExtras) {
        }

        default void onPaymentRequested(@Nullable Bundle externalExtras) {
        }

        default void onPaymentOptionsRequested(@Nullable Bundle externalExtras) {
        }

        default void onPaymentSheetShown() {
        }

        default void onPaymentSheetDismissed() {
        }

        default void onPaymentSucceeded() {
        }

        default void onPaymentFailed() {
        }
    }

    private static final String EXTRA_MAIL_ID = "extra_payment_mail_id";
    private static final String EXTRA_URL = "extra_payment_url";
    private static final String EXTRA_TYPE = "extra_payment_type";
    private static final String EXTRA_LABEL = "extra_payment_label";
    private static final String EXTRA_SUBJECT = "extra_payment_subject";
    private static final String EXTRA_THREAD_ID = "extra_payment_thread_id";
    private static final String EXTRA_FOLDER_ID = "extra_payment_folder_id";

    @NonNull
    private final T fragment;
    @NonNull
    private final FragmentActivity activity;
    @NonNull
    private final InteractorAccessInvoker accessInvoker;
    private final List<View> plates = new ArrayList<>();
    private final PaymentPlatesPresenterFactory presenterFactory = new PaymentPlatesPresenterFactory() {
        @NonNull
        @Override
        public View.OnClickListener createPayAction(@NonNull View plate, @NonNull final MailPaymentsMeta meta,
                                                    @NonNull final AbstractPlateDelegate.PlateOwner owner) {
            if (!plates.contains(plate)) {
                plates.add(plate);
                plate.setVisibility(platesHidden ? View.GONE : View.VISIBLE);
            }
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestPaymentMethod(toExtras(meta, owner));
                }
            };
        }
    };
    @Nullable
    private Bundle pendingPayment;
    private boolean platesHidden;

    public FragmentPaymentPlatesDelegate(@NonNull T fragment, @NonNull FragmentActivity activity,
                                         @NonNull InteractorObtainer interactorObtainer,
                                         @NonNull InteractorAccessInvoker accessInvoker,
                                         @NonNull AuthOperationExecutor authOperationExecutor) {
        this.fragment = fragment;
        this.activity = activity;
        // The payment state is kept by this delegate itself; the obtainer and the auth executor are
        // taken for the screens' common construction of their plate delegates.
        this.accessInvoker = accessInvoker;
    }

    @NonNull
    public PaymentPlatesPresenterFactory getPresenterFactory() {
        return presenterFactory;
    }

    /**
     * Extras the screen was opened with (a payment push, a link) that name a payment: the user is
     * asked how to pay it. Other extras are left alone.
     */
    public void handleExternalExtras(@Nullable Bundle extras) {
        if (extras != null && extras.containsKey(EXTRA_URL)) {
            requestPaymentMethod(extras);
        }
    }

    /**
     * Pays in the chosen way; the payment page opens and the mail's payment counts as in progress.
     */
    public void startPayment(@NonNull PaymentMethod paymentMethod, @Nullable Bundle extras) {
        Bundle payment = extras != null ? extras : pendingPayment;
        pendingPayment = null;
        if (payment == null) {
            return;
        }
        String url = payment.getString(EXTRA_URL);
        if (paymentMethod == PaymentMethod.CARD && !TextUtils.isEmpty(url)) {
            new CustomTab(url).open(activity);
            setStatus(payment, MailPaymentsMeta.Status.PROCESSING);
        } else {
            AppReporter.from(activity).createBuilder().setTextResource(R.string.payment_failed).show();
        }
    }

    /**
     * The payment screen answered: a success is remembered on the mail, a failure is told.
     */
    public void handlePaymentResult(int resultCode, @Nullable Intent data) {
        Bundle payment = pendingPayment;
        pendingPayment = null;
        if (resultCode == Activity.RESULT_OK && payment != null) {
            setStatus(payment, MailPaymentsMeta.Status.PAID);
        } else if (resultCode != Activity.RESULT_CANCELED) {
            AppReporter.from(activity).createBuilder().setTextResource(R.string.payment_failed).show();
        }
    }

    public void hidePlates() {
        platesHidden = true;
        applyVisibility();
    }

    public void showPlates() {
        platesHidden = false;
        applyVisibility();
    }

    /**
     * Arguments the screen got that name a payment: it is the one a chosen way of paying pays.
     */
    public void restoreState(@Nullable Bundle args) {
        if (args != null && args.containsKey(EXTRA_URL)) {
            pendingPayment = args;
        }
    }

    private void applyVisibility() {
        for (View plate : plates) {
            plate.setVisibility(platesHidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The user picks one of the ways of paying; the screen hears the choice.
     */
    private void requestPaymentMethod(@NonNull final Bundle payment) {
        pendingPayment = payment;
        if (!fragment.isAdded()) {
            return;
        }
        final PaymentMethod[] methods = PaymentMethod.values();
        CharSequence[] titles = new CharSequence[methods.length];
        for (int i = 0; i < methods.length; i++) {
            titles[i] = activity.getString(methods[i].getTitleRes());
        }
        new AlertDialog.Builder(activity)
                .setTitle(titleOf(payment))
                .setItems(titles, (dialog, which) -> fragment.onPaymentMethodSelected(methods[which], payment))
                .show();
    }

    /**
     * The payment's label, else the mail's subject, else a plain title.
     */
    @NonNull
    private String titleOf(@NonNull Bundle payment) {
        String label = payment.getString(EXTRA_LABEL);
        if (!TextUtils.isEmpty(label)) {
            return label;
        }
        String subject = payment.getString(EXTRA_SUBJECT);
        return !TextUtils.isEmpty(subject) ? subject : activity.getString(R.string.payment_method_title);
    }

    private void setStatus(@NonNull final Bundle payment, @NonNull final MailPaymentsMeta.Status status) {
        final String mailId = payment.getString(EXTRA_MAIL_ID);
        final String threadId = payment.getString(EXTRA_THREAD_ID);
        final long folderId = payment.getLong(EXTRA_FOLDER_ID, -1L);
        final MailPaymentsMeta.Type type = MailPaymentsMeta.Type.from(payment.getString(EXTRA_TYPE));
        if (mailId == null || type == null) {
            return;
        }
        accessInvoker.access(null, null, holder -> {
            CommonDataManager.from(activity).setPaymentsStatus(mailId, threadId, folderId < 0 ? null : folderId, status, type, 0);
            return kotlin.Unit.INSTANCE;
        });
    }

    @NonNull
    private static Bundle toExtras(@NonNull MailPaymentsMeta meta, @NonNull AbstractPlateDelegate.PlateOwner owner) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_MAIL_ID, owner.getMessageId());
        extras.putString(EXTRA_THREAD_ID, owner.getThreadId());
        extras.putLong(EXTRA_FOLDER_ID, owner.getFolderId());
        extras.putString(EXTRA_SUBJECT, owner.getSubject());
        extras.putString(EXTRA_URL, meta.getUrl());
        extras.putString(EXTRA_TYPE, meta.getType().name());
        extras.putString(EXTRA_LABEL, meta.getLabel());
        return extras;
    }
}
