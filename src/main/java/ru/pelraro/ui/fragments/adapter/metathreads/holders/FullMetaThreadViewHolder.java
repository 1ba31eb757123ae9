/*
 * Full meta-thread row with a folder icon and snippet-style subject lines, built on a
 * CommonHolderComponent with SnippetConstructorDelegate. Binding picks the icon and color from the
 * base class's folder table, then lets the component fill the rest. The icon offers a second way
 * to select: a tap toggles with AVATAR_CLICK, a long press toggles with LONG_ITEM_CLICK, and
 * selection is mirrored onto the icon's selected state.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.vk.qr.R;

import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.ui.fragments.adapter.metathreads.CommonHolderComponent;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.SnippetConstructorDelegate;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

public class FullMetaThreadViewHolder extends BaseViewHolder {
    @NonNull
    private ImageView iconView;
    private final CommonHolderComponent commonComponent;

    public FullMetaThreadViewHolder(@NonNull ViewGroup itemView,
                                    @NonNull Context context,
                                    @NonNull StateManager stateManager,
                                    @NonNull MetaThreadActionListener actionListener) {
        super(itemView, context, stateManager, actionListener);
        // Built after super returns, so findViews and initListeners, which run inside the base
        // constructor, cannot use it.
        commonComponent = new CommonHolderComponent(itemView, new SnippetConstructorDelegate());
    }

    @Override
    protected void bindData() {
        // For folder ids missing from the table, the icon and colors are left as an earlier bind
        // set them.
        AppearanceData appearanceData = appearanceByFolder.get(getMetaThread().getFolderId());
        if(appearanceData != null) {
            // mutate gives this icon its own drawable state, so changes to it don't reach other
            // drawables loaded from the same resource.
            iconView.setImageDrawable(itemView.getContext().getResources().getDrawable(appearanceData.getIconResId()).mutate());
            commonComponent.applyColor(ContextCompat.getColor(getContext(), appearanceData.getColorResId()));
        }
        commonComponent.bind(getContext(), getMetaThread());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(!isItemSelected(), OnMailItemSelectedListener.SelectionChangedReason.AVATAR_CLICK);
            }
        });
        iconView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the icon acts like one on the row; returning true stops a tap
                // from following.
                selectItem(!isItemSelected(), OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK);
                return true;
            }
        });
    }

    @Override
    protected void findViews() {
        // Runs from the base constructor; iconView has no initializer, so the value assigned here
        // survives construction.
        iconView = itemView.findViewById(R.id.icon);
    }

    @Override
    public void setItemSelected(boolean selection) {
        super.setItemSelected(selection);
        // Keeps the icon's selected state in step with the row, so both draw the same selection.
        iconView.setSelected(selection);
    }
}
