package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import ru.pelraro.ui.quickactions.QuickActionInfo;

/**
 * A list adapter whose rows are {@link QuickActionView}s: each row can be swiped open to show its
 * quick actions. At most one row of the adapter is open; it is known by its item key, so it stays
 * open when the list rebinds.
 */
public abstract class QuickActionsAdapter<VH extends QuickActionsAdapter.QaHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private final QuickActionsRecycler recycler = new QuickActionsRecycler();
    @Nullable
    private OnQaOpenListener<QaHolder> onQaOpenListener;
    @Nullable
    private Object openItemKey;
    @Nullable
    private VH openHolder;

    public QuickActionsAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The actions of the row at the position; their views come from the recycler when it has some.
     */
    public abstract ActionsAdapter createActionsAdapter(int position, @Nullable QuickActionsRecycler recycler);

    /**
     * What tells the item at the position apart from the others, however the list moves.
     */
    public abstract Object getItemKey(int position);

    /**
     * The row's content that slides over the actions, or null when the holder puts its own.
     */
    @Nullable
    public abstract View createSwipeContentView(ViewGroup parent, int viewType);

    public abstract VH createViewHolder(QuickActionView view, int viewType);

    public void setOnQaOpenListener(@Nullable OnQaOpenListener<QaHolder> listener) {
        onQaOpenListener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        QuickActionView view = new QuickActionView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = createSwipeContentView(view, viewType);
        if (content != null) {
            view.addView(content);
        }
        final VH holder = createViewHolder(view, viewType);
        view.setOnOpenStateChangedListener(open -> onOpenStateChanged(holder, open));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Object key = getItemKey(position);
        ((QaHolder) holder).key = key;
        QuickActionView view = holder.getQuickActionView();
        if (view == null) {
            return;
        }
        view.setActionsAdapter(createActionsAdapter(position, recycler));
        boolean open = key != null && key.equals(openItemKey);
        if (open) {
            openHolder = holder;
        } else if (openHolder == holder) {
            openHolder = null;
        }
        view.setOpen(open, false);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        super.onViewRecycled(holder);
        if (openHolder == holder) {
            openHolder = null;
        }
        QuickActionView view = holder.getQuickActionView();
        if (view != null) {
            view.setActionsAdapter(null);
        }
    }

    /**
     * Closes the open row, if any, and tells the listener.
     */
    public void closeOpenItem() {
        VH holder = openHolder;
        openHolder = null;
        openItemKey = null;
        if (holder != null) {
            QuickActionView view = holder.getQuickActionView();
            if (view != null && view.isOpen()) {
                view.setOpen(false, true);
                holder.onClosed();
                notifyOpenStateChanged(false, holder);
            }
        }
    }

    private void onOpenStateChanged(VH holder, boolean open) {
        if (open) {
            if (openHolder != null && openHolder != holder) {
                closeOpenItem();
            }
            openHolder = holder;
            openItemKey = ((QaHolder) holder).key;
            holder.onSwiped();
            holder.onOpened();
        } else {
            if (openHolder == holder) {
                openHolder = null;
                openItemKey = null;
            }
            holder.onClosed();
        }
        notifyOpenStateChanged(open, holder);
    }

    private void notifyOpenStateChanged(boolean open, QaHolder holder) {
        if (onQaOpenListener != null) {
            onQaOpenListener.onOpenStateChanged(open, holder);
        }
    }

    public interface OnQaOpenListener<T extends QaHolder> {
        void onOpenStateChanged(boolean open, T holder);
    }

    /**
     * A row of a quick actions list; its item view is the row's {@link QuickActionView}.
     */
    public static class QaHolder extends RecyclerView.ViewHolder {

        @Nullable
        Object key;

        /**
         * The row's root view, which takes the row's taps.
         */
        public final View rootView;

        public QaHolder(ViewGroup itemView) {
            super(itemView);
            rootView = itemView;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        @Nullable
        public QuickActionView getQuickActionView() {
            return itemView instanceof QuickActionView ? (QuickActionView) itemView : null;
        }

        /**
         * The user swiped the row open.
         */
        public void onSwiped() {
        }

        /**
         * The row's actions are shown.
         */
        public void onOpened() {
        }

        /**
         * The row's actions are hidden again.
         */
        public void onClosed() {
        }

        /**
         * The row came into the list's window.
         */
        public void onAttached() {
        }

        /**
         * The row left the list's window.
         */
        public void onDetached() {
        }
    }

    /**
     * One action of a row: how it looks, whether it may be used and what it does.
     */
    public static class ActionHolder {

        private final QuickActionInfo info;
        private final boolean enabled;
        private final View.OnClickListener listener;
        private boolean labelHidden;

        public ActionHolder(QuickActionInfo info, View.OnClickListener listener) {
            this(info, true, listener);
        }

        public ActionHolder(QuickActionInfo info, boolean enabled, View.OnClickListener listener) {
            this.info = info;
            this.enabled = enabled;
            this.listener = listener;
        }

        public QuickActionInfo getInfo() {
            return info;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        public boolean isLabelHidden() {
            return labelHidden;
        }

        public void setLabelHidden(boolean labelHidden) {
            this.labelHidden = labelHidden;
        }
    }

    /**
     * Keeps the views of actions that rows no longer show, for the next rows to use.
     */
    public static class QuickActionsRecycler {

        private final Deque<View> views = new ArrayDeque<>();

        View obtain(ViewGroup parent) {
            View view = views.poll();
            return view != null ? view
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_action_item, parent, false);
        }

        void recycle(View view) {
            views.push(view);
        }
    }

    /**
     * Shows a list of {@link ActionHolder}s, each as an icon over its label on its own background.
     */
    public static class ActionsAdapterImpl implements ActionsAdapter {

        private final List<ActionHolder> actions;
        @Nullable
        private final QuickActionsRecycler recycler;

        public ActionsAdapterImpl(List<ActionHolder> actions, @Nullable QuickActionsRecycler recycler) {
            this.actions = actions;
            this.recycler = recycler;
        }

        @Override
        public int getCount() {
            return actions.size();
        }

        @Override
        public View getView(int position, ViewGroup parent) {
            View view = recycler != null ? recycler.obtain(parent)
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_action_item, parent, false);
            ActionHolder action = actions.get(position);
            QuickActionInfo info = action.getInfo();
            view.setBackgroundColor(info.getBackgroundColor());
            ((ImageView) view.findViewById(R.id.quick_action_icon)).setImageResource(info.getIconRes());
            TextView label = view.findViewById(R.id.quick_action_label);
            label.setText(info.getLabelRes());
            label.setVisibility(action.isLabelHidden() ? View.GONE : View.VISIBLE);
            view.setEnabled(action.isEnabled());
            view.setAlpha(action.isEnabled() ? 1f : 0.5f);
            view.setOnClickListener(action.isEnabled() ? action.getListener() : null);
            return view;
        }

        @Override
        public void recycleView(View view) {
            view.setOnClickListener(null);
            if (recycler != null) {
                recycler.recycle(view);
            }
        }
    }
}
