/*
 * Shows a list dialog of image-attachment actions and reports the chosen one to the parent
 * fragment manager. onCreate fills the Items list with four fixed entries and possibly a cloud
 * entry, and onCreateDialog turns that list into titles through the static transformer. The click
 * listener maps the tapped position back to the same list, and that entry's listener posts its
 * numeric code under "option_key" via setFragmentResult with the key "attach_result_key". The list
 * must exist before the dialog is built, which the order of onCreate and onCreateDialog provides.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.uikit.dialog.AlertDialog;

public class ImageAttachOperationDialog extends AbstractAccessDialogFragment {

	/**
	 * Static because it keeps no state and no reference to a dialog instance; it only pulls each
	 * entry's title.
	 */
	private static final Transformer<EntityAndListener, String> entityNameTransformer = new HolderToStringTransformer();
	/**
	 * Built anew in each onCreate, so entries follow the current arguments; onCreateDialog and the
	 * click listener both read it.
	 */
	private Items items;

	/**
	 * The cloud flag goes into the arguments bundle so it survives fragment recreation; onCreate
	 * reads it back with a false default.
	 */
	public static ImageAttachOperationDialog newInstance(final boolean isAttachCanSaveToCloud) {
		ImageAttachOperationDialog imageAttachOperationDialog = new ImageAttachOperationDialog();

		Bundle args = new Bundle();
		args.putBoolean("attach_can_save_to_cloud", isAttachCanSaveToCloud);

		imageAttachOperationDialog.setArguments(args);
		return imageAttachOperationDialog;
	}

	/**
	 * The cloud entry is appended last, and only when the feature flag, isSaveToCloudAvailable and
	 * the caller's flag all hold, so the first four positions never shift.
	 */
	private void addSaveToCloudAction(final boolean isAttachCanSaveToCloud) {
		CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
		if (dataManager.isFeatureEnabled(MailFeature.notVkContextFeature)) {
			if (isSaveToCloudAvailable()) {
				if (isAttachCanSaveToCloud) {
					items.entries.add(new EntityAndListener(getString(R.string.action_image_save_to_cloud),
							new SaveToCloudClickListener()));
				}
			}
		}
	}

	// Saving to the cloud is currently never available
	private static boolean isSaveToCloudAvailable() {
		return false;
	}

	/**
	 * Each item listener calls this with its own code; the parent fragment manager hands the
	 * bundle to whatever listener is registered for the key.
	 */
	private void sendResult(int code) {
		final Bundle bundle = createResultBundle(code);
		getParentFragmentManager().setFragmentResult("attach_result_key", bundle);
	}

	private Bundle createResultBundle(int code) {
		final Bundle bundle = new Bundle();
		bundle.putInt("option_key", code);
		return bundle;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		items = new Items();

		// The order of these adds defines dialog positions, because onClick indexes entries
		// directly: position 0 is save, 3 is open.
		items.entries.add(new EntityAndListener(getString(R.string.action_image_save), new SaveClickListener()));
		items.entries.add(new EntityAndListener(getString(R.string.action_image_save_as), new SaveAsClickListener()));
		items.entries.add(new EntityAndListener(getString(R.string.action_image_share), new ShareClickListener()));
		items.entries.add(new EntityAndListener(getString(R.string.action_image_open), new OpenClickListener()));

		// Missing arguments are treated as no cloud saving.
		Bundle args = getArguments();
		boolean isAttachCanSaveToCloud = false;
		if (args != null){
			isAttachCanSaveToCloud = args.getBoolean("attach_can_save_to_cloud", false);
		}
		addSaveToCloudAction(isAttachCanSaveToCloud);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Titles and entries share one order, so the which index in onClick selects the entry
		// whose title was tapped.
		builder.setItems(items.toStringArray(), new OnClickListener());
		return builder.create().getDialog();
	}

	private static class HolderToStringTransformer implements Transformer<EntityAndListener, String> {

		@Override
		public String transform(EntityAndListener input) {
			return input.title;
		}
	}

	private class OnClickListener implements android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Example: tapping the third row gives which 2, the share entry, which sends 7892.
			items.entries.get(which).listener.onItemClick();
		}
	}

	private static final class Items {
		private final List<EntityAndListener> entries = new ArrayList<EntityAndListener>();

		/**
		 * Array sized exactly to a fresh title list; an empty entry list yields an empty array.
		 */
		private String[] toStringArray() {
			final List<String> list = getTitles();
			return list.toArray(new String[list.size()]);
		}

		private List<String> getTitles() {
			return new ArrayList<String>(CollectionUtils.collect(entries,
					entityNameTransformer));
		}
	}

	private static final class EntityAndListener {
		private final String title;
		private final ItemClickListener listener;

		private EntityAndListener(final String title, final ItemClickListener listener) {
			this.title = title;
			this.listener = listener;
		}
	}

	private interface ItemClickListener {
		void onItemClick();
	}

	private final class SaveClickListener implements ItemClickListener {

		@Override
		public void onItemClick() {
			sendResult(7890);
		}
	}

	private final class SaveAsClickListener implements ItemClickListener {

		@Override
		public void onItemClick() {
			sendResult(7891);
		}
	}

	private final class ShareClickListener implements ItemClickListener {

		@Override
		public void onItemClick() {
			sendResult(7892);
		}
	}

	private final class OpenClickListener implements ItemClickListener {

		@Override
		public void onItemClick() {
			sendResult(7893);
		}
	}

	private final class SaveToCloudClickListener implements ItemClickListener {

		@Override
		public void onItemClick() {
			sendResult(7894);
		}
	}
}
