/*
 * Maps the category view model's type to a label for logging.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import ru.pelraro.analytics.LogEvaluator;

public class ChangeCategoryPlateTypeEvaluator implements LogEvaluator<String> {

    private CategoryViewModel viewModel;

    public ChangeCategoryPlateTypeEvaluator(CategoryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public String evaluate(String value) {
        // The first two category types count as a change, the third as an addition
        switch (viewModel.getType().ordinal()) {
            case 0:
            case 1:
                return "change";
            case 2:
                return "add";
            // Any constant past the third in Type's declaration order logs an empty string;
            // reordering Type would change which label each type gets.
            default:
                return "";
        }
    }

    @Override
    public boolean abort() {
        return false;
    }
}
