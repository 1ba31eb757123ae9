/*
 * Base for meta-thread list rows. It handles selection, click routing and attach/detach reporting,
 * and leaves view lookup and data binding to subclasses. The constructor stores its collaborators
 * and then calls findViews before initListeners, so subclass views exist before listeners attach;
 * fields that a subclass assigns in its own constructor are still unset during both hooks.
 * bindMetaThread stores the thread and then calls bindData. Selection lives in the root view's
 * selected flag. selectItem updates that flag, plays a sound and reports to the StateManager,
 * which also decides whether a click opens the thread or toggles it.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;

import com.my.mail.R;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

public abstract class BaseViewHolder extends ItemViewHolder {
    private final Context context;
    private final StateManager stateManager;
    private final MetaThreadActionListener actionListener;
    /**
     * Null until the first bindMetaThread; click, attach and detach report whichever thread is
     * stored at that moment.
     */
    private MetaThread metaThread;

    // Icon and color per meta-thread folder id
    protected static final LongSparseArray<AppearanceData> appearanceByFolder = new LongSparseArray<>(3);
    static {
        appearanceByFolder.put(500011L, new AppearanceData(R.drawable.ic_social_metathread, R.color.metathread_socials));
        appearanceByFolder.put(500012L, new AppearanceData(R.drawable.ic_sales_metathread, R.color.metathread_sales));
        appearanceByFolder.put(500021L, new AppearanceData(R.drawable.ic_study_metathread, R.color.metathread_study));
        appearanceByFolder.put(500022L, new AppearanceData(R.drawable.ic_games_metathread, R.color.metathread_games));
        appearanceByFolder.put(500013L, new AppearanceData(R.drawable.ic_mailings_metathread, R.color.metathread_mailings));
        appearanceByFolder.put(500015L, new AppearanceData(R.drawable.ic_to_myself_metathread, R.color.metathread_to_myself));
        appearanceByFolder.put(500016L, new AppearanceData(R.drawable.ic_news_metathread, R.color.metathread_news));
        appearanceByFolder.put(500019L, new AppearanceData(R.drawable.ic_official_metathread, R.color.metathread_official_news));
        appearanceByFolder.put(500020L, new AppearanceData(R.drawable.ic_receipts_metathread, R.color.transaction_receipts));
    }

    public BaseViewHolder(@NonNull ViewGroup itemView,
                          @NonNull Context context,
                          @NonNull StateManager stateManager,
                          @NonNull MetaThreadActionListener actionListener) {
        super(itemView);
        this.context = context;
        this.stateManager = stateManager;
        this.actionListener = actionListener;
        findViews();
        initListeners();
    }

    protected abstract void findViews();
    protected abstract void bindData();

    public void bindMetaThread(@NonNull MetaThread metaThread) {
        // Stored before bindData because subclasses read it through getMetaThread.
        this.metaThread = metaThread;
        bindData();
    }

    protected void initListeners() {
        // A long press always toggles selection, in or out of selection mode; returning true
        // consumes the event, so no click follows.
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectItem(!isItemSelected(), OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK);
                return true;
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode a tap toggles the row instead of opening the thread.
                if(getStateManager().isInSelectionMode()) {
                    selectItem(!isItemSelected(), OnMailItemSelectedListener.SelectionChangedReason.ITEM_CLICK);
                } else {
                    actionListener.onMetaThreadClicked(metaThread);
                }
            }
        });
    }

    /**
     * Subclasses override this to mirror the state on their own control and must call super so
     * that isItemSelected stays correct.
     */
    public void setItemSelected(boolean selection) {
        rootView.setSelected(selection);
    }

    public boolean isItemSelected() {
        return rootView.isSelected();
    }

    /**
     * Every call plays the selection sound and notifies the StateManager, even when the new value
     * equals the old one.
     */
    protected void selectItem(boolean selection, OnMailItemSelectedListener.SelectionChangedReason selectionChangedReason) {
        setItemSelected(selection);
        SoundService soundService = SoundService.from(getContext());
        soundService.play(Sounds.selection());
        getStateManager().onSelectionChanged(getMetaThread(), selection, selectionChangedReason);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        actionListener.onMetaThreadAttached(metaThread);
    }

    @Override
    public void onDetached() {
        super.onDetached();
        actionListener.onMetaThreadDetached(metaThread);
    }

    @NonNull
    public MetaThread getMetaThread() {
        return metaThread;
    }

    @Override
    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public StateManager getStateManager() {
        return stateManager;
    }
}
