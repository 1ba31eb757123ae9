/*
 * Shows a confirmation dialog for a category chosen for one message, built from the arguments that
 * newInstance stores: the header info, an optional transaction category and a view type.
 * onCreateDialog builds a custom view from a confirmation view model and logs that the alert was
 * shown. The custom confirm button calls sendOkResult and the builder's "done" button calls
 * sendCancelResult; each of these sets the cancelled flag and reports the category change.
 * onUserDismiss reads that flag to log the dismiss action, reports again and returns RESULT_OK or
 * RESULT_CANCELED with the category in the result intent.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.my.mail.R;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.uikit.dialog.AlertDialog;

public class ConfirmSelectCategoryDialog extends ResultReceiverDialog {

	private CategoryViewModel category;
	/**
	 * Null until a button is pressed, true after "done" and false after the confirm button; null
	 * is logged as "void" and yields RESULT_CANCELED.
	 */
	private Boolean cancelled;

	private HeaderInfo getHeaderInfo() {
		return getArguments().getParcelable("header_info");
	}

	private MailItemTransactionCategory getTransactionCategory() {
		// Null when newInstance got no category, because the key is then never written; null means
		// "no category" here.
		return (MailItemTransactionCategory) getArguments().getSerializable("transaction_cat");
	}

	@NonNull
	private Intent createResultIntent() {
		Intent intent = new Intent();
		intent.putExtra("transaction_cat", getTransactionCategory());
		return intent;
	}

	public static ConfirmSelectCategoryDialog newInstance(
			HeaderInfo headerInfo,
			@Nullable MailItemTransactionCategory category,
			Configuration.CategoryChangeBehavior.ViewType viewType
	) {
		ConfirmSelectCategoryDialog dialog = new ConfirmSelectCategoryDialog();
		Bundle args = new Bundle();
		args.putParcelable("header_info", headerInfo);
		// With a null category the key is left out, so every later read of "transaction_cat"
		// returns null.
		if (category != null) {
			args.putSerializable("transaction_cat", category);
		}
		args.putSerializable("view_type", viewType);
		dialog.markCancelAfterConfigChange(args);
		dialog.setArguments(args);
		return dialog;
	}

	private void reportCategoryChange() {
		Context context = getContext();
		Bundle args = getArguments();
		// If the fragment is detached or has no arguments, nothing is reported.
		if (args != null && context != null) {
			MailItemTransactionCategory category = (MailItemTransactionCategory) args.getSerializable("transaction_cat");
			if (category != null) {
				new CategoryChangedReporter(context).reportTransactionCategory(category);
			} else {
				new CategoryChangedReporter(context).reportNoCategory();
			}
		}
	}

	private View createDialogView() {
		View viewRoot = LayoutInflater.from(getContext()).inflate(R.layout.confirm_category_dialog, null);
		CategoryConfirmationViewModel confirmationViewModel =
				CategoryConfirmationViewModelConverter.createViewModel(getTransactionCategory(), getHeaderInfo(), getContext());
		ImageView iconView = (ImageView) viewRoot.findViewById(R.id.category_icon);
		// mutate() gives this icon its own drawable state, so the colour applied next does not
		// tint other users of the same resource.
		Drawable drawable = VectorDrawableCompat.create(getResources(), confirmationViewModel.getDrawableResId(), null).mutate();
		Colorizer.colorize(drawable, getResources().getColor(confirmationViewModel.getColorRes()));
		iconView.setImageDrawable(drawable);
		((TextView) viewRoot.findViewById(R.id.main_text)).setText(confirmationViewModel.getMainText());
		((TextView) viewRoot.findViewById(R.id.description)).setText(confirmationViewModel.getConfirmationText());
		Button button = (Button) viewRoot.findViewById(R.id.btn_confirm);
		button.setText(confirmationViewModel.getButtonText());
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendOkResult();
				// Allows the dismiss even after the host has saved its state, where a plain
				// dismiss would throw.
				dismissAllowingStateLoss();
			}
		});
		return viewRoot;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Category the message currently has, taken from its header info; it feeds the plate-type
		// analytics value.
		category = CategoryViewModelConverter.fromHeaderInfo(getHeaderInfo(), getContext());
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				sendCancelResult();
			}
		})
				.setCustomView(createDialogView());
		// Logged each time the dialog is built, with the view type and the plate type of the
		// current category.
		MailAppDependencies.analytics(getContext()).addCategoryAlertAddFilterAlert(
				getViewType().toString(),
				new ChangeCategoryPlateTypeEvaluator(getCategory()).evaluate(null)
		);
		return builder.create().getDialog();
	}


	@Override
	protected void onCancelRequested() {
		onUserDismiss();
	}

	@Override
	protected void sendCancelResult() {
		cancelled = true;
		reportCategoryChange();
	}

	@Override
	protected void sendOkResult() {
		cancelled = false;
		reportCategoryChange();
	}

	@Override
	protected void onUserDismiss() {
		MailAppDependencies.analytics(getContext()).addCategoryAlertAddFilterAlertAction(
				getViewType().toString(),
				new DismissActionEvaluator(isCancelled()).evaluate(null),
				new ChangeCategoryPlateTypeEvaluator(getCategory()).evaluate(null));
		reportCategoryChange();
		// Only an explicit false (confirm pressed) gives RESULT_OK; null (no button pressed) and
		// true ("done") both give RESULT_CANCELED.
		sendResult(
				cancelled != null && !cancelled ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
				createResultIntent()
		);
	}

	@Keep
	public CategoryViewModel getCategory() {
		return category;
	}

	@Keep
	public Configuration.CategoryChangeBehavior.ViewType getViewType() {
		return (Configuration.CategoryChangeBehavior.ViewType) getArguments().getSerializable("view_type");
	}

	@Keep
	public Boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Maps the cancelled flag to a log value: null gives "void", true gives "no", false gives
	 * "ok"; abort() is always false, so the value is never suppressed.
	 */
	static class DismissActionEvaluator implements LogEvaluator<String> {
		private Boolean cancelled;

		public DismissActionEvaluator(Boolean cancelled) {
			this.cancelled = cancelled;
		}

		@Override
		public String evaluate(String value) {
			if (cancelled == null) {
				return "void";
			} else {
				return cancelled ? "no" : "ok";
			}
		}

		@Override
		public boolean abort() {
			return false;
		}
	}
}
