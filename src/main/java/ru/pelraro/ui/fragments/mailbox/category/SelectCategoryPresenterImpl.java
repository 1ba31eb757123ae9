/*
 * Drives a category picker for one message: it builds metathread, transaction and no-category
 * options, highlights the current one and applies the user's choice. setCurrentViewModel stores
 * the selection and rebuilds all three lists, so highlightIfSelected can compare every entry
 * against it. select dispatches by type; metathread choices are applied at once, while transaction
 * and no-category choices go to view.showConfirmation when the behavior requires confirmation and
 * are applied otherwise. The cancelled flag is null at first, false after select and true after
 * onCancelled, and onDismiss logs from it.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;

public class SelectCategoryPresenterImpl implements SelectCategoryPresenter {

	private SelectCategoryPresenter.View view;
	private Context context;
	private HeaderInfo headerInfo;
	private Configuration.CategoryChangeBehavior behavior;
	private final Configuration.CategoryChangeBehavior.ViewType viewType;
	/**
	 * Null until setCurrentViewModel runs, in which case no entry is highlighted.
	 */
	private View.ViewModel selectedViewModel;
	private Boolean cancelled;
	private final CategoryChangedListener listener;

	public SelectCategoryPresenterImpl(
			@NonNull View view,
			Context context,
			HeaderInfo headerInfo,
			Configuration config,
			Configuration.CategoryChangeBehavior.ViewType viewType,
			CategoryChangedListener listener
	) {
		this.view = view;
		this.context = context;
		this.headerInfo = headerInfo;
		this.behavior = config.getCategoryChangeBehavior();
		this.viewType = viewType;
		this.listener = listener;
	}

	private HashMap<View.ViewModel.Type, List<View.ViewModel>> buildViewModels() {
		HashMap<View.ViewModel.Type, List<View.ViewModel>> viewModels = new HashMap<>();
		viewModels.put(View.ViewModel.Type.METATHREAD, buildMetaThreadViewModels());
		viewModels.put(View.ViewModel.Type.TRANSACTION, buildTransactionViewModels());
		// The no-category group always holds exactly one entry.
		viewModels.put(View.ViewModel.Type.NO_CATEGORY, Collections.singletonList(buildNoCategoryViewModel()));
		return viewModels;
	}

	private List<View.ViewModel> buildMetaThreadViewModels() {

		// This list fixes the display order of metathread entries; an id with no matching
		// category, or one not available for this context, is skipped.
		List<Long> supportedIds = Arrays.asList(
				500013L,
				500011L,
				500012L,
				500016L,
				500020L,
				500021L,
				500022L
		);

		Set<MetaThreadCategory> categories = MetaThreadCategory.getAvailableCategories(context);

		List<SelectCategoryPresenter.View.ViewModel> allModels = new ArrayList<>();
		for (Long supportedId : supportedIds) {
			MetaThreadCategory category = MetaThreadCategory.from(supportedId);
			if (category != null && categories.contains(category)) {
				CategoryViewModel model = CategoryViewModel.from(category, context);
				highlightIfSelected(model);
				allModels.add(model);
			}
		}
		return allModels;
	}

	private View.ViewModel buildNoCategoryViewModel() {
		CategoryViewModel model = CategoryViewModel.noCategory(context);
		highlightIfSelected(model);
		return model;
	}

	private List<View.ViewModel> buildTransactionViewModels() {
		List<MailItemTransactionCategory> categories = behavior.getCategories();
		List<View.ViewModel> models = new ArrayList<>();
		for (MailItemTransactionCategory category : categories) {
			MailItemTransactionCategory.TransactionInfo transactionInfo = category.getTransactionInfo();
			// Categories with no transaction info are left out of the picker.
			if (transactionInfo != null) {
				CategoryViewModel model = CategoryViewModel.from(category, transactionInfo, context);
				highlightIfSelected(model);
				models.add(model);
			}
		}
		return models;
	}

	private void highlightIfSelected(CategoryViewModel model) {
		if (model.equals(selectedViewModel)) {
			model.setHighlighted(true);
		}
	}

	private void sendAddAnalytics(String id) {
		IsMetaThreadsEnabledForCurrentAccountEvaluator metaThreadEnabled = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
		String isEnabled = metaThreadEnabled.evaluate(null);
		String plateType = new ChangeCategoryPlateTypeEvaluator(getCurrentCategory()).evaluate(null);
		// evaluate runs first, and the event is sent only if the evaluator does not abort.
		if (!metaThreadEnabled.abort()) {
			MailAppDependencies.analytics(getContext()).addCategoryAlertActionAdd(
					id, getViewType().toString(), isEnabled, plateType);
		}
	}

	private void selectMetaThreadCategory(MetaThreadCategory category) {
		view.onCategorySelected(category);
		// Metathread choices skip view.showConfirmation; the behavior's confirmation setting is
		// only passed on to updateMessageStatus.
		CommonDataManager.getInstance(context).updateMessageStatus(category.getCategoryInfo().getFolderId(),
				headerInfo.getMailMessageId(), behavior.isConfirmationRequired());
		listener.onMetaThreadCategoryChanged(category);
		sendAddAnalytics(category.toString());
	}

	private void selectNoCategory() {
		if (behavior.isConfirmationRequired()) {
			view.showConfirmation(null);
		} else {
			view.onCategorySelected(null);
			// Removing the category is applied as a transaction with the NO_CATEGORIES value.
			CommonDataManager.getInstance(context).applyTransaction(MailItemTransactionCategory.NO_CATEGORIES, headerInfo.getMailMessageId(), false);
			sendAddAnalytics("no_category");
			listener.onCategoryRemoved();
		}
	}

	private void selectTransactionCategory(MailItemTransactionCategory category) {
		if (behavior.isConfirmationRequired()) {
			view.showConfirmation(category);
		} else {
			CommonDataManager.getInstance(context).applyTransaction(category, headerInfo.getMailMessageId(), false);
			view.onCategorySelected(null);
			listener.onTransactionCategoryChanged(category);
		}
		// Logged in both branches, whereas selectNoCategory logs only when it applies the change
		// directly.
		sendAddAnalytics(category.toString());
	}

	@Override
	public void select(@NonNull SelectCategoryPresenter.View.ViewModel model) {
		// Marks the picker as not cancelled, so a later onDismiss sees false.
		cancelled = false;
		CategoryViewModel categoryModel = (CategoryViewModel) model;
		switch (model.getType()) {
			case TRANSACTION:
				selectTransactionCategory(categoryModel.getTransactionCategory());
				break;
			case METATHREAD:
				selectMetaThreadCategory(categoryModel.getMetaThread());
				break;
			case NO_CATEGORY:
				selectNoCategory();
				break;
			default:
				// Thrown for any type outside the three handled ones.
				throw new IllegalStateException("wrong cat");
		}
	}

	@Override
	public void onDismiss() {
		DismissActionEvaluator action = new DismissActionEvaluator(isCancelled());
		String isClosed = action.evaluate(null);
		IsMetaThreadsEnabledForCurrentAccountEvaluator metaThreadEnabled = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
		String isEnabled = metaThreadEnabled.evaluate(null);
		String plateType = new ChangeCategoryPlateTypeEvaluator(getCurrentCategory()).evaluate(null);
		// The presenter's evaluator aborts when cancelled is false, so a dismiss after a selection
		// is not logged; only "cancel" and "void" dismisses reach analytics.
		if (!action.abort() && !metaThreadEnabled.abort()) {
			MailAppDependencies.analytics(getContext()).addCategoryAlertAction(
					isClosed, getViewType().toString(), isEnabled, plateType);
		}
	}

	@Override
	public void setCurrentViewModel(@NonNull View.ViewModel current) {
		selectedViewModel = current;
		// The whole map is rebuilt on each call so that highlighting follows the new selection.
		view.showCategories(buildViewModels());
	}

	@Keep
	public Context getContext() {
		return context;
	}

	@Keep
	public CategoryViewModel getCurrentCategory() {
		// Derived from the header info on each call rather than cached.
		return CategoryViewModelConverter.fromHeaderInfo(headerInfo, context);
	}

	@Keep
	public Configuration.CategoryChangeBehavior.ViewType getViewType() {
		return viewType;
	}

	@Keep
	public Boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void onCancelled() {
		cancelled = true;
	}

	/**
	 * Maps cancelled to a log value: null gives "void", true gives "cancel", false gives "ok";
	 * abort() is true only for false, so "ok" is never logged.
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
				return cancelled ? "cancel" : "ok";
			}
		}

		@Override
		public boolean abort() {
			return cancelled != null ? !cancelled : false;
		}
	}
}
