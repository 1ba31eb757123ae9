/*
 * A non-cancelable dialog asks the user to confirm an EditOperation and can also remove related
 * messages. It is the view of an OperationConfirmPresenter, which reports back through the
 * overridden View methods with names, message and sender counts, an error or success. When counts
 * arrive, the spinner is replaced by a remove row with a checkbox that fades in. Confirm hands the
 * checkbox state to the presenter and cancel delegates to it. Results go to the target through
 * sendResult or sendResultCode before dismissal. Both shown texts are saved in instance state and
 * shown again on recreation, without asking the presenter a second time.
 */
package ru.pelraro.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.impl.EditOperation;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.fragments.mailbox.AccessorComponentImpl;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.presentation.OperationConfirmPresenter;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.CastUtils;

public class OperationConfirmDialog extends AbstractAccessDialogFragment implements OperationConfirmPresenter.View {

	/**
	 * The argument bundle uses the last three keys and the saved-state bundle uses the first two.
	 */
	private static final String CONFIRMATION_TEXT = "confirmation_text";
	private static final String REMOVE_TEXT = "remove_text";
	private static final String EDIT_OPERATION = "edit_operation";
	private static final String NEWSLETTERS_ONLY = "newsletters_only";
	private static final String REMOVE_BY_DEFAULT = "remove_by_default";
	/**
	 * Pairs the presenter with the accessor taken from the host activity. The accessor is set in
	 * onAttach and cleared in onDetach; the component's state is saved with the fragment and
	 * released in onDestroy.
	 */
	private final AccessorComponentImpl<OperationConfirmPresenter> presenterAccessorComponent = new AccessorComponentImpl<>(OperationConfirmDialog.class);

	private OperationConfirmPresenter presenter;
	private ProgressBar progressBar;
	private TextView removeTextView;
	private CheckBox removeCheckBox;
	private TextView confirmationTextView;
	private View removeLayout;
	/**
	 * These hold the last non-empty texts shown, kept only so they can be written into the saved
	 * state.
	 */
	private String removeText;
	private String confirmationText;

	private int getAnimationDuration() {
		return getResources().getInteger(R.integer.config_dialog_anim_duration);
	}

	private EditOperation getEditOperation() {
		return (EditOperation) getArguments().getSerializable(EDIT_OPERATION);
	}

	/**
	 * Fades the spinner out over the configured duration. At the end it turns INVISIBLE, which
	 * keeps its layout space, and then endAction runs if one was given.
	 */
	private void fadeOutProgress(@Nullable final Runnable endAction) {
		progressBar.animate()
				.alpha(0)
				.setDuration(getAnimationDuration())
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						progressBar.setVisibility(View.INVISIBLE);
						if (endAction != null) {
							endAction.run();
						}
					}
				});
	}

	private boolean isRemoveByDefault() {
		return getArguments().getBoolean(REMOVE_BY_DEFAULT);
	}

	private boolean isRemoveChecked() {
		// A checked box counts only once its row has been faded in. Before counts arrive, confirm
		// never asks for removal, even when the default check is on.
		final boolean isControlsExists = removeLayout.getVisibility() == View.VISIBLE;
		return isControlsExists && removeCheckBox.isChecked();
	}

	public static OperationConfirmDialog newInstance(EditOperation operation, boolean isNewslettersOnly, boolean removeChecked) {
		final OperationConfirmDialog fragment = new OperationConfirmDialog();
		final Bundle args = new Bundle();
		args.putSerializable(EDIT_OPERATION, operation);
		args.putBoolean(NEWSLETTERS_ONLY, isNewslettersOnly);
		args.putBoolean(REMOVE_BY_DEFAULT, removeChecked);
		fragment.setArguments(args);
		return fragment;
	}

	private boolean isNewslettersOnly() {
		return getArguments().getBoolean(NEWSLETTERS_ONLY);
	}

	/**
	 * Example: 3 messages from 2 senders fills remove_messages_from_recipients with 3, the plural
	 * word chosen for 3 and the sender word chosen for 2.
	 */
	private String getRemoveMessagesText(int messagesCount, int sendersCount) {
		final String messagesWord = getResources().getQuantityString(R.plurals.message, messagesCount);
		final String sendersWord = getResources().getQuantityString(R.plurals.from_sender, sendersCount);
		return getString(R.string.remove_messages_from_recipients, messagesCount, messagesWord, sendersWord);
	}

	private void showRemoveText(String text) {
		// Empty text, such as the empty default read on restore when nothing was saved, leaves the
		// spinner running and the row hidden.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		removeText = text;
		removeTextView.setText(text);
		fadeOutProgress(new Runnable() {
			@Override
			public void run() {
				fadeInRemoveLayout();
			}
		});
	}

	private void fadeInRemoveLayout() {
		removeLayout.setVisibility(View.VISIBLE);
		removeLayout.setAlpha(0);
		removeLayout.animate().alpha(1f).setDuration(getAnimationDuration());
	}

	public String getAnalyticsEventName(String action) {
		// Prefixes the operation name and appends the action; an operation named X with action
		// Cancel gives XDeleteAll_Cancel.
		return String.format("%sDeleteAll_%s", getEditOperation().getName(), action);
	}

	public String getCancelEventName() {
		return getAnalyticsEventName("Cancel");
	}

	public String getConfirmEventName() {
		// Reads the box directly rather than isRemoveChecked, so the row's visibility does not
		// affect the reported action.
		final String eventAction = removeCheckBox.isChecked() ? "Delete" : "OriginOperationOnly";
		return getAnalyticsEventName(eventAction);
	}

	public String getShowEventName() {
		return getAnalyticsEventName("Show");
	}

	public String getToggleEventName() {
		final String eventAction = removeCheckBox.isChecked() ? "Checked" : "Unchecked";
		return getAnalyticsEventName(eventAction);
	}

	@Override
	public void showCountError() {
		// Only the spinner goes away; the remove row stays hidden, so confirm will not request
		// removal.
		fadeOutProgress(null);
	}

	public void showConfirmationText(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		confirmationText = text;
		final Spanned html;
		// FROM_HTML_MODE_COMPACT exists only from API 24; older releases use the single-argument
		// form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			html = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
		} else {
			html = Html.fromHtml(text);
		}
		confirmationTextView.setText(html);
	}

	@Override
	public void close() {
		// The cancel code reaches the target before dismissal; allowing state loss lets this run
		// even after the state has been saved.
		sendResultCode(Activity.RESULT_CANCELED);
		dismissAllowingStateLoss();
	}

	@Override
	public void showMessageCounts(int messagesCount, int sendersCount) {
		showRemoveText(getRemoveMessagesText(messagesCount, sendersCount));
	}

	@Override
	public void onAttach(Activity activity) {
		// Takes the request code from the target fragment only when none has been set yet.
		if (getRequestCode() == RequestCode.UNKNOWN) {
			setRequestCode(RequestCode.from(getTargetRequestCode()));
		}
		super.onAttach(activity);
		// The host activity is cast to AccessorHolder, and its accessor is set here, ahead of
		// onCreate where the presenter is attached.
		presenterAccessorComponent.setAccessor(CastUtils.cast(activity, AccessorHolder.class).getSimpleAccessor());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
		// Back presses and outside touches cannot dismiss the dialog, which leaves dismissal to
		// close and success.
		setCancelable(false);
		// presenterFactory comes from the superclass. A new presenter is built on each onCreate,
		// and attachOwner receives savedInstanceState along with it.
		presenter = presenterFactory.createOperationConfirmPresenter(this, getEditOperation(), isNewslettersOnly());
		presenterAccessorComponent.attachOwner(presenter, savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// With attachToRoot true, the returned view is the container when one is given, otherwise
		// the inflated layout.
		final View view = inflater.inflate(R.layout.operation_confirm_dialog, container, true);
		progressBar = (ProgressBar) view.findViewById(R.id.remove_progress);
		removeTextView = (TextView) view.findViewById(R.id.remove_text);
		removeCheckBox = (CheckBox) view.findViewById(R.id.remove_checkbox);
		removeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Fires on every change, including the default check applied below when it turns
				// the box on.
				MailAppDependencies.analytics(getContext()).operationConfirmDialogToggleCheckBox(getToggleEventName());
			}
		});
		removeLayout = view.findViewById(R.id.remove_layout);
		removeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping anywhere on the row toggles the box, which in turn logs a toggle event.
				removeCheckBox.toggle();
			}
		});
		TextView removeNewslettersTextView = (TextView) view.findViewById(R.id.remove_newsletters_text);
		removeNewslettersTextView.setVisibility(isNewslettersOnly() ? View.VISIBLE : View.GONE);
		final Button okBtn = (Button) view.findViewById(R.id.btn_confirm);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The presenter call comes first; the event name is then taken from the box state.
				presenter.removeMessages(isRemoveChecked());
				MailAppDependencies.analytics(getContext()).operationConfirmDialogConfirm(getConfirmEventName());
			}
		});
		final Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.onCancel();
				MailAppDependencies.analytics(getContext()).operationConfirmDialogCancel(getCancelEventName());
			}
		});
		confirmationTextView = (TextView) view.findViewById(R.id.confirmation_text);
		ImageView dialogIcon = (ImageView) view.findViewById(R.id.dialog_icon);
		// The icon is hidden when there is no context or the drawable cannot be loaded. mutate
		// keeps later changes off the drawable's shared state.
		Drawable d =null;
		if (getContext() != null) {
			d = getContext().getDrawable(R.drawable.ic_unsubscribe_mailing);
		}
		if (d !=null){
			dialogIcon.setImageDrawable(d.mutate());
		} else {
			dialogIcon.setVisibility(View.GONE);
		}
		if (savedInstanceState == null) {
			// On a fresh dialog, the presenter's work starts, the default check is applied and a
			// zero-count text sits under the still-hidden row.
			presenter.confirm();
			removeCheckBox.setChecked(isRemoveByDefault());
			removeTextView.setText(getRemoveMessagesText(0, 0));
		} else {
			// On recreation, confirm is not called and only the saved texts are shown again.
			String confirmationText = savedInstanceState.getString(CONFIRMATION_TEXT, "");
			showConfirmationText(confirmationText);
			String removeText = savedInstanceState.getString(REMOVE_TEXT, "");
			showRemoveText(removeText);
		}
		// The show event is logged on every view creation, recreations included.
		MailAppDependencies.analytics(getContext()).operationConfirmDialogShow(getShowEventName());
		return view;
	}

	@Override
	public void onDestroy() {
		// Detachables are released here, while the accessor itself is cleared later in onDetach.
		presenterAccessorComponent.releaseDetachables();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		presenterAccessorComponent.clearAccessor();
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The presenter component's state is saved alongside both texts; a null text is stored as
		// null and read back as the empty default.
		presenterAccessorComponent.saveState(outState);
		outState.putString(CONFIRMATION_TEXT, confirmationText);
		outState.putString(REMOVE_TEXT, removeText);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void showMessageNames(String[] names) {
		// Names are joined with commas, HTML-escaped and wrapped in bold, because
		// showConfirmationText renders HTML. For example, a and b become <b>a, b</b>.
		showConfirmationText(getString(R.string.messages_will_move_to_spam, "<b>" + TextUtils.htmlEncode(TextUtils.join(", ", names)) + "</b>"));
	}

	@Override
	public void showError() {
		AbstractErrorReporter.from(getContext()).createBuilder()
				.setText(getString(R.string.operation_unsuccess))
				.show();
		// Reports the failure, then closes with a cancelled result.
		close();
	}

	@Override
	public void success() {
		Intent intent = new Intent();
		// The OK result carries the operation's editor factory under editor_factory.
		intent.putExtra("editor_factory", getEditOperation().getEditorFactory());
		sendResult(Activity.RESULT_OK, intent);
		dismissAllowingStateLoss();
	}

}
