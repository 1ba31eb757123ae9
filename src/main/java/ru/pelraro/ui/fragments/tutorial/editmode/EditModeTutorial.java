package ru.pelraro.ui.fragments.tutorial.editmode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.ui.EditModeTutorialListener;
import ru.pelraro.ui.EditModeTutorialResolver;
import ru.pelraro.ui.fragments.tutorial.AvatarParams;
import ru.pelraro.ui.fragments.view.EditModeTutorialView;

/**
 * The edit mode tutorial over the mail list: the screen is dimmed but for the first row's avatar,
 * which pulses, with a text telling that a tap on an avatar selects the mail. A tap on the avatar
 * or on the close view ends the tutorial; the host (an {@link EditModeTutorialResolver}) removes
 * it. The avatar's place comes in the "avatar_params" argument and follows the list.
 */
public class EditModeTutorial extends Fragment {

    private static final String ARG_AVATAR_PARAMS = "avatar_params";

    @Nullable
    private EditModeTutorialView tutorialView;

    /**
     * What the tutorial is told by the touches on it.
     */
    public interface TutorialHandler {

        /**
         * The user tapped the avatar, as the tutorial asks.
         */
        void onAvatarClicked();

        /**
         * The user tapped elsewhere.
         */
        void onOutsideClicked();
    }

    private final TutorialHandler handler = new TutorialHandler() {
        @Override
        public void onAvatarClicked() {
            closeTutorial();
        }

        @Override
        public void onOutsideClicked() {
            if (tutorialView != null) {
                tutorialView.showAvatar(getAvatarParams(), true);
            }
        }
    };

    public static void handleClick(EditModeTutorial tutorial, View view) {
        tutorial.closeTutorial();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.edit_mode_tutorial, container, false);
        tutorialView = root.findViewById(R.id.edit_mode_tutorial_view);
        tutorialView.setTutorialHandler(handler);
        root.findViewById(R.id.edit_mode_tutorial_close).setOnClickListener(new EditModeClickListener(this));
        AvatarParams params = getAvatarParams();
        if (params != null) {
            tutorialView.showAvatar(params, true);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tutorialView = null;
    }

    @Nullable
    private AvatarParams getAvatarParams() {
        return getArguments() == null ? null : getArguments().getParcelable(ARG_AVATAR_PARAMS);
    }

    /**
     * The first row moved: the hole and the pulsar go to its avatar.
     */
    public void updateAvatarParams(AvatarParams avatarParams) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putParcelable(ARG_AVATAR_PARAMS, avatarParams);
        if (getArguments() == null) {
            setArguments(args);
        }
        if (tutorialView != null) {
            tutorialView.showAvatar(avatarParams, true);
        }
    }

    private void closeTutorial() {
        if (getActivity() instanceof EditModeTutorialResolver) {
            EditModeTutorialListener listener = ((EditModeTutorialResolver) getActivity()).getEditModeTutorialListener();
            listener.onTutorialClosed();
        }
    }
}
