/*
 * Meta-thread row without an icon, where a checkbox selects the row and subject lines come from
 * SnippetConstructorDelegate. Binding tints the name and badge only when the folder table has a
 * color, then lets CommonHolderComponent fill the row. The checkbox and the root view's selected
 * flag are kept in step through setItemSelected.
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
import ru.pelraro.ui.fragments.adapter.metathreads.SnippetConstructorDelegate;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;

public class NoAvatarMetaThreadViewHolder extends BaseViewHolder {
    @NonNull
    private CheckBox checkBox;
    private final CommonHolderComponent commonComponent;

    public NoAvatarMetaThreadViewHolder(@NonNull ViewGroup itemView,
                                        @NonNull Context context,
                                        @NonNull StateManager stateManager,
                                        @NonNull MetaThreadActionListener actionListener) {
        super(itemView, context, stateManager, actionListener);
        // Created after the base constructor has run findViews and initListeners, so neither hook
        // may touch it.
        commonComponent = new CommonHolderComponent(itemView, new SnippetConstructorDelegate());
    }

    @Override
    protected void bindData() {
        // No entry means no tint; the colors of an earlier bind stay.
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
                // Uses the checkbox's new state rather than toggling, so the row ends up matching
                // what the user sees.
                selectItem(isChecked, OnMailItemSelectedListener.SelectionChangedReason.CHECKBOX_CLICK);
            }
        });
    }

    @Override
    protected void findViews() {
        // Runs inside the base constructor, before initListeners attaches to this checkbox;
        // checkBox has no initializer, so the value is kept.
        checkBox = itemView.findViewById(R.id.meta_thread_checkbox);
    }

    @Override
    public void setItemSelected(boolean selection) {
        super.setItemSelected(selection);
        // setChecked fires the change listener only on an actual change; after a checkbox tap the
        // state already matches, so selectItem isn't called a second time.
        checkBox.setChecked(selection);
    }
}
