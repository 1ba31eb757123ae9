/*
 * Builds and displays the list of attach actions offered in the new-mail file picker. The
 * constructor reads the ordered action names from a string array resource and maps each one by
 * name to SelectAttachActions. It then drops entries whose camera, money-transfer, cloud or
 * other-app conditions fail, and the resulting list stays fixed for the adapter's lifetime. Each
 * row binds its label, icon and tag from its action, and a click resolves the row back to that
 * action, which calls one presenter callback. Item ids are enum ordinals, so ids stay the same
 * even when filtering removes entries.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ActionEnumAdapter", logLevel = Level.D)
public class ActionEnumAdapter extends RecyclerView.Adapter<ActionEnumAdapter.ActionHolder> {
    private static final Log log = Log.getLog(ActionEnumAdapter.class);

    /**
     * Each constant carries string resources for its label and view tag plus an icon drawable;
     * getId returns the ordinal, so reordering the constants changes the adapter's item ids.
     */
    private enum SelectAttachActions implements ArraySelectionDialog.ActionEnum {
        SELECT_FILE(R.string.mapp_attach_select_file, R.string.tag_attach_file, R.drawable.ic_add_attach_file),
        CREATE_PHOTO(R.string.take_photo, R.string.tag_take_photo, R.drawable.ic_add_attach_take_photo_24dp),
        SELECT_FILE_FROM_CLOUD(R.string.get_file_from_cloud, R.string.tag_get_file_from_cloud, R.drawable.ic_add_attach_from_cloud),
        SELECT_IMAGE(R.string.mapp_attach_select_image, R.string.tag_attach_image_or_video, R.drawable.ic_add_attach_picture),
        SELECT_FROM_OTHER_APP(R.string.mapp_attach_select_from_another_app, R.string.tag_attach_by_external_app, R.drawable.ic_add_attach_app),
        SEND_MONEY(R.string.attach_send_money, R.string.tag_send_money, R.drawable.ic_add_attach_money);

        private final int mTextResId;
        private final int mTagResId;
        private final int mIconResId;

        SelectAttachActions(int text, int tag, int iconId) {
            mTextResId = text;
            mTagResId = tag;
            mIconResId = iconId;
        }

        @Override
        public int getIconResId() {
            return mIconResId;
        }

        @Override
        public int getId() {
            return ordinal();
        }

        @Override
        public String getTag(Context context) {
            return context.getResources().getString(mTagResId);
        }

        /**
         * Each constant maps to one presenter callback, and onClick relies on this pairing, so
         * changing a case changes what tapping that row does.
         */
        void perform(FilePickerPresenter presenter) {
            switch (this) {
                case SELECT_FILE:
                    presenter.onPermissionRequested();
                    break;
                case CREATE_PHOTO:
                    presenter.onPanelHidden();
                    break;
                case SELECT_FILE_FROM_CLOUD:
                    presenter.onSelectionChanged();
                    break;
                case SELECT_IMAGE:
                    presenter.onPanelShown();
                    break;
                case SELECT_FROM_OTHER_APP:
                    presenter.onAttachmentsCleared();
                    break;
                case SEND_MONEY:
                    presenter.onDialogDismissed();
                    break;
                default:
                    break;
            }
        }

        @Override
        public String toString(Context context) {
            return context.getResources().getString(mTextResId);
        }
    }

    /**
     * Registers itself as the click listener for the whole row, so a tap anywhere in the item
     * triggers the action.
     */
    class ActionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private ImageView iconView;

        ActionHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.add_attach_action);
            iconView = (ImageView) itemView.findViewById(R.id.add_attach_icon);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION when the holder has been removed or the data changed
            // before the next layout; clicks in that window are ignored.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                // The cast holds because actions is filled only from loadActionsFromResources,
                // which adds nothing but SelectAttachActions constants.
                SelectAttachActions selectAttachAction = (SelectAttachActions) actions.get(adapterPosition);
                log.d("Select attach action " + selectAttachAction);
                selectAttachAction.perform(presenter);
            }
        }
    }

    private Context context;
    private FilePickerPresenter presenter;
    private FilePickerPresenter.EditStateInfoProvider infoProvider;
    /**
     * Filtered snapshot built once in the constructor and never modified afterwards, so positions,
     * getItemCount and getItemId stay consistent.
     */
    private List<ArraySelectionDialog.ActionEnum> actions;

    public ActionEnumAdapter(Context context, FilePickerPresenter presenter, FilePickerPresenter.EditStateInfoProvider infoProvider) {
        this.context = context;
        this.presenter = presenter;
        this.infoProvider = infoProvider;
        this.actions = new ArrayList<>(buildAvailableActions());
        // Stable ids come from getItemId; they are unique only if the resource array lists each
        // action name once.
        setHasStableIds(true);
    }

    /**
     * Checks the local message state first and consults the per-login money-transfer feature flag
     * only when neither money attachments nor scheduling rule the action out.
     */
    private boolean isSendMoneyAvailable() {
        // no money transfer when the message already has money attaches or is scheduled
        if (infoProvider.hasMoneyAttaches() ||
                infoProvider.isScheduledMessage()) {
            return false;
        }

        CommonDataManager dataManager = CommonDataManager.getInstance(context);
        return dataManager.isFeatureEnabledFor(infoProvider.getLogin(), MailFeature.moneyTransferFeature, context);
    }

    private List<ArraySelectionDialog.ActionEnum> buildAvailableActions() {
        // The photo option is removed only when the device has neither a back nor a front camera,
        // so a single camera is enough to keep it.
        boolean filterCamera = !AccountAvatarAndNameFragment.hasBackCamera(context) && !AccountAvatarAndNameFragment.hasFrontCamera(context);
        List<ArraySelectionDialog.ActionEnum> avMap = loadActionsFromResources();

        ConfigurationRepository repository = ConfigurationRepository.getRepository(context);
        boolean isOtherAppsAllowed = repository.getConfiguration().isAttachFromOtherAppsEnabled();

        if (filterCamera) {
            // remove(Object) matches by enum identity and removes only the first occurrence; it
            // does nothing if the resource array did not list the action.
            avMap.remove(SelectAttachActions.CREATE_PHOTO);
        }
        if (!isSendMoneyAvailable()) {
            avMap.remove(SelectAttachActions.SEND_MONEY);
        }
        // The cloud option needs notVkOnPremiseFeature to be enabled for the current login.
        if (!CommonDataManager.getInstance(context)
                .isFeatureEnabledFor(infoProvider.getLogin(), MailFeature.notVkOnPremiseFeature, context)) {
            avMap.remove(SelectAttachActions.SELECT_FILE_FROM_CLOUD);
        }
        if (!isOtherAppsAllowed) {
            avMap.remove(SelectAttachActions.SELECT_FROM_OTHER_APP);
        }
        return avMap;
    }

    /**
     * The returned list keeps the order of the resource array. valueOf throws
     * IllegalArgumentException for any entry that is not an exact constant name, which makes
     * adapter construction fail.
     */
    private List<ArraySelectionDialog.ActionEnum> loadActionsFromResources() {
        String[] map = context.getResources().getStringArray(R.array.add_attach_actions);
        List<ArraySelectionDialog.ActionEnum> avMap = new ArrayList<>();
        for (String action : map) {
            SelectAttachActions attachAction = SelectAttachActions.valueOf(action);
            avMap.add(attachAction);
        }
        return avMap;
    }

    @Override
    public void onBindViewHolder(ActionHolder holder, int position) {
        // Label, icon and tag are all taken from the action at this position, so a row reflects
        // only its action and no other per-row state.
        ArraySelectionDialog.ActionEnum actionEnum = actions.get(position);
        String label = actionEnum.toString(context);
        CharSequence title = label;
        holder.titleView.setText(title);
        holder.iconView.setVisibility(View.VISIBLE);
        holder.iconView.setImageResource(actionEnum.getIconResId());
        if (actionEnum.getTag(context) != null) {
            holder.itemView.setTag(actionEnum.getTag(context));
        }
    }

    @Override
    public ActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filepicker_action, parent, false);
        return new ActionHolder(view);
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the ordinal, not the position: for example SEND_MONEY always gives 5, wherever
        // it sits in the filtered list.
        return actions.get(position).getId();
    }
}
