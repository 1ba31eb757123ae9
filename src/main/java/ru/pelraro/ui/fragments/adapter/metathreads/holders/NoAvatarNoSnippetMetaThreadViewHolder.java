/*
 * Meta-thread row with neither icon nor snippet: a checkbox selects it, and CommonHolderComponent
 * gets a NoSnippetConstructorDelegate for the domains and subject area. Binding applies the folder
 * color when the table has one, then fills the shared views. setItemSelected keeps the checkbox
 * and the root view's selected flag in agreement.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.ui.fragments.adapter.metathreads.CommonHolderComponent;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.NoSnippetConstructorDelegate;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

public class NoAvatarNoSnippetMetaThreadViewHolder extends BaseViewHolder {
    private final CommonHolderComponent commonComponent;
    @NonNull
    private CheckBox checkBox;

    public NoAvatarNoSnippetMetaThreadViewHolder(@NonNull ViewGroup itemView,
                                                 @NonNull Context context,
                                                 @NonNull StateManager stateManager,
                                                 @NonNull MetaThreadActionListener actionListener) {
        super(itemView, context, stateManager, actionListener);
        // Assigned only after super returns, so it is unavailable inside findViews and
        // initListeners.
        commonComponent = new CommonHolderComponent(itemView, new NoSnippetConstructorDelegate());
    }

    @Override
    protected void bindData() {
        // Unknown folder ids skip tinting and keep whatever colors the row had before.
        AppearanceData appearanceData = appearanceByFolder.get(getMetaThread().getFolderId());
        if(appearanceData != null) {
            commonComponent.applyColor(ContextCompat.getColor(getContext(), appearanceData.getColorResId()));
        }
        commonComponent.bind(getContext(), getMetaThread());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox's own state is passed through, not a toggle of the row's current
                // state.
                selectItem(isChecked, OnMailItemSelectedListener.SelectionChangedReason.CHECKBOX_CLICK);
            }
        });
    }

    @Override
    protected void findViews() {
        // Called from the base constructor ahead of initListeners, which needs this checkbox to
        // attach its listener.
        checkBox = itemView.findViewById(R.id.meta_thread_checkbox);
    }

    @Override
    public void setItemSelected(boolean selection) {
        super.setItemSelected(selection);
        // The change listener fires only when setChecked flips the state, so mirroring a selection
        // that came from the checkbox itself does not call selectItem again.
        checkBox.setChecked(selection);
    }
}
