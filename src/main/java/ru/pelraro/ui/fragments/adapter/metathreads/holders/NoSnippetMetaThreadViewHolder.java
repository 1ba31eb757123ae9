/*
 * Meta-thread row with a folder icon but no snippet: CommonHolderComponent gets a
 * NoSnippetConstructorDelegate. Binding sets the icon and color from the base class's folder table
 * when an entry exists, then fills the shared views. Tapping the icon toggles selection with
 * AVATAR_CLICK and long-pressing it toggles with LONG_ITEM_CLICK; the icon's selected state
 * follows the row's.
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
import ru.pelraro.ui.fragments.adapter.metathreads.NoSnippetConstructorDelegate;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

public class NoSnippetMetaThreadViewHolder extends BaseViewHolder {
    private final CommonHolderComponent commonComponent;
    @NonNull
    private ImageView iconView;

    public NoSnippetMetaThreadViewHolder(@NonNull ViewGroup itemView,
                                         @NonNull Context context,
                                         @NonNull StateManager stateManager,
                                         @NonNull MetaThreadActionListener actionListener) {
        super(itemView, context, stateManager, actionListener);
        // Built after the base constructor, so the hooks it calls cannot reach this component.
        commonComponent = new CommonHolderComponent(itemView, new NoSnippetConstructorDelegate());
    }

    @Override
    protected void bindData() {
        // With no table entry, neither the icon nor the colors change from an earlier bind.
        AppearanceData appearanceData = appearanceByFolder.get(getMetaThread().getFolderId());
        if(appearanceData != null) {
            // mutate keeps later state changes on this icon from spreading to other drawables
            // loaded from the same resource.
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
                // Consumes the long press by returning true, the same as the row's own handler
                // does.
                selectItem(!isItemSelected(), OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK);
                return true;
            }
        });
    }

    @Override
    protected void findViews() {
        // Executed from the base constructor before initListeners; with no initializer on
        // iconView, this assignment is kept.
        iconView = itemView.findViewById(R.id.icon);
    }

    @Override
    public void setItemSelected(boolean selection) {
        super.setItemSelected(selection);
        // Mirrors the row selection onto the icon, so both show the same state.
        iconView.setSelected(selection);
    }
}
