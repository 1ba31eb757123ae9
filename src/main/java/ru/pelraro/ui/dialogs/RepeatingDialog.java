/*
 * Builds a confirmation alert whose title, message and editor factory come from arguments made
 * with the nested BundleBuilder, and whose custom view holds a checkbox that a subclass can hide.
 * Confirming sends -1 (Activity.RESULT_OK) through the inherited sendResult, carrying the editor
 * factory, then runs the onConfirmed hook and then writes a boolean preference. Cancelling sends
 * the inherited cancel result. Subclasses shape the dialog through getTitle, getMessage,
 * isCheckBoxVisible and onConfirmed.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.uikit.dialog.AlertDialog;

public abstract class RepeatingDialog extends MailboxContextOperationDialog {

    /**
     * Assigned in onCreateDialog even when the custom view is not attached, so it is null only
     * before onCreateDialog has run.
     */
    private CheckBox showAgainCheckBox;

    protected static BundleBuilder newBundleBuilder() {
        return new BundleBuilder();
    }

    protected EditorFactory getEditorFactory() {
        // Reads the value stored by BundleBuilder.setEditorFactory; it is null if none was set,
        // and getEditorEntity would then throw NullPointerException.
        return (EditorFactory) getArguments().getSerializable("editor_factory");
    }

    protected EntityAction.Entity getEditorEntity() {
        return getEditorFactory().getEntity();
    }

    protected String getMessage() {
        // Needs a string resource id under "message", or the two text parts of the builder; a
        // missing key yields 0, which getString cannot resolve.
        int messageRes = getArguments().getInt("message");
        // A set message id wins even when both text parts are present; the two parts are joined by
        // a newline, the first above the second.
        if (messageRes == 0 && getArguments().containsKey("first_text_res")) {
            return getString(getArguments().getInt("first_text_res")) + "\n"
                    + getString(getArguments().getInt("second_text_res"));
        }
        return getString(messageRes);
    }

    /**
     * Returns 0 when no title was set, and onCreateDialog then passes a null title.
     */
    protected int getTitle() {
        return getArguments().getInt("title");
    }

    /**
     * Depends on showAgainCheckBox, so it works only after onCreateDialog.
     */
    public boolean isShowAgainChecked() {
        return showAgainCheckBox.isChecked();
    }

    /**
     * Subclasses return false to hide the checkbox; this also stops savePreference from writing
     * anything.
     */
    public boolean isCheckBoxVisible() {
        return true;
    }

    /**
     * sendCancelResult sends nothing when the fragment is not shown as a dialog, but the fragment
     * is still dismissed.
     */
    protected void onCancelAction() {
        sendCancelResult();
        dismissAllowingStateLoss();
    }

    /**
     * The result goes out first, then the hook runs, then the preference is saved. The intent
     * carries the factory under the same key as the arguments, so a receiver reads it the same
     * way.
     */
    protected void onPositiveAction() {
        Intent intent = new Intent().putExtra("editor_factory", getArguments().getSerializable("editor_factory"));
        sendResult(-1, intent);
        onConfirmed();
        savePreference();
    }

    /**
     * Stores the inverse of the checkbox: checked stores false and unchecked stores true. Nothing
     * is written when the fragment is embedded rather than shown as a dialog, or when the checkbox
     * is hidden.
     */
    protected void savePreference() {
        FragmentActivity activity = getActivity();
        if (getShowsDialog() && isCheckBoxVisible()) {
            String pref = getArguments().getString("pref_key");
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(pref, !isShowAgainChecked()).apply();
        }
    }

    protected void onConfirmed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The layout is inflated even when it will not be attached, so showAgainCheckBox always
        // has a view after this line.
        View customLayout = LayoutInflater.from(builder.getContext()).inflate(R.layout.repeat_dialog_layout, null);
        this.showAgainCheckBox = customLayout.findViewById(R.id.show_dialog_again);
        if (isCheckBoxVisible()) {
            builder.setCustomView(customLayout);
        }
        // The confirming action is on the neutral button and cancel is on the positive button;
        // swapping them would invert the results.
        // The two-part message form (CleanConfirmDialog) sets no title: the dialog then has none.
        return builder.setTitle(getTitle() == 0 ? null : getText(getTitle())).setMessage(getMessage()).setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                RepeatingDialog.this.onPositiveAction();
                // onPositiveAction does not dismiss, so the listener dismisses after it; on the
                // cancel path onCancelAction dismisses by itself.
                dismissAllowingStateLoss();
            }
        }).setPositiveButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                RepeatingDialog.this.onCancelAction();
            }
        }).enableRecycleOnMeasure().create().getDialog();
    }

    /**
     * Collects the argument keys that RepeatingDialog's getters read. build returns the same
     * Bundle each time, so a setter called after build still changes that bundle. The constructor
     * is protected; use newBundleBuilder.
     */
    public static class BundleBuilder {
        private final Bundle bundle = new Bundle();

        protected BundleBuilder() {
        }

        public Bundle build() {
            return bundle;
        }

        public BundleBuilder setEditorFactory(@NonNull EditorFactory editorFactory) {
            bundle.putSerializable("editor_factory", editorFactory);
            return this;
        }

        public BundleBuilder setFolderId(long uid) {
            bundle.putLong("folder_id", uid);
            return this;
        }

        public BundleBuilder setMessage(@StringRes int messageId) {
            bundle.putInt("message", messageId);
            return this;
        }

        public BundleBuilder setTitle(@StringRes int titleId) {
            bundle.putInt("title", titleId);
            return this;
        }

        public BundleBuilder setId(long id) {
            bundle.putLong("id", id);
            return this;
        }

        /**
         * The message in two parts, shown one under the other; used when no message is set.
         */
        public BundleBuilder setFirstTextRes(@StringRes int textId) {
            bundle.putInt("first_text_res", textId);
            return this;
        }

        /**
         * Read only when first_text_res is also present and no message id is set, so set it
         * together with setFirstTextRes.
         */
        public BundleBuilder setSecondTextRes(@StringRes int textId) {
            bundle.putInt("second_text_res", textId);
            return this;
        }
    }
}
