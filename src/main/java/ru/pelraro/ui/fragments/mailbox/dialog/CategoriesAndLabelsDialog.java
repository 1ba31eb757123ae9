/*
 * Shows a single-choice list of transaction categories for the advanced search and sends the
 * tapped one to the target. onCreateDialog rebuilds the categories field from collectCategories
 * and turns each entry into its display string in the same order, so one list position indexes
 * both the names array and the field. A tap sends the enum and its shown name as an OK result and
 * closes the dialog. The button is handled by a shared listener instance.
 */
package ru.pelraro.ui.fragments.mailbox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.uikit.dialog.AlertDialog;

/**
 * Lets the advanced search pick one of the mail categories or labels; the pick goes to the target
 * as "category" (the MailItemTransactionCategory) and "category_name". Labels (the tagged kinds)
 * are offered only when the new transaction categories are on.
 */
@AndroidEntryPoint
public class CategoriesAndLabelsDialog extends Hilt_CategoriesAndLabelsDialog {

    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_CATEGORY_NAME = "category_name";

    @Inject
    ConfigurationRepository configurationRepository;
    @Inject
    DataManager dataManager;

    /**
     * Parallel to the dialog's items: filled in onCreateDialog and read by position in
     * onCategoryPicked, so the two orders must stay the same.
     */
    private final List<MailItemTransactionCategory> categories = new ArrayList<>();

    public static CategoriesAndLabelsDialog newInstance() {
        CategoriesAndLabelsDialog dialog = new CategoriesAndLabelsDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * The dialog's button only closes it.
     */
    static void onDialogButtonClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private static boolean isLabel(MailItemTransactionCategory category) {
        // A label is recognised only by the prefix of the enum constant's name, so renaming a
        // constant moves it between the two groups.
        return category.name().startsWith("TAGGED_");
    }

    private List<MailItemTransactionCategory> collectCategories() {
        // With the flag off, every TAGGED_ constant is dropped even when it has transaction info,
        // while untagged constants that have transaction info stay in the list.
        boolean labelsEnabled = configurationRepository.getConfiguration().isNewTransactionCategoriesEnabled();
        List<MailItemTransactionCategory> result = new ArrayList<>();
        for (MailItemTransactionCategory category : MailItemTransactionCategory.values()) {
            // NEWS_LETTER and NO_CATEGORIES have nothing to show.
            if (category.getTransactionInfo() != null && (labelsEnabled || !isLabel(category))) {
                result.add(category);
            }
        }
        return result;
    }

    private void onCategoryPicked(int position) {
        MailItemTransactionCategory category = categories.get(position);
        Intent data = new Intent();
        data.putExtra(EXTRA_CATEGORY, category);
        data.putExtra(EXTRA_CATEGORY_NAME, getString(category.getTransactionInfo().getStringRes()));
        sendResult(Activity.RESULT_OK, data);
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cleared first so that a repeated call rebuilds the list rather than appending a second
        // copy of it.
        categories.clear();
        categories.addAll(collectCategories());
        CharSequence[] names = new CharSequence[categories.size()];
        for (int i = 0; i < names.length; i++) {
            // getTransactionInfo is not null here, because collectCategories kept only the
            // categories for which it is not null.
            names[i] = getString(categories.get(i).getTransactionInfo().getStringRes());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.advanced_search_transaction_category)
                .setItems(names, (dialog, which) -> onCategoryPicked(which))
                .setPositiveButton(R.string.cancel, CategoriesAndLabelsClickListener.INSTANCE);
        return builder.create().getDialog();
    }
}
