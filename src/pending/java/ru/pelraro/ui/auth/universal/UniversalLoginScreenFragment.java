package ru.pelraro.ui.auth.universal;

import ru.pelraro.ui.auth.MailTwoStepLoginScreenFragment;

/**
 * The two-step login screen of the universal sign-in, shared by its designs.
 */
public class UniversalLoginScreenFragment extends MailTwoStepLoginScreenFragment {
}
