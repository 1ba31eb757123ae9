/*
 * Decides whether the parental-control plate is due and builds it. isPlateNeeded asks for a plate
 * only when the constructor flag is on, the owner has a mail loaded and the account's parental
 * mode is CHILD. createPlate then wires the first button to the owner's move request and the
 * second to closing the plate.
 */
package ru.pelraro.ui.fragments.mailbox.plates.parentModerate;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.plates.BlockPlateDelegate;

/**
 * In a child's mailbox under parental control: tells that the parent sees the mails and offers to
 * throw an unwanted one away.
 */
public class ParentModeratePlateViewDelegate extends BlockPlateDelegate {

    /**
     * The read mail, its account, and moving the mail away.
     */
    public interface ParentModeratePlateOwner {
        @Nullable
        MailMessageContent getCurrentMessageContent();

        @NonNull
        String getAccountName();

        void onMoveRequested();
    }

    @NonNull
    private final ParentModeratePlateOwner owner;
    /**
     * Fixed at construction; when false the plate is never needed, whatever the mail or the mode.
     */
    private final boolean plateEnabled;

    public ParentModeratePlateViewDelegate(@NonNull FragmentActivity activity, @NonNull ParentModeratePlateOwner owner,
                                           @NonNull PlateViewOwner viewOwner, boolean plateEnabled) {
        super(activity, viewOwner);
        this.owner = owner;
        this.plateEnabled = plateEnabled;
    }

    @NonNull
    @Override
    protected String getStateKey() {
        // Each delegate shown returns a different string here, so keep this one unique when adding
        // plates.
        return "parent_moderate_plate_closed";
    }

    @Override
    protected boolean isPlateNeeded() {
        // The checks run cheapest first and short-circuit: with the flag off or no mail loaded,
        // the account's parental mode is not looked up at all.
        return plateEnabled && owner.getCurrentMessageContent() != null
                && CommonDataManager.from(getActivity()).getParentalMode(owner.getAccountName()) == ParentalMode.CHILD;
    }

    @NonNull
    @Override
    protected View createPlate() {
        return createPlateView(getActivity(), getActivity().getString(R.string.parent_moderate_plate_title),
                getActivity().getString(R.string.parent_moderate_plate_text),
                getActivity().getString(R.string.parent_moderate_plate_delete), view -> owner.onMoveRequested(),
                getActivity().getString(R.string.payment_plate_close), view -> close());
    }
}
