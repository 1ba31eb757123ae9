/*
 * Lists mailbox folders on the settings screen, indenting each icon by nesting level and offering
 * edit and delete buttons only for folders that may be changed. The list is replaced through
 * setFolders and read by getView. getView builds a ViewHolder once per inflated row and rebinds it
 * through bindViewHolder on every call. The edit and delete buttons share the listeners given to
 * the constructor and carry the MailBoxFolder in their tags.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.ui.fragments.adapter.folders.FoldersUtilsKt;

public class FoldersSettingsAdapter extends BaseAdapter {

    private List<MailBoxFolder> folders;

    private final LayoutInflater inflater;

    private final Context context;

    private final View.OnClickListener deleteClickListener;

    private final View.OnClickListener editClickListener;

    /**
     * Caps indentation. With subfolder_padding p and this set to 1, a folder at nesting level 3 is
     * indented by 1 × p.
     */
    private int maxNestingLevel = 1;

    public FoldersSettingsAdapter(Context context, View.OnClickListener mEditButtonListener, View.OnClickListener mDeleteButtonListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        folders = new ArrayList<MailBoxFolder>();
        deleteClickListener = mDeleteButtonListener;
        editClickListener = mEditButtonListener;
    }

    /**
     * All four conditions must hold: the folder is not a system folder, not access-restricted, not
     * virtual, and has no child in the current list.
     */
    private boolean isEditable(MailBoxFolder folder) {
        return !folder.isSystem()
                && !folder.isAccessRestricted()
                && !hasSubfolders(folder.getId())
                && !ContextualMailBoxFolder.isVirtual(folder);
    }

    /**
     * Scans the whole current list for a folder whose parent id matches. It runs twice per bound
     * row, once for each button, so cost grows with the folder count.
     */
    private boolean hasSubfolders(long parentFolderId) {
        for (MailBoxFolder folder : folders) {
            if (folder.getParentId() == parentFolderId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Возвращает иконку для папки.
     */
    protected @DrawableRes
    int getFolderIconRes(MailBoxFolder folder) {
        return FoldersUtilsKt.getIconRes(folder);
    }

    /**
     * Returns the same list instance the adapter reads, not a copy.
     */
    public List<MailBoxFolder> getFolders() {
        return folders;
    }

    @Override
    public MailBoxFolder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are folder ids, so they stay with a folder when the list order changes, unlike
        // positions.
        return folders.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MailBoxFolder item = getItem(position);
        if (item != null) {
            if (view == null) {
                view = inflater.inflate(R.layout.folder_settings_list_item, null);
                ViewHolder holder = new ViewHolder((ImageView) view.findViewById(R.id.left_icon),
                        (TextView) view.findViewById(R.id.text),
                        view.findViewById(R.id.edit),
                        view.findViewById(R.id.delete));
                view.setTag(holder);

            }
            bindViewHolder(item, (ViewHolder) view.getTag(), position);
        }
        // Tags the row with its position under the folder_list key and clears any row click
        // listener; only the buttons carry actions.
        view.setTag(R.id.folder_list, position);
        view.setOnClickListener(null);
        return view;
    }

    protected void bindViewHolder(final MailBoxFolder item, ViewHolder folderListViewHolder, int i) {
        // getDimension returns a float pixel size that the cast truncates. Multiplied by the
        // capped nesting level, it gives the icon's left padding, so a level-0 folder gets none.
        final int leftPadding = (int) context.getResources().getDimension(R.dimen.subfolder_padding);
        final int iconLeftPadding = Math.min(item.getNestingLevel(), maxNestingLevel) * leftPadding;

        folderListViewHolder.icon.setPadding(iconLeftPadding, 0, 0, 0);
        folderListViewHolder.icon.setImageResource(getFolderIconRes(item));
        folderListViewHolder.text.setText(item.getName(context));

        final View editBtn = folderListViewHolder.editButton;
        // The same check drives both buttons, so edit and delete are always shown or hidden
        // together.
        editBtn.setVisibility(isEditable(item) ? View.VISIBLE : View.GONE);
        editBtn.setOnClickListener(editClickListener);
        editBtn.setTag(item);

        final View deleteBtn = folderListViewHolder.deleteButton;
        deleteBtn.setVisibility(isEditable(item) ? View.VISIBLE : View.GONE);
        deleteBtn.setOnClickListener(deleteClickListener);
        deleteBtn.setTag(item);
    }

    /**
     * Stores the reference without notifying the list; rows change only after notifyDataSetChanged
     * is called.
     */
    public void setFolders(List<MailBoxFolder> folders) {
        this.folders = folders;
    }

    public void setMaxNestingLevel(int maxNestingLevel) {
        this.maxNestingLevel = maxNestingLevel;
    }

    static class ViewHolder {

        private ImageView icon;

        private TextView text;

        private View editButton;

        private View deleteButton;

        public ViewHolder(ImageView mIcon, TextView mText, View mEditButton, View mDeleteButton) {
            icon = mIcon;
            text = mText;
            editButton = mEditButton;
            deleteButton = mDeleteButton;
        }

    }
}
