package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.widget.AdapterView;

import java.util.Arrays;

import com.my.mail.R;

import ru.pelraro.ui.dialogs.ArraySelectionDialog;

/**
 * The popup of the thread header's more button: what can be done to all mails of the thread.
 */
public class ThreadHeaderPopupWindow extends ListPopupWindow<ThreadHeaderPopupWindow.ThreadAction> {

    public ThreadHeaderPopupWindow(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, Arrays.asList(ThreadAction.values()), itemClickListener);
    }

    /**
     * An action on the thread's mails; its title comes from ActionsContainer.
     */
    public enum ThreadAction implements ArraySelectionDialog.ActionEnum {
        MARK_READ(R.string.mark_as_read),
        MARK_UNREAD(R.string.mark_as_unread),
        DELETE(R.string.delete);

        private final int titleRes;

        ThreadAction(int titleRes) {
            this.titleRes = titleRes;
        }

        int getTitleRes() {
            return titleRes;
        }

        @Override
        public int getId() {
            return ordinal();
        }

        @Override
        public String getTag(Context context) {
            return name();
        }

        @Override
        public String toString(Context context) {
            return ActionsContainer.getActionTitle(context, this);
        }

        /**
         * The thread actions are listed by title only.
         */
        @Override
        public int getIconResId() {
            return 0;
        }
    }
}
