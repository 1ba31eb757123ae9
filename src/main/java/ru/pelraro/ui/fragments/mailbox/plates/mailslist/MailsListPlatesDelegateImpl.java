/*
 * For each list row, parses the item's payments meta. If the meta holds a payment not yet paid,
 * builds a horizontal plate in code: text describing the payment and, when a presenter factory was
 * kept, a pay button wired through that factory. bindPlate always clears the container first, and
 * getPlateState runs the same unpaid-payment test, so the row's layout state and its bound plate
 * agree. The thread creator keeps no factory, while the other two keep the one passed.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;

import com.my.mail.R;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailPaymentsMetaUtils;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver;
import ru.pelraro.util.log.Log;

/**
 * Payment plates for the rows: a mail with a payment not paid yet shows what is to be paid and,
 * where the screen can take payments (a payment plates presenter factory), a button that pays it.
 */
public class MailsListPlatesDelegateImpl implements MailsListPlatesDelegate {

    /**
     * Used only to warn about payments meta that fails to parse.
     */
    private static final Log LOG = Log.getLog(MailsListPlatesDelegateImpl.class);

    /**
     * Used to build the plate views and read their strings.
     */
    private final Context context;
    /**
     * When null, rows get plates with text only and no pay button.
     */
    @Nullable
    private final PaymentPlatesPresenterFactory paymentPlatesPresenterFactory;

    /**
     * Private, so instances come only from the static creators.
     */
    private MailsListPlatesDelegateImpl(@NonNull Context context,
                                        @Nullable PaymentPlatesPresenterFactory paymentPlatesPresenterFactory) {
        this.context = context;
        this.paymentPlatesPresenterFactory = paymentPlatesPresenterFactory;
    }

    /**
     * For the rows of single mails.
     */
    public static MailsListPlatesDelegate create(@NonNull Context context, @NonNull PresenterFactory presenterFactory,
                                                 @Nullable PaymentPlatesPresenterFactory paymentPlatesPresenterFactory,
                                                 @Nullable GoToActionInMailsListHandler goToActionInMailsListHandler,
                                                 @Nullable GoToActionAnalyticTracker goToActionAnalyticTracker) {
        return new MailsListPlatesDelegateImpl(context, paymentPlatesPresenterFactory);
    }

    /**
     * For the rows of threads: a thread's plate is about its mail that carries the payment.
     */
    public static MailsListPlatesDelegate createForThreadsList(@NonNull Context context, @NonNull PresenterFactory presenterFactory,
                                                               @Nullable PaymentPlatesPresenterFactory paymentPlatesPresenterFactory,
                                                               @Nullable GoToActionInMailsListHandler goToActionInMailsListHandler,
                                                               @Nullable GoToActionAnalyticTracker goToActionAnalyticTracker) {
        return new MailsListPlatesDelegateImpl(context, paymentPlatesPresenterFactory);
    }

    /**
     * For the rows of the mails of one opened thread: the thread screen takes no payments, so its
     * plates only tell what is to be paid.
     */
    public static MailsListPlatesDelegate createForThread(@NonNull Context context, @NonNull ThreadModel threadModel,
                                                          @Nullable SmartReplyActionDelegate<?> smartReplyActionDelegate,
                                                          @NonNull FastReplyResolver fastReplyResolver,
                                                          @NonNull PresenterFactory presenterFactory) {
        // A null factory makes bindPlate skip the pay button.
        return new MailsListPlatesDelegateImpl(context, null);
    }

    @Nullable
    private static MailPaymentsMeta findUnpaidPayment(@NonNull MailThreadItem<?> item) {
        // The meta is parsed anew on every call. A null parse result, a paid payment or a
        // JSONException all give null, meaning no plate.
        try {
            MailPaymentsMeta meta = MailPaymentsMetaUtils.parse(item.getMailPaymentsMeta());
            return meta != null && !meta.isPaid() ? meta : null;
        } catch (JSONException e) {
            // The row just shows no plate; the warning names the mail id.
            LOG.w("Bad payments meta of " + item.getMailMessageId(), e);
            return null;
        }
    }

    @Nullable
    @Override
    public PlateInfo bindPlate(@NonNull ViewGroup extraContainer, @NonNull MailThreadItem<?> item,
                               @Nullable MailItemTransactionCategory.TransactionInfo transactionInfo) {
        // Clearing first means a reused row never keeps the previous item's plate, and a row
        // without a payment ends hidden.
        unbindPlate(extraContainer);
        MailPaymentsMeta payment = findUnpaidPayment(item);
        if (payment == null) {
            return null;
        }
        LinearLayout plate = new LinearLayout(context);
        plate.setOrientation(LinearLayout.HORIZONTAL);
        plate.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(context);
        text.setText(describe(payment));
        // Width 0 with weight 1 gives the text all the space the button leaves, which keeps the
        // button at the end.
        plate.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (paymentPlatesPresenterFactory != null) {
            Button pay = new Button(context);
            pay.setText(R.string.payment_plate_pay);
            // A new RowPlateOwner per bind ties the pay action to this item and this parsed
            // payment, whatever the row shows later.
            pay.setOnClickListener(paymentPlatesPresenterFactory.createPayAction(plate, payment, new RowPlateOwner(item, payment)));
            plate.addView(pay);
        }
        extraContainer.addView(plate);
        // The container becomes visible only on this path, after a plate was added.
        extraContainer.setVisibility(View.VISIBLE);
        return new PlateInfo(payment);
    }

    /**
     * "Payment: label, amount currency", leaving out what the payment doesn't say.
     */
    private String describe(@NonNull MailPaymentsMeta payment) {
        // Builds on the title string. With label "Phone", amount "300" and currency "RUB" the
        // result is "<title>: Phone, 300 RUB". With no label it is "<title>: 300 RUB".
        StringBuilder text = new StringBuilder(context.getString(R.string.payment_plate_title));
        String label = payment.getLabel();
        if (!TextUtils.isEmpty(label)) {
            text.append(": ").append(label);
        }
        // The currency is appended only under an amount. With no amount, a currency alone is
        // dropped.
        if (!TextUtils.isEmpty(payment.getAmount())) {
            text.append(TextUtils.isEmpty(label) ? ": " : ", ").append(payment.getAmount());
            if (!TextUtils.isEmpty(payment.getCurrency())) {
                text.append(' ').append(payment.getCurrency());
            }
        }
        return text.toString();
    }

    @Override
    public void unbindPlate(@NonNull ViewGroup extraContainer) {
        extraContainer.removeAllViews();
        // GONE rather than INVISIBLE, so a row without a plate takes no space for it.
        extraContainer.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public PlateState getPlateState(@NonNull MailThreadItem<?> item) {
        // Uses the same test as bindPlate and never returns PLATE_WITH_SHORT_SNIPPET.
        return findUnpaidPayment(item) != null ? PlateState.PLATE : PlateState.NO_PLATE;
    }

    /**
     * The row's mail, as the pay action sees it.
     */
    private static class RowPlateOwner implements AbstractPlateDelegate.PlateOwner {

        /**
         * Getters read the item's ids and subject from it at call time.
         */
        private final MailThreadItem<?> item;
        /**
         * Fixed at bind time, so the action sees the payment that was shown.
         */
        private final MailPaymentsMeta payment;

        RowPlateOwner(MailThreadItem<?> item, MailPaymentsMeta payment) {
            this.item = item;
            this.payment = payment;
        }

        @Nullable
        @Override
        public MailPaymentsMeta getMailPaymentsMeta() {
            // Returns the already parsed payment rather than parsing the item's meta again.
            return payment;
        }

        @Nullable
        @Override
        public String getMessageId() {
            return item.getMailMessageId();
        }

        @Nullable
        @Override
        public String getThreadId() {
            return item.getMailThreadId();
        }

        @Override
        public long getFolderId() {
            return item.getFolderId();
        }

        @Nullable
        @Override
        public String getSubject() {
            return item.getSubject();
        }

        @Nullable
        @Override
        public String getPaymentsLabel() {
            // The payment's own label, which may be null.
            return payment.getLabel();
        }
    }
}
