/*
 * Decides from the owner's current mail whether to show the plate, then builds a
 * title-and-category plate with yes and no buttons. The BlockPlateDelegate base drives showing
 * through isPlateNeeded and createPlate. Both buttons lead to answer, which records a per-mail
 * flag in SharedPreferences, reports the answer to analytics and hides the plate. On a "no", it
 * hands over to the owner's category plate.
 */
package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback;

import android.content.SharedPreferences;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.InteractorAccessInvoker;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.ui.fragments.mailbox.plates.BlockPlateDelegate;

/**
 * Asks whether the category the service gave the mail is right. An answer is kept per mail, so
 * the question is not asked again; a "no" leads to changing the category where that is offered.
 */
public class MailCategoryFeedbackViewDelegate extends BlockPlateDelegate {

    /**
     * The read mail and changing its category.
     */
    public interface CategoryFeedbackOwner {
        @Nullable
        MailMessageContent getCurrentMessageContent();

        boolean canChangeCategoryOnPlate();

        void updateCategoryPlate();
    }

    /**
     * Joined with the mail id to make one key per mail. For example, id "42" gives
     * "category_feedback_answered_42".
     */
    private static final String KEY_ANSWERED_PREFIX = "category_feedback_answered_";

    @NonNull
    private final SharedPreferences preferences;
    @NonNull
    private final MailAppAnalytics analytics;
    @NonNull
    private final CategoryFeedbackOwner owner;

    public MailCategoryFeedbackViewDelegate(@NonNull FragmentActivity activity, @NonNull SharedPreferences preferences,
                                            @NonNull MailAppAnalytics analytics, @NonNull CategoryFeedbackOwner owner,
                                            @NonNull PlateViewOwner viewOwner, @NonNull ViewModelObtainer obtainer,
                                            @NonNull InteractorAccessInvoker accessInvoker) {
        super(activity, viewOwner);
        this.preferences = preferences;
        this.analytics = analytics;
        this.owner = owner;
    }

    @NonNull
    @Override
    protected String getStateKey() {
        // One fixed key shared by every mail, unlike the per-mail answered keys.
        return "category_feedback_plate_closed";
    }

    @Override
    protected boolean isPlateNeeded() {
        MailMessageContent content = owner.getCurrentMessageContent();
        // All five checks must pass: there is content, it has a category, the category has
        // transaction info (createPlate reads its string), the mail has no user feedback category
        // yet, and no answer is stored for this id.
        return content != null && content.getTransactionCategory() != null
                && content.getTransactionCategory().getTransactionInfo() != null
                && content.getUserFeedbackCategory() == null
                && !preferences.getBoolean(KEY_ANSWERED_PREFIX + content.getId(), false);
    }

    @NonNull
    @Override
    protected View createPlate() {
        // Dereferences without null checks, relying on the same content having passed
        // isPlateNeeded.
        MailItemTransactionCategory category = owner.getCurrentMessageContent().getTransactionCategory();
        // The body text is the category's own name, so the user sees which category the question
        // is about.
        return createPlateView(getActivity(), getActivity().getString(R.string.category_feedback_plate_title),
                getActivity().getString(category.getTransactionInfo().getStringRes()),
                getActivity().getString(R.string.category_feedback_plate_yes), view -> answer(true),
                getActivity().getString(R.string.category_feedback_plate_no), view -> answer(false));
    }

    private void answer(boolean right) {
        MailMessageContent content = owner.getCurrentMessageContent();
        if (content != null) {
            // Once this flag is set, isPlateNeeded returns false for this mail from then on.
            // apply() writes to disk asynchronously.
            preferences.edit().putBoolean(KEY_ANSWERED_PREFIX + content.getId(), true).apply();
            analytics.messageAction(right ? "CategoryFeedbackRight" : "CategoryFeedbackWrong");
        }
        // The plate is hidden even when the content is gone and nothing was recorded.
        hide();
        // A "no" opens the category change only where the owner allows it; otherwise the answer is
        // just recorded.
        if (!right && owner.canChangeCategoryOnPlate()) {
            owner.updateCategoryPlate();
        }
    }
}
