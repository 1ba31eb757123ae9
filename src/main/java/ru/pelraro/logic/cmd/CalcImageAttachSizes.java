/*
 * Works out how big a set of mail attachments would be at each image scale and gathers the totals
 * for a scale picker. The constructor queues one scale command per ScaleSize for each image
 * attachment and one pass-through command for each other attachment. onExecuteCommand catches
 * every finished child and feeds its result into the shared AttachScalesData. Image results are
 * stored per scale, wrapped with their sample size except for ACTUAL. Non-image attachments go
 * unchanged into all four scales, so each scale's total is the whole message at that scale.
 * getResult hands back the collected data.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.MailAttachEntryWrapper;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;
import ru.pelraro.utils.SdkUtils;

public class CalcImageAttachSizes extends AuthorizedCommandImpl
{
    // Base of the size units: decimal or binary, depending on the platform
    private static final double kiloBase = SdkUtils.useDecimalSizeUnits() ? 1000 : 1024;
    /**
     * Filled in by onExecuteCommand as child commands finish, and returned as is by getResult, so
     * callers get this same instance rather than a copy.
     */
    private final AttachScalesData scalesData = new AttachScalesData();

    /**
     * Each constant carries a size passed to ScaleImageAttachCommand.Params (0 for ACTUAL), a
     * label resource and a tag resource. It also serves as an ArraySelectionDialog entry whose id
     * is its ordinal.
     */
    public enum ScaleSize implements ArraySelectionDialog.ActionEnum
    {
        SMALL(480, R.string.scale_attach_small, R.string.resize_small),
        MEDIUM(960, R.string.scale_attach_medium, R.string.resize_medium),
        BIG(1920, R.string.scale_attach_big, R.string.resize_large),
        ACTUAL(0, R.string.actual, R.string.resize_actual);
        private int resId;
        private int size;
        private int tagResId;
        /**
         * Set through setAttachScalesSizeKb. Enum constants are single shared instances, so the
         * last value set is what every later toString(Context) call shows.
         */
        private double scaledSize;

        ScaleSize(int size, int resId, int tagResId)
        {
            this.size = size;
            this.resId = resId;
            this.tagResId = tagResId;
        }

        /**
         * Converts to the larger unit only when the value is strictly above kiloBase. With a base
         * of 1024, 2048 becomes 2.0, while 1024 itself stays 1024.
         */
        private double toUnits(double value)
        {
            return value > kiloBase ? value / kiloBase : value;
        }

        @Override
        public int getId()
        {
            return ordinal();
        }

        @Override
        public String toString(Context context)
        {
            // The number and its unit name use the same kiloBase threshold. With a base of 1024, a
            // scaledSize of 2048 gives 2.0 with the megobytes string, and 500 gives 500 with the
            // kilobytes string.
            return context.getResources().getString(resId, toUnits(scaledSize), getUnitsText(context, scaledSize));
        }

        private String getUnitsText(Context context, double value)
        {
            return context.getString(value > kiloBase ? R.string.megobytes : R.string.kilobytes);
        }

        public void setAttachScalesSizeKb(double attachScalesSizeKb)
        {
            // Stores the value divided once by kiloBase, so 3072 with a base of 1024 is stored as
            // 3.0. toString(Context) divides again if the stored value is still above kiloBase.
            this.scaledSize = attachScalesSizeKb / kiloBase;
        }

        public int getSize()
        {
            return size;
        }

        @Override
        public int getIconResId()
        {
            return 0;
        }

        @Override
        public String getTag(Context context)
        {
            return context.getResources().getString(tagResId);
        }
    }

    /**
     * Running totals per ScaleSize: the entries to send, their summed size, and whether any image
     * at that scale was actually downsampled.
     */
    public static class AttachScalesData implements Serializable
    {
        private static final long serialVersionUID = -7036934239628052915L;
        /**
         * Prefilled with one ScaleDimension for each of the four ScaleSize constants, so the get
         * calls below find an entry for any constant.
         */
        Map<ScaleSize, ScaleDimension> mScaleDimensions = new HashMap<ScaleSize, ScaleDimension>()
        {
            {
                put(ScaleSize.SMALL, new ScaleDimension());
                put(ScaleSize.MEDIUM, new ScaleDimension());
                put(ScaleSize.BIG, new ScaleDimension());
                put(ScaleSize.ACTUAL, new ScaleDimension());
            }
        };

        /**
         * A non-image attachment is added unchanged to every scale, and its full size is added to
         * each total.
         */
        public void addNotImageAttach(MailAttacheEntry attacheEntry)
        {
            for (ScaleDimension scaleDimension : mScaleDimensions.values())
            {
                scaleDimension.addScaleAttachments(attacheEntry);
                scaleDimension.addSize(attacheEntry.getSize());
            }
        }

        /**
         * Called once per image and scale. The size joins that scale's total, and the entry is
         * stored as is for ACTUAL or wrapped with the sample size and the scaled size cut to a
         * long for the other scales.
         */
        public void addSize(ScaleSize scaleSize, double scaledSize, MailAttacheEntry mailAttache, int inSimplSize)
        {
            ScaleDimension scaleDimension = mScaleDimensions.get(scaleSize);
            scaleDimension.addSize(scaledSize);
            scaleDimension.addScaleAttachments(scaleSize == ScaleSize.ACTUAL ? mailAttache :
                    new MailAttachEntryWrapper(mailAttache, inSimplSize, (long) scaledSize));
            // hasScale is only ever switched on. A non-ACTUAL result with a sample size other than
            // 1 (e.g. MEDIUM with 2) marks that scale, while a sample size of 1 leaves it as it
            // was.
            if (!scaleDimension.isHasScale() && inSimplSize != 1 && scaleSize != ScaleSize.ACTUAL)
            {
                scaleDimension.setHasScale(true);
            }
        }

        public List<MailAttacheEntry> getScaledAttachEntry(ScaleSize size)
        {
            return mScaleDimensions.get(size).getScaleAttachments();
        }

        public double getScaledSize(ScaleSize size)
        {
            return mScaleDimensions.get(size).getSize();
        }

        /**
         * True once any scale has been marked in addSize. ACTUAL is never marked, so this tells
         * whether downsampling changed at least one image.
         */
        public boolean hasScaledAttachments()
        {
            for (ScaleDimension scaleDimension : mScaleDimensions.values())
            {
                if (scaleDimension.isHasScale())
                {
                    return true;
                }
            }
            return false;
        }

        public boolean isAttachHasScale(ScaleSize size)
        {
            return mScaleDimensions.get(size).isHasScale();
        }

        private static class ScaleDimension implements Serializable
        {
            private static final long serialVersionUID = -3906615153781811354L;
            private List<MailAttacheEntry> mScaleAttachments = new ArrayList<>();
            private double mSize;
            private boolean hasScale;

            public void addScaleAttachments(MailAttacheEntry scaleAttach)
            {
                mScaleAttachments.add(scaleAttach);
            }

            public void addSize(double size)
            {
                mSize += size;
            }

            public List<MailAttacheEntry> getScaleAttachments()
            {
                return mScaleAttachments;
            }

            public double getSize()
            {
                return mSize;
            }

            public boolean isHasScale()
            {
                return hasScale;
            }

            public void setHasScale(boolean hasScale)
            {
                this.hasScale = hasScale;
            }
        }
    }

    /**
     * Queues four ScaleImageAttachCommand per image attachment, one per ScaleSize, and one
     * ProcessNotImageAttachCommand for anything else.
     */
    public CalcImageAttachSizes(Context context, MailboxContext mailboxContext, List<MailAttacheEntry> attacheEntries)
    {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        for (MailAttacheEntry attacheEntry : attacheEntries)
        {
            String contentType = attacheEntry.getContentType();
            // An attachment counts as an image when its content type contains "image"; a null
            // content type takes the non-image path.
            if (contentType != null && contentType.contains("image"))
            {
                for (ScaleSize scaleSize : ScaleSize.values())
                {
                    // A MailAttachEntryWrapper is unwrapped first, so each scale is computed from
                    // the underlying entry rather than from an already scaled one.
                    addCommand(new ScaleImageAttachCommand(context,
                            new ScaleImageAttachCommand.Params(attacheEntry instanceof MailAttachEntryWrapper ? ((MailAttachEntryWrapper) attacheEntry).getWrappedEntry() : attacheEntry, scaleSize)
                    ));
                }
            }
            else
            {
                addCommand(new ProcessNotImageAttachCommand(attacheEntry));
            }
        }
    }

    private void recordScaledAttach(ScaleSize scaleSize, double scaledSize, MailAttacheEntry mailAttache, int inSimplSize, long time)
    {
        scalesData.addSize(scaleSize, scaledSize, mailAttache, inSimplSize);
        // Analytics receives the enum name from toString() (not the Context overload), the file
        // name and the elapsed milliseconds.
        MailAppDependencies.analytics(context).compressImageState(scaleSize.toString(), mailAttache.getFullName(), time);
    }

    @Override
    public AttachScalesData getResult()
    {
        // Synchronized on this command, but the live AttachScalesData is returned, not a snapshot.
        synchronized (this)
        {
            return scalesData;
        }
    }

    @CheckForNull
    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException
    {
        // Taken before the child runs, so the elapsed time sent to analytics covers the child's
        // whole execution.
        Date dateCall = new Date();
        T result = super.onExecuteCommand(command, executorSelector);
        // A null result is passed through unrecorded, leaving that attachment out of the totals
        // for this command.
        if (result != null)
        {
            if (command instanceof ScaleImageAttachCommand)
            {
                // The scale and the original attachment come from the command's params; the file
                // size and sample size come from its Result.
                ScaleSize scaleSize = ((ScaleImageAttachCommand.Params) command.getParams()).getSize();
                ScaleImageAttachCommand.Result result1 = (ScaleImageAttachCommand.Result) result;
                double scaledSize = result1.getFileSize();
                int inSimplSize = result1.getInSampleSize();
                recordScaledAttach(scaleSize, scaledSize, ((ScaleImageAttachCommand.Params) command.getParams()).getAttach(), inSimplSize, new Date().getTime() - dateCall.getTime());
            }
            else if (command instanceof ProcessNotImageAttachCommand)
            {
                scalesData.addNotImageAttach((MailAttacheEntry) result);
            }
        }
        return result;
    }

    /**
     * A pass-through child that runs on the "COMPUTATION" executor and returns its own params.
     * This routes non-image entries through onExecuteCommand in the same way as image results.
     */
    private static class ProcessNotImageAttachCommand extends Command<MailAttacheEntry, MailAttacheEntry>
    {
        ProcessNotImageAttachCommand(MailAttacheEntry attacheEntry)
        {
            super(attacheEntry);
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector)
        {
            return executorSelector.getExecutor("COMPUTATION");
        }

        @Override
        @androidx.annotation.Nullable
        protected MailAttacheEntry onExecute(ExecutorSelector executorSelector)
        {
            return getParams();
        }
    }
}
