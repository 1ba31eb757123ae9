/*
 * Binds a meta thread row. bindView hands the thread to its BaseViewHolder, marks it selected from
 * the shared state provider by id, reports it to analytics and sets the divider. Recycling, setup
 * and restricted binding do nothing here.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.BaseViewHolder;
import ru.pelraro.utils.datastructures.HashStorage;

public abstract class MetaThreadItemViewType extends ItemViewType<BaseViewHolder, Object, MetaThread> {

    /**
     * Keyed by folder id with the thread's hash code; it decides when the shown event is sent.
     */
    private final HashStorage<Long> hashStorage = new HashStorage<>();
    private final Context context;
    private final MailListStateProvider stateProvider;
    private final boolean showDivider;

    public MetaThreadItemViewType(@NonNull Context context, @NonNull MailListStateProvider provider) {
        stateProvider = provider;
        this.context = context;
        // Read once, like the divider flag in MailViewType.
        showDivider = ConfigurationRepository.getRepository(context).getConfiguration().isDividerEnabled();
    }

    @Override
    public void recycleViewHolder(BaseViewHolder holder) {
    }

    @Override
    public void bindRestrictedView(View rootView, BaseViewHolder holder, MetaThread mailMessage, int position) {
    }

    protected void bindDivider(BaseViewHolder holder) {
        View divider = holder.rootView.findViewById(R.id.divider);
        if (showDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindView(View rootView, BaseViewHolder holder, MetaThread metaThread, int position) {
        holder.bindMetaThread(metaThread);
        holder.setItemSelected(stateProvider.isSelectedId(metaThread.getId().toString()));
        int hashCode = metaThread.hashCode();
        // The analytics event fires only when putIfHasNotEqualHash returns true for this folder id
        // and hash.
        if (hashStorage.putIfHasNotEqualHash(metaThread.getFolderId(), hashCode)) {
            MailAppDependencies.analytics(getContext()).onMetaThreadShown(metaThread.getFolderId());
        }
        bindDivider(holder);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void setupViewHolder(BaseViewHolder holder, View convertView) {
    }
}
