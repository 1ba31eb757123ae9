/*
 * Builds the four meta-thread row view types, each an anonymous MetaThreadItemViewType that
 * differs only in the layout it inflates and the holder class it creates. The plain type uses the
 * layout without avatar or snippet, and avatar-without-snippet uses the no-snippet layout.
 * Avatar-with-snippet uses the full layout, and snippet-without-avatar uses the no-avatar layout.
 * Every holder receives the one StateManager and MetaThreadActionListener given to the
 * constructor, so all rows share that state and report actions to the same listener.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MetaThreadItemViewType;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.BaseViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.FullMetaThreadViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.NoAvatarMetaThreadViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.NoAvatarNoSnippetMetaThreadViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.NoSnippetMetaThreadViewHolder;

public class MetaThreadsViewTypeFactory implements ViewTypeFactory {
    private final Context context;
    private final MailListStateProvider stateProvider;
    private final MetaThreadActionListener actionListener;
    /**
     * Shared by every holder the four view types create; the factory never replaces it.
     */
    private final StateManager stateManager;

    public MetaThreadsViewTypeFactory(@NonNull Context context, @NonNull MailListStateProvider provider,
                                      @NonNull MetaThreadActionListener metaThreadActionListener,
                                      @NonNull StateManager stateManager) {
        this.context = context;
        stateProvider = provider;
        this.stateManager = stateManager;
        actionListener = metaThreadActionListener;
    }

    @Override
    public ItemViewType createSimpleViewType() {
        return new MetaThreadItemViewType(context, stateProvider) {
            @Override
            public View inflateView(@NonNull LayoutInflater layoutInflater) {
                // Passing null as the parent returns the inflated layout unattached, so layout
                // params declared on the layout's root element are not applied by this call.
                return layoutInflater.inflate(R.layout.no_avatar_no_snippet_meta_thread_layout, null);
            }

            @Override
            public BaseViewHolder createViewHolder(@NonNull ViewGroup converteView, Object holder) {
                return new NoAvatarNoSnippetMetaThreadViewHolder(converteView, getContext(), stateManager, actionListener);
            }
        };
    }

    @Override
    public MailItemViewHolderViews createViewHolderViews(ViewGroup root) {
        // Returns null: meta-thread rows get no MailItemViewHolderViews from this factory, and any
        // caller that asks for them must cope with a null result.
        return null;
    }

    @Override
    public ItemViewType createAvatarNotSnippetViewType() {
        return new MetaThreadItemViewType(context, stateProvider) {
            @Override
            public View inflateView(@NonNull LayoutInflater layoutInflater) {
                return layoutInflater.inflate(R.layout.no_snippet_meta_thread_layout, null);
            }

            @Override
            public BaseViewHolder createViewHolder(@NonNull ViewGroup converteView, Object holder) {
                return new NoSnippetMetaThreadViewHolder(converteView, getContext(), stateManager, actionListener);
            }
        };
    }

    @Override
    public ItemViewType createAvatarSnippetViewType() {
        return new MetaThreadItemViewType(context, stateProvider) {
            @Override
            public View inflateView(@NonNull LayoutInflater layoutInflater) {
                // The full layout, with both avatar and snippet, is paired with
                // FullMetaThreadViewHolder below. Keep the layout and the holder class in each
                // anonymous type matched when changing either one.
                return layoutInflater.inflate(R.layout.full_meta_thread_layout, null);
            }

            @Override
            public BaseViewHolder createViewHolder(@NonNull ViewGroup converteView, Object holder) {
                return new FullMetaThreadViewHolder(converteView, getContext(), stateManager, actionListener);
            }
        };
    }

    @Override
    public ItemViewType createSnippetNotAvatarViewType() {
        return new MetaThreadItemViewType(context, stateProvider) {
            @Override
            public View inflateView(@NonNull LayoutInflater layoutInflater) {
                return layoutInflater.inflate(R.layout.no_avatar_meta_thread_layout, null);
            }

            @Override
            public BaseViewHolder createViewHolder(@NonNull ViewGroup converteView, Object holder) {
                // Snippet-without-avatar rows use the no-avatar holder, matching the no-avatar
                // layout inflated just above.
                return new NoAvatarMetaThreadViewHolder(converteView, getContext(), stateManager, actionListener);
            }
        };
    }
}
