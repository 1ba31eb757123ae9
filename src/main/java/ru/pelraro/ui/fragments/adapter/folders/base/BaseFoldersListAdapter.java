/*
 * Turns a list of folder entries into indented rows that each show an icon and a name. `getView`
 * reuses or inflates a row view and keeps a holder as its default tag, then calls `bind`, which
 * calls `populateView`. `populateView` fills the holder, tags the view with the folder's kind, and
 * indents the icon by nesting depth. Subclasses supply the holder through `createHolder` and can
 * override `bind`, `populateView` or `getIconRes`.
 */
package ru.pelraro.ui.fragments.adapter.folders.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailBoxFolderEntry;
import ru.pelraro.ui.fragments.adapter.folders.FoldersUtilsKt;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.LogConfig;

/**
 * `T` is the folder entry type shown in each row. `H` is the holder subclass that `createHolder`
 * returns and that `bind` and `populateView` receive.
 */
@Deprecated
@LogConfig(logLevel = Level.V, logTag = "BaseFoldersListAdapter")
public abstract class BaseFoldersListAdapter<T extends MailBoxFolderEntry, H extends BaseFoldersListAdapter.Holder> extends BaseAdapter {
    private static final Log log = Log.getLog(BaseFoldersListAdapter.class);
    private final LayoutInflater layoutInflater;
    private final int layoutRes;
    /**
     * Replaced as a whole by `setFolders`, which stores the given list itself rather than a copy.
     */
    private List<T> folders;
    private final Context context;

    /**
     * Deepest nesting level in the list, used with each folder's own level to work out the icon
     * indent; it stays 1 until `setMaxNestingLevel` is called.
     */
    private int maxNestingLevel = 1;

    public BaseFoldersListAdapter(Context context, int layoutRes) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        folders = new ArrayList<>();
        this.layoutRes = layoutRes;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public T getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions at or past the end give -1 instead of an index error.
        if (position < folders.size()) {
            MailBoxFolderEntry item = getItem(position);
            return (Long) item.getId();
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T folder = getItem(position);

        // A null entry gets no binding; the recycled view is returned with only its position tag
        // updated.
        if (folder == null) {
            convertView.setTag(R.id.folder_list, position);
            return convertView;
        }

        View v = convertView;
        // Inflated without a parent, so the row has no layout params until the list attaches it.
        if (v == null) {
            v = layoutInflater.inflate(layoutRes, null);
        }

        // On a recycled view the holder from its first bind is reused; only new views go through
        // `createHolder` and `findViewById`.
        Holder holder = (Holder) v.getTag();
        if (holder == null) {
            holder = createHolder(v);
            holder.icon = (ImageView) v.findViewById(R.id.left_icon);
            holder.label = (TextView) v.findViewById(com.vk.qr.R.id.text);
            v.setTag(holder);
        }
        // The holder was made by `createHolder`, so casting it to `H` matches the subclass's own
        // type.
        bind(folder, v, position, (H) holder);
        // Stores the position under a separate key, so it does not replace the holder kept as the
        // default tag.
        v.setTag(R.id.folder_list, position);
        return v;
    }

    protected abstract H createHolder(View v);

    /**
     * Extra hook between `getView` and `populateView`; by default it just forwards.
     */
    protected void bind(@NonNull T folder, View v, int position, H holder) {
        populateView(folder, v, position, holder);
    }

    protected void populateView(@NonNull final T folder, View v, int position, H holder) {
        // The folder is set on the holder first because the log line and the label read it from
        // there.
        holder.folder = folder;

        setFolderTag(folder, v);
        log.v(new LogBuilder("Folder set.")
                .addString("name", holder.folder.getName())
                .addBool("isSubfolder", holder.folder.hasParent())
                .build()
        );

        // The indent depends on this folder's level and on `maxNestingLevel`, so calling
        // `setMaxNestingLevel` changes the indent of every row.
        int padding = FoldersUtilsKt.getFolderPadding(v.getResources(), maxNestingLevel, folder.getNestingLevel());
        holder.icon.setPadding(padding, 0, 0, 0);
        holder.icon.setImageResource(getIconRes(folder));
        holder.label.setText(holder.folder.getName(getContext()));
    }

    /**
     * Subclasses can override this to pick a different icon for a folder.
     */
    protected int getIconRes(T folder) {
        return FoldersUtilsKt.getFolderIconRes(folder);
    }

    /**
     * Calling `notifyDataSetChanged` makes the list rebind every visible row against the new list.
     */
    public void setFolders(List<T> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    /**
     * The checks run in order and the first match sets the tag, so a folder that passes several
     * checks gets the earliest one; a folder that passes none is tagged as a usual folder.
     */
    protected void setFolderTag(final T folder, View v) {
        if (ContextualMailBoxFolder.isIncoming(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_inbox_folder));
        } else if (ContextualMailBoxFolder.isDraft(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_drafts_folder));
        } else if (ContextualMailBoxFolder.isSent(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_sent_folder));
        } else if (ContextualMailBoxFolder.isSpam(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_spam_folder));
        } else if (ContextualMailBoxFolder.isTrash(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_trash_folder));
        } else if (ContextualMailBoxFolder.isOnCheck(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_on_check_folder));
        } else if (ContextualMailBoxFolder.isKidsTrash(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_kids_trash_folder));
        }  else if (ContextualMailBoxFolder.isAllMail(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_all_mail_folder));
        }  else if (ContextualMailBoxFolder.isVirtualFlagged(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_flagged_folder));
        }  else if (ContextualMailBoxFolder.isVirtualUnread(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_unread_folder));
        }  else if (ContextualMailBoxFolder.isVirtualWithAttachments(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_with_attachments_folder));
        } else {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_usual_folder));
        }
    }

    /**
     * Does not call `notifyDataSetChanged`, so rows already shown keep their old indent until they
     * are bound again.
     */
    public void setMaxNestingLevel(int maxNestingFoldersLevel) {
        maxNestingLevel = maxNestingFoldersLevel;
    }

    /**
     * `getView` fills `icon` and `label` once per row view; `populateView` sets `folder` on every
     * bind.
     */
    public static class Holder {
        TextView label;
        ImageView icon;
        MailBoxFolderEntry folder;
    }

}
