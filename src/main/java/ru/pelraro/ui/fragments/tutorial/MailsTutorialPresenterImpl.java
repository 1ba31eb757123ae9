/*
 * Decides, each time showTutorials runs, whether the view gets a fresh edit-mode tutorial, a
 * restored one, or the quick-actions tutorial, using configuration, stored flags and the opened
 * flag held by TutorialManager. The tutorialShown field links the two steps: showTutorial sets it,
 * and showTutorials reads it before offering quick actions.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.os.Bundle;

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

/**
 * Implements simple logic for showing:
 * 1) quick_action_tutorial
 * 2) edit_mode_tutorial
 * The quick_action tutorial is only offered when the edit_mode tutorial was not shown.
 */
public class MailsTutorialPresenterImpl implements MailsTutorialPresenter {

	private final View view;
	private final TutorialManager tutorialManager;
	/**
	 * Once set, it stays true until onDestroy, so later showTutorials calls on the same instance
	 * never reach the quick-actions step again.
	 */
	private boolean tutorialShown = false;
	private EditModeTutorialProvider editModeProvider;
	private QuickActionsTutorialProvider quickActionsProvider;

	public MailsTutorialPresenterImpl(View view, EditModeTutorialProvider editModeTutorialProvider,
	                           QuickActionsTutorialProvider quickActionsTutorialProvider,
	                           TutorialManager tutorialManager) {
		this.view = view;
		this.editModeProvider = editModeTutorialProvider;
		this.quickActionsProvider = quickActionsTutorialProvider;
		this.tutorialManager = tutorialManager;
	}

	private void showTutorial() {
		if (tutorialManager.shouldSkipTutorial() || view.needShowEditModeTutorial()) {
			tutorialShown = true;
			view.showEditModeTutorial(tutorialManager.getEditModeTutorialType());
			// Runs after the view is told to show the tutorial and sets the manager's opened flag,
			// so a later call whose view no longer asks for a fresh show takes the restore branch
			// below.
			tutorialManager.markTutorialShown();

		} else if (editModeProvider.isTutorialShown() || tutorialManager.getOpened()) {
			tutorialShown = true;
			view.restoreEditModeTutorial(tutorialManager.getEditModeTutorialType());
		}
	}

	private void showQuickActionsTutorial() {
		if (tutorialManager.shouldShowQuickActionsTutorial()) {
			view.showQuickActionsTutorial(tutorialManager.getDesignType());
		}
	}

	@Override
	public void showTutorials() {
		showTutorial();
		if (!tutorialShown) {
			showQuickActionsTutorial();
		}
	}

	@Override
	public void onEditModeTutorialRequested() {
		switch (tutorialManager.getEditModeTutorialType()) {
			case LIST:
				view.showEditModeListTutorial();
				break;
			case SLIDE:
				view.showEditModeSlideTutorial();
				break;
		}
	}

	@Override
	public void onDestroy() {
		tutorialShown = false;
		editModeProvider = null;
	}

	@Override
	public void onSaveState(Bundle outState) {
		// The state goes to TutorialManager's preferences rather than to the Bundle, and only a
		// true value is ever written.
		if (quickActionsProvider.isQuickActionsTutorialShown()) {
			tutorialManager.saveQuickActionsState(true);
		}
	}
}
