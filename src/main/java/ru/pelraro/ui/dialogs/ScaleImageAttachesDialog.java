/*
 * Offers the image scale sizes allowed by the scale data and a size limit, and returns the scaled
 * attachments for the chosen size. Creator filters every ScaleSize value, stores each kept size's
 * scaled size on the enum constant, and packs the kept sizes, the title and the scale data into
 * arguments. When an item is chosen, the matching scaled-attachment entry is put into the result
 * intent under extra_scaled_attachments and the choice is logged to analytics.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;

public class ScaleImageAttachesDialog extends ArraySelectionDialog {
    /**
     * onItemResult casts adapter items back to ScaleSize, and applyScaleResult reads the scale
     * data back from extra_scaled_attachments.
     */
    protected static Bundle newArguments(int titleResId, ActionEnum[] actions, CalcImageAttachSizes.AttachScalesData attachScalesData) {
        final Bundle args = new Bundle();
        args.putSerializable("actions", actions);
        args.putInt("title_res_id", titleResId);
        args.putSerializable("extra_scaled_attachments", attachScalesData);
        return args;
    }

    private void applyScaleResult(Intent data, CalcImageAttachSizes.ScaleSize scaleSize) {
        Bundle args = getArguments();
        CalcImageAttachSizes.AttachScalesData attachScalesData = (CalcImageAttachSizes.AttachScalesData) args.getSerializable("extra_scaled_attachments");
        // The entry is cast to Serializable to fit putExtra; it fails at runtime if the entry's
        // type is not Serializable.
        data.putExtra("extra_scaled_attachments", (Serializable) attachScalesData.getScaledAttachEntry(scaleSize));
        MailAppDependencies.analytics(getContext()).chooseImageCompressionAction(scaleSize.toString());
    }

    @Override
    protected void onItemResult(Intent data, int pos) {
        // pos indexes the adapter, whose items must be ScaleSize values.
        CalcImageAttachSizes.ScaleSize scaleSize = (CalcImageAttachSizes.ScaleSize) getAdapter().getItem(pos);
        applyScaleResult(data, scaleSize);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside no longer closes the dialog, so the user must pick a size or cancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * availableSizes is computed once in the constructor, so a change to scalesData after that is
     * not reflected.
     */
    public static class Creator {
        private final CalcImageAttachSizes.ScaleSize[] availableSizes;
        private final CalcImageAttachSizes.AttachScalesData scalesData;
        private final boolean useUnlimitedAttaches;
        private final long maxSize;

        public Creator(CalcImageAttachSizes.AttachScalesData scalesData, boolean useUnlimitedAttaches, long maxSize) {
            this.maxSize = maxSize;
            this.scalesData = scalesData;
            this.useUnlimitedAttaches = useUnlimitedAttaches;
            this.availableSizes = filterAvailableSizes(scalesData);
        }

        private CalcImageAttachSizes.ScaleSize[] filterAvailableSizes(CalcImageAttachSizes.AttachScalesData scalesData) {
            ArrayList<CalcImageAttachSizes.ScaleSize> res = new ArrayList<CalcImageAttachSizes.ScaleSize>();
            for (CalcImageAttachSizes.ScaleSize scaleSize : CalcImageAttachSizes.ScaleSize.values()) {
                if (isSizeAvailable(scalesData, scaleSize)) {
                    // ScaleSize constants are shared singletons, so the stored size stays on the
                    // enum and is overwritten by the next Creator.
                    scaleSize.setAttachScalesSizeKb(scalesData.getScaledSize(scaleSize));
                    res.add(scaleSize);
                }
            }
            return res.toArray(new CalcImageAttachSizes.ScaleSize[res.size()]);
        }

        private boolean isSizeAvailable(CalcImageAttachSizes.AttachScalesData scalesData, CalcImageAttachSizes.ScaleSize scaleSize) {
            // A size qualifies when the data has that scale, or when it is ACTUAL and some
            // attachment was scaled; its scaled size must also be at most maxSize unless limits
            // are off. For example, a scaled size of 1200 against a maxSize of 1000 is excluded,
            // and included when useUnlimitedAttaches is true.
            return (scalesData.isAttachHasScale(scaleSize) || (scaleSize == CalcImageAttachSizes.ScaleSize.ACTUAL && scalesData.hasScaledAttachments())) &&
                    (useUnlimitedAttaches || (scalesData.getScaledSize(scaleSize) <= maxSize));
        }

        public ScaleImageAttachesDialog createDialog(int titleResId) {
            ScaleImageAttachesDialog dialog = new ScaleImageAttachesDialog();
            dialog.setArguments(ScaleImageAttachesDialog.newArguments(titleResId, availableSizes, scalesData));
            return dialog;
        }

        /**
         * false when no size qualified, which lets a caller skip showing the dialog.
         */
        public boolean hasSizes() {
            return availableSizes.length > 0;
        }
    }
}
