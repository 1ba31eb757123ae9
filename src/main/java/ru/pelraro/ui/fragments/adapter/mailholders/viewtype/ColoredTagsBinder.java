package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.Collection;

import ru.pelraro.data.entities.ColoredLabels;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.ui.fragments.view.CustomTagsGroupView;

/**
 * Shows the colored tags of a mail row: one tag for each label of the mail that is a tag category
 * (the "tagged_" ones), with the category's name in the category's color. Other labels are not
 * shown; a row with no tag to show hides the group.
 */
public class ColoredTagsBinder {

    private static final String TAG_KEY_PREFIX = "tagged_";
    private static final float TAG_TEXT_SIZE_SP = 12f;

    public void bind(boolean showTags, CustomTagsGroupView tagsGroup, Collection<?> labels) {
        tagsGroup.removeAllViews();
        if (showTags) {
            Context context = tagsGroup.getContext();
            for (Object label : labels) {
                MailItemTransactionCategory.TransactionInfo info = label instanceof ColoredLabels
                        ? MailItemTransactionCategory.from(((ColoredLabels) label).getLabel(), false).getTransactionInfo()
                        : null;
                if (info != null && info.getKey().startsWith(TAG_KEY_PREFIX)) {
                    tagsGroup.addView(createTag(context, info));
                }
            }
        }
        tagsGroup.setVisibility(tagsGroup.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private TextView createTag(Context context, MailItemTransactionCategory.TransactionInfo info) {
        TextView tag = new TextView(context);
        tag.setSingleLine(true);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAG_TEXT_SIZE_SP);
        tag.setText(info.getStringRes());
        TypedValue color = new TypedValue();
        // A theme without the category's color leaves the text in its default color.
        if (context.getTheme().resolveAttribute(info.getIconAttrRes(), color, true)) {
            tag.setTextColor(color.resourceId != 0 ? context.getColor(color.resourceId) : color.data);
        }
        return tag;
    }
}
