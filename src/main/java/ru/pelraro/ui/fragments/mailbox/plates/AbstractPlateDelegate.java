package ru.pelraro.ui.fragments.mailbox.plates;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.logic.content.MailPaymentsMeta;

/**
 * One plate over a read mail (a bill to pay, a receipt, a warning...). The delegate decides from
 * the mail whether its plate is due, builds the plate and hands it to the view owner; the user can
 * close it, which is kept across recreation of the screen.
 */
public abstract class AbstractPlateDelegate {

    /**
     * The mail the plates are about.
     */
    public interface PlateOwner {
        @Nullable
        MailPaymentsMeta getMailPaymentsMeta();

        @Nullable
        String getMessageId();

        @Nullable
        String getThreadId();

        long getFolderId();

        @Nullable
        String getSubject();

        @Nullable
        String getPaymentsLabel();
    }

    /**
     * Where the plates are put: payment plates over the header, other plates in the content blocks.
     */
    public interface PlateViewOwner {
        void showPaymentPlate(@NonNull View plate);

        void removeHeaderView(@NonNull View headerView);

        void addContentView(@NonNull View contentView);

        void removeBlockView(@NonNull View blockView);
    }

    @NonNull
    private final FragmentActivity activity;
    @NonNull
    private final PlateViewOwner viewOwner;
    @Nullable
    private View plate;
    private boolean closed;

    protected AbstractPlateDelegate(@NonNull FragmentActivity activity, @NonNull PlateViewOwner viewOwner) {
        this.activity = activity;
        this.viewOwner = viewOwner;
    }

    @NonNull
    protected FragmentActivity getActivity() {
        return activity;
    }

    @NonNull
    protected PlateViewOwner getViewOwner() {
        return viewOwner;
    }

    /**
     * The key its closed state is saved under; one per kind of plate.
     */
    @NonNull
    protected abstract String getStateKey();

    /**
     * Whether the mail as it is now calls for this plate.
     */
    protected abstract boolean isPlateNeeded();

    @NonNull
    protected abstract View createPlate();

    /**
     * Payment plates go over the header; the others override this to go into the content.
     */
    protected void attachPlate(@NonNull View plateView) {
        viewOwner.showPaymentPlate(plateView);
    }

    protected void detachPlate(@NonNull View plateView) {
        viewOwner.removeHeaderView(plateView);
    }

    /**
     * Shows the plate when the mail calls for it and the user has not closed it.
     */
    public void show() {
        if (plate == null && !closed && isPlateNeeded()) {
            View created = createPlate();
            plate = created;
            attachPlate(created);
            onPlateShown();
        }
    }

    protected void onPlateShown() {
    }

    public void hide() {
        View shown = plate;
        if (shown != null) {
            plate = null;
            detachPlate(shown);
        }
    }

    /**
     * The user closed the plate: it stays away for this mail.
     */
    protected void close() {
        closed = true;
        hide();
    }

    public boolean isShown() {
        return plate != null;
    }

    /**
     * The mail's data changed: a shown plate is built again from it, or goes when no longer due.
     */
    public void refresh() {
        if (plate != null) {
            hide();
            show();
        }
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(getStateKey(), closed);
    }

    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        closed = savedInstanceState.getBoolean(getStateKey(), false);
    }

    /**
     * The views are gone with the fragment's view; a new view gets its plate on the next show.
     */
    public void onDestroyView() {
        plate = null;
    }

    /**
     * A plate of a title, a text and up to two actions; parts given as null are left out.
     */
    @NonNull
    protected static View createPlateView(@NonNull Context context, @Nullable CharSequence title,
                                          @Nullable CharSequence text, @Nullable CharSequence actionText,
                                          @Nullable View.OnClickListener action,
                                          @Nullable CharSequence secondActionText,
                                          @Nullable View.OnClickListener secondAction) {
        LinearLayout plate = new LinearLayout(context);
        plate.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        plate.setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setText(title);
            plate.addView(titleView);
        }
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(context);
            textView.setText(text);
            plate.addView(textView);
        }
        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        addAction(context, actions, actionText, action);
        addAction(context, actions, secondActionText, secondAction);
        if (actions.getChildCount() > 0) {
            plate.addView(actions);
        }
        return plate;
    }

    private static void addAction(Context context, LinearLayout actions, @Nullable CharSequence text,
                                  @Nullable View.OnClickListener listener) {
        if (text != null && listener != null) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(listener);
            actions.addView(button);
        }
    }
}
