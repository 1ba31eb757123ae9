/*
 * Feeds a RecyclerView with media thumbnails plus fixed cells: a single permission cell while
 * permissions are needed, a single empty cell for an empty list, and otherwise one cell per
 * thumbnail followed by an open-all-media cell. Layout resource ids serve as view types, so
 * onCreateViewHolder inflates the type directly. Taps and image loading go to FilePickerPresenter:
 * a thumbnail tap sends its position to selectThumbnail, and static cells call onPanelShown or
 * onThumbnailsReady. Selection changes are pushed with a "checked" payload so only the overlay is
 * redrawn.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.pelraro.filemanager.IconGeneratorListener;
import ru.pelraro.filemanager.widget.CheckableView;
import ru.pelraro.ui.fragments.view.ScalingImageView;

public class ThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setThumbnails is called; getItemCount then reports 0 unless permissions are
     * needed.
     */
    private List<ThumbnailViewModel> thumbnails;
    private int maxHeight;
    private int maxWidth;
    /**
     * Passed to each load callback together with maxWidth.
     */
    private final int minWidth;
    /**
     * Attached to the overlay of selected items so the overlay icon is regenerated when its layout
     * changes.
     */
    private IconGeneratorListener iconListener;

    private FilePickerPresenter pickerPresenter;

    /**
     * When true, the whole list collapses to one permission cell.
     */
    private boolean needPermissions;

    class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ScalingImageView thumbnail;
        private CheckableView checkableView;
        private AspectRatioFrameLayout aspectLayout;
        private TextView durationView;
        private View videoIcon;

        ThumbnailHolder(View itemView) {
            super(itemView);

            thumbnail = (ScalingImageView) itemView.findViewById(R.id.thumbnail);
            checkableView = (CheckableView) itemView.findViewById(R.id.folder_foreground);
            aspectLayout = (AspectRatioFrameLayout) itemView.findViewById(R.id.aspect_layout);
            videoIcon = itemView.findViewById(R.id.video_icon);
            durationView = (TextView) itemView.findViewById(R.id.video_duration);
            thumbnail.enableScaling();
            itemView.setOnClickListener(this);
        }

        public ScalingImageView getThumbnail() {
            return thumbnail;
        }

        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION while the item is being removed or laid out; such
            // taps are ignored.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                pickerPresenter.selectThumbnail(adapterPosition);
            }
        }

        public AspectRatioFrameLayout getAspectLayout() {
            return aspectLayout;
        }
    }

    public ThumbnailsAdapter(Context context, FilePickerPresenter pickerPresenter) {
        this.maxHeight = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_max_height);
        this.maxWidth = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_max_width);
        minWidth = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_min_width);
        this.pickerPresenter = pickerPresenter;
        // Stable ids let RecyclerView match holders across notifyDataSetChanged; getItemId gives
        // static cells fixed ids for this.
        setHasStableIds(true);
        iconListener = new IconGeneratorListener(context, false);
    }

    private void bindDuration(ThumbnailViewModel thumbnailViewModel, ThumbnailHolder holder) {
        // Any positive playback time marks the item as a video and shows the icon; zero or less
        // hides it.
        if (thumbnailViewModel.getPlaybackTime() > 0) {
            holder.videoIcon.setVisibility(View.VISIBLE);
            holder.durationView.setText(formatDuration(thumbnailViewModel.getPlaybackTime()));
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Takes seconds and builds h:m:ss with hours only when nonzero and minutes unpadded, e.g. 3725
     * gives hours 1, minutes 62, then "1:" + (62 - 60) + ":" + "05" = "1:2:05"; 75 gives "1:15".
     */
    private String formatDuration(long in) {
        StringBuilder duration = new StringBuilder();
        long hours = TimeUnit.SECONDS.toHours(in);
        long minutes = TimeUnit.SECONDS.toMinutes(in);
        if (hours > 0) {
            duration.append(hours).append(':');
        }
        duration.append(minutes - TimeUnit.HOURS.toMinutes(hours)).append(':');
        // Seconds left after whole minutes, so 3725 - 62 * 60 = 5.
        long seconds = in - TimeUnit.MINUTES.toSeconds(minutes);
        // Pads single-digit seconds so 5 prints as "05".
        if (seconds < 10) {
            duration.append('0');
        }
        duration.append(seconds);
        return duration.toString();
    }

    /**
     * Only notifies; the caller must already have removed the item from the list given to
     * setThumbnails.
     */
    public void onItemRemoved(int index) {
        notifyItemRemoved(index);
    }

    public void setNeedPermissions(boolean needPermissions) {
        this.needPermissions = needPermissions;
        notifyDataSetChanged();
    }

    public void setThumbnails(@NonNull List<ThumbnailViewModel> thumbnails) {
        this.thumbnails = thumbnails;
        notifyDataSetChanged();
    }

    public void refreshItemChecked(int itemIndex) {
        // The "checked" payload makes onBindViewHolder update only the selection overlay and skip
        // reloading the image.
        notifyItemChanged(itemIndex, "checked");
    }

    @Override
    public int getItemCount() {
        // The permission state overrides any thumbnails, giving exactly one cell.
        if (needPermissions) {
            return 1;
        }

        if (thumbnails == null) {
            return 0;
        }
        // One extra for the trailing open-all-media cell; an empty list gives 1, which becomes the
        // empty cell.
        return thumbnails.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // fixed ids for the static items
        if (needPermissions) {
            // Static cells get fixed ids so stable-id matching works for them; a thumbnail whose
            // id equals one of these would share its id.
            return 2131559250L;
        }
        if (thumbnails.isEmpty()){
            return 2131559247L;
        }
        // Positions inside the list use the item's own id; the position equal to the list size is
        // the trailing cell.
        if (position < thumbnails.size()) {
            return thumbnails.get(position).getId();
        }
        return 2131559249L;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in the same order as getItemId, so the id and the type of a position always
        // agree.
        if (needPermissions) {
            return R.layout.thumbnail_permission;
        }
        if (thumbnails.isEmpty()){
            return R.layout.thumbnail_empty;
        }
        if (position == thumbnails.size()) {
            return R.layout.thumbnail_open_allmedia;
        }
        return R.layout.thumbnail_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A plain bind is a full bind with no payloads.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        // Only thumbnail cells carry data to bind; static cells need nothing per position.
        if (viewHolder.getItemViewType() == R.layout.thumbnail_item) {
            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
            ThumbnailViewModel thumbnailViewModel = thumbnails.get(position);
            // The checked state and overlay are refreshed on every bind, with or without a
            // payload.
            holder.checkableView.setChecked(thumbnailViewModel.isSelected());
            if (thumbnailViewModel.isSelected()) {
                holder.checkableView.addOnLayoutChangeListener(iconListener);
                // Generates the icon at once for the current size; the listener repeats this on
                // later layout changes.
                iconListener.generateIcon(holder.checkableView);
            } else {
                // Unselected items drop the listener and clear the overlay colour so a recycled
                // holder shows no stale overlay.
                holder.checkableView.removeOnLayoutChangeListener(iconListener);
                holder.checkableView.setBackgroundColor(Color.TRANSPARENT);
            }
            // With a payload only the selection changed, so the image stays and no new load
            // starts.
            if (payloads.isEmpty()) {
                holder.getAspectLayout().setDimensions(thumbnailViewModel.getDimensions());
                holder.getThumbnail().setImageRotation(thumbnailViewModel.getOrientation());
                holder.getThumbnail().setSourceDimensions(thumbnailViewModel.getDimensions());
                // Clears the previous item's image and background before the load, so a recycled
                // holder doesn't show old content while loading.
                holder.getThumbnail().setImageDrawable(null);
                if (holder.getThumbnail().getBackground() != null) {
                    holder.getThumbnail().setBackgroundDrawable(null);
                }
                bindDuration(thumbnailViewModel, holder);
                // The load is bounded by maxWidth and maxHeight; the callback receives the holder
                // and the width limits.
                pickerPresenter.loadThumbnail(thumbnailViewModel,
                        holder.getThumbnail(), maxWidth, maxHeight,
                        new FilepickerThumbnailLoadCallback(holder, minWidth, maxWidth));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // The view type is the layout id, so it is inflated directly; every non-thumbnail type
        // shares StaticViewHolder.
        return viewType == R.layout.thumbnail_item ? new ThumbnailHolder(view) : new StaticViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == R.layout.thumbnail_item) {
            ThumbnailHolder h = (ThumbnailHolder) holder;
            // Drops the drawable when the holder leaves the screen.
            h.thumbnail.setImageDrawable(null);
        }
    }

    private class StaticViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View clickableView;

        StaticViewHolder(View itemView) {
            super(itemView);
            clickableView = itemView.findViewById(R.id.clickable_view);
            // Layouts without a clickable_view get no click handling.
            if (clickableView != null) {
                clickableView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The empty cell matches no case and does nothing when tapped.
            switch (getItemViewType()) {
                case R.layout.thumbnail_open_allmedia:
                    pickerPresenter.onPanelShown();
                    break;
                case R.layout.thumbnail_permission:
                    pickerPresenter.onThumbnailsReady();
                    break;
            }
        }
    }
}
