package ru.pelraro.ui.auth.universal;

import ru.pelraro.ui.auth.MailTwoStepLoginScreenFragment;

/**
 * The two-step login screen of the universal sign-in, shared by its designs; it adds nothing to
 * the two-step screen that anything in the tree uses.
 */
public class UniversalLoginScreenFragment extends MailTwoStepLoginScreenFragment {
}
