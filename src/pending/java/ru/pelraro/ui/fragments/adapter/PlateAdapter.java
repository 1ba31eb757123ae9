/*
 * Shows plates chosen by a presenter in two places: a header plate as the only row of a
 * RecyclerView, and a popup plate in a bottom sheet dialog. The adapter acts as the presenter's
 * view, so the presenter drives it through showHeaderPlate, showPopupPlate and hidePlate.
 * Visibility and resume events flow back as onShown, and a hidden sheet as onAbandoned.
 * presenter.onCreate runs in the constructor and again in refresh after both plates are hidden.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.plates.StorageProviderImpl;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.bottomsheet.CustomBottomSheetBehavior;
import ru.pelraro.ui.bottomsheet.CustomBottomSheetDialog;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.ui.presentation.PlatePresenter;
import ru.pelraro.ui.presentation.PlatePresenterImpl;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "PlateAdapter", logLevel = Level.D)
public class PlateAdapter extends RecyclerView.Adapter<TopPlateBindDelegate.TopPlateHolder>
        implements AdapterEventsService.OnChangeItemsVisibilityListener, AdapterEventsService.OnActivityResultListener, PlatePresenter.View, AdapterEventsService.OnActivityResumedListener {

    private static final Log log = Log.getLog(PlateAdapter.class);

    @Nullable
    private PlatePresenter.PlateViewModel headerPlate;
    @Nullable
    private PlatePresenter.PlateViewModel bottomPlate;
    private final TopPlateBindDelegate topBindDelegate;
    private final Context context;
    private PlatePresenter presenter;
    /**
     * Tracks whether list position 0 is on screen; it starts true, so a resume before any
     * visibility report still reports the plate as shown.
     */
    private boolean firstItemVisible = true;
    /**
     * Dialog of the latest popup plate; it is replaced by each showPopupPlate and never cleared,
     * so dismissBottomPlate cancels whichever dialog was shown last.
     */
    private CustomBottomSheetDialog bottomSheetDialog;

    public PlateAdapter(FragmentActivity activity) {
        context = activity;
        // The presenter gets this adapter as its view together with helpers built on the activity;
        // topBindDelegate is built after it because it binds through the presenter.
        presenter = new PlatePresenterImpl(this, ConfigurationRepository.getRepository(activity), StorageProviderImpl.getStorageProvider(activity),
                new PlateActionExecutorImpl(activity), new MailsFragment.ActivityPermissionDelegate(activity), activity);
        topBindDelegate = new TopPlateBindDelegate(presenter);
        // onCreate is called last, so that presenter and topBindDelegate are both set before the
        // presenter starts.
        presenter.onCreate();
    }

    public static class PlateActionExecutorImpl implements Plate.PlateActionExecutor {

        private FragmentActivity activity;

        public PlateActionExecutorImpl(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void execute(Plate plate, PlatePendingAction action) {
            // The action runs with the activity given at construction and the plate it belongs to.
            action.perform(activity, plate);
        }
    }

    private void dismissBottomPlate() {
        if (bottomSheetDialog != null) {
            log.i("Bottom plate dismissed");
            // Cancelling leaves bottomPlate and bottomSheetDialog still set.
            bottomSheetDialog.cancel();
        }
    }

    private void dismissHeaderPlate() {
        if (headerPlate != null) {
            // Clearing headerPlate drops getItemCount to 0, and notifyDataSetChanged removes the
            // row; with no header plate nothing is notified.
            headerPlate = null;
            log.i("Header plate dismissed");
            notifyDataSetChanged();
        }
    }

    private void attachBottomSheetCallback(CustomBottomSheetBehavior<FrameLayout> behavior) {
        behavior.addBottomSheetCallback(new CustomBottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // On state 5 the dialog is cancelled and the presenter is told the plate was
                // abandoned; every other state is ignored.
                if (newState == 5) {
                    bottomSheetDialog.cancel();
                    presenter.onAbandoned();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    public void showPopupPlate(PlatePresenter.PlateViewModel plate) {
        bottomPlate = plate;
        // The dialog theme depends on whether the plate is shown with an image.
        bottomSheetDialog = new CustomBottomSheetDialog(context, plate.isImagePresentation()
                ? R.style.CustomBottomSheetDialogTheme
                : R.style.CustomBottomSheetDialogThemeNoImage);
        BottomPlateBindDelegate delegate = new BottomPlateBindDelegate(presenter);
        // The holder is created with no parent, and its view becomes the dialog's whole content.
        PlateBindDelegate.BasePlateHolder holder = delegate.createHolder(null, context);
        delegate.bind(holder, plate);
        bottomSheetDialog.setContentView(holder.getView());
        attachBottomSheetCallback(bottomSheetDialog.getBehavior());
        bottomSheetDialog.show();
    }

    @Override
    public void hidePlate() {
        dismissHeaderPlate();
        dismissBottomPlate();
    }

    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityResumed() {
        // onShown is reported on resume only while the header row at position 0 is visible.
        if (firstItemVisible) {
            presenter.onShown();
        }
    }

    @Override
    public void onBindViewHolder(TopPlateBindDelegate.TopPlateHolder holder, int position) {
        if (headerPlate != null) {
            topBindDelegate.bind(holder, headerPlate);
        } else {
            // No bind is expected without a header plate, since the count is 0 then; such a call
            // is reported to the plates_binding asserter instead of binding.
            Assertions.createAsserterIfEnabled(context, "plates_binding").report(
                    "Binding null plate", Descriptions.log(context));
        }
    }

    @Override
    public TopPlateBindDelegate.TopPlateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return topBindDelegate.createHolder(parent, parent.getContext());
    }

    public void refresh() {
        // The old header row and dialog are removed first, so the presenter starts again from an
        // empty state.
        hidePlate();
        presenter.onCreate();
    }

    @Override
    public int getItemCount() {
        // The list has one row while a header plate is set, otherwise none.
        return headerPlate != null ? 1 : 0;
    }

    @Override
    public void onItemsVisibilityChanged(int firstVisiblePosition, int lastVisiblePosition) {
        // Only the first visible position matters: range 0..4 sets true, range 2..6 sets false.
        firstItemVisible = firstVisiblePosition == 0;
    }

    @Override
    public void onDataSetChanged() {

    }

    @Override
    public void showHeaderPlate(PlatePresenter.PlateViewModel plate) {
        // Setting or replacing the plate makes the count 1 and re-binds the single row through
        // notifyDataSetChanged.
        headerPlate = plate;
        notifyDataSetChanged();
    }
}
