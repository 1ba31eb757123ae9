package ru.pelraro.ui.fragments.adapter.folders.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.logic.content.MailBoxFolderEntry;
import ru.pelraro.ui.fragments.adapter.folders.FoldersUtilsKt;

/**
 * The row of a folder in the folders drawer: its icon indented by its depth in the folder tree, its
 * name and its unread count; the row of the open folder is shown selected. A tap on the row goes
 * to the OnFolderClickListener.
 */
public class BaseFoldersHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Told the folder whose row was tapped.
     */
    public interface OnFolderClickListener {
        void onFolderClick(@NonNull MailBoxFolderEntry folder);
    }

    private final ImageView icon;
    private final TextView name;
    private final TextView unreadCount;
    private final OnFolderClickListener listener;
    private MailBoxFolderEntry folder;

    public BaseFoldersHolder(@NonNull View itemView, @NonNull OnFolderClickListener listener) {
        super(itemView);
        this.listener = listener;
        icon = itemView.findViewById(R.id.left_icon);
        name = itemView.findViewById(R.id.text);
        unreadCount = itemView.findViewById(R.id.folder_unread_count);
        itemView.setOnClickListener(this);
    }

    public void bind(@NonNull MailBoxFolderEntry folder, int maxNestingLevel, boolean current) {
        this.folder = folder;
        icon.setPadding(FoldersUtilsKt.getFolderPadding(itemView.getResources(), maxNestingLevel, folder.getNestingLevel()), 0, 0, 0);
        icon.setImageResource(FoldersUtilsKt.getFolderIconRes(folder));
        name.setText(folder.getName(itemView.getContext()));
        int unread = folder.getUnreadMessagesCount();
        unreadCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadCount.setText(String.valueOf(unread));
        itemView.setSelected(current);
    }

    @Override
    public void onClick(View view) {
        // A row not bound yet has no folder to open.
        if (folder != null) {
            listener.onFolderClick(folder);
        }
    }
}
