/*
 * Receives download progress from attachment-saving commands and mirrors it in the progress dialog
 * that the target fragment holds under the tag save_all_attaches_dialog. For each update it looks
 * that dialog up again through the fragment manager instead of keeping a reference to it. An
 * update is dropped when the dialog is missing or not showing. The message pairs a fixed
 * downloading label with the attachment name, which is shortened to fit.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.text.TextUtils;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SaveAttachesProgressHandler")
public class SaveAttachesProgressHandler<T extends AbstractAccessFragment> extends ProgressDetachable<T, AttachesDownloadCmd.ProgressHolder> {

    private static final long serialVersionUID = 7932657260586580446L;
    private static final transient Log log = Log.getLog(SaveAttachesProgressHandler.class);

    public SaveAttachesProgressHandler(T fragment) {
        super(fragment);
    }

    private ProgressDialogFragment findProgressDialog(T action, String dialogTag) {
        return (ProgressDialogFragment) action.getFragmentManager().findFragmentByTag(dialogTag);
    }

    private void updateProgressDialog(String attachName, long fileSize, long fileProgress) {
        ProgressDialogFragment progressDialog = findProgressDialog(getProgressTarget(),
                "save_all_attaches_dialog");
        if (progressDialog != null && progressDialog.isShowing()) {
            TextView messageView = progressDialog.getMessageView();
            // The name is cut to the message view's current width in its own paint, and ends in an
            // ellipsis when it is too long.
            CharSequence attachNameEllipsized = TextUtils.ellipsize(attachName, messageView.getPaint(),
                    messageView.getWidth(), TextUtils.TruncateAt.END);
            // %n inserts the platform line separator, so the label and the name appear on separate
            // lines.
            progressDialog.setMessage(String.format("%s%n%s",
                    getProgressTarget().getResources().getString(R.string.downloading_attachment),
                    attachNameEllipsized));
            progressDialog.setProgress((int) fileProgress);
        }
    }

    @Override
    protected void onProgressUpdate(AttachesDownloadCmd.ProgressHolder values) {
        // The holder's total goes in as fileSize and its progress goes in as fileProgress.
        updateProgressDialog(values.getAttachName(), values.getTotal(), values.getProgress());
    }
}
