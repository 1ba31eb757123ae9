/*
 * Packs a list of files into one zip archive with DumpWriter and returns the archive in an OK
 * status, or an ERROR status carrying the IOException if packing fails. After zipping, it passes
 * the path of the returned file to DirectoryRepository.deleteAccountDir, which it finds through
 * Locator from the context. Params holds the inputs and the output and defines value equality over
 * both.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "MakeZipArchiveCommand", logLevel = Level.D)
public class MakeZipArchiveCommand extends Command<MakeZipArchiveCommand.Params, CommandStatus<?>> {

    private static final Log log = Log.getLog(MakeZipArchiveCommand.class);
    private final DumpWriter dumpWriter;
    private final Context context;

    public MakeZipArchiveCommand(Context context, Params params) {
        super(params);
        this.context = context;
        this.dumpWriter = new DumpWriter();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try {
            // zipFiles receives the output location and the ZippableFile inputs; its return value
            // is both what is passed to deleteAccountDir and what the OK status carries.
            File zipFolder = dumpWriter.zipFiles(getParams().output, getParams().inputs);
            // Runs only after zipFiles returned; an IOException from zipping skips this call and
            // goes straight to the ERROR status.
            Locator.from(context).locate(DirectoryRepository.class).deleteAccountDir(zipFolder.getPath());
            return new CommandStatus.OK<>(zipFolder);
        } catch (IOException e) {
            log.e("Exception during debug info collection", e);
            return new CommandStatus.ERROR<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    public final static class Params {

        private final File output;
        private final List<DumpWriter.ZippableFile> inputs;

        /**
         * Argument order is inputs first, output second, the reverse of the field order.
         */
        public Params(List<DumpWriter.ZippableFile> input, File output) {
            this.output = output;
            this.inputs = input;
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Compares classes exactly rather than with instanceof.
            if (o == null || Params.class != o.getClass()) {
                return false;
            }

            Params params = (Params) o;

            if (output != null ? !output.equals(params.output) : params.output != null) {
                return false;
            }
            return inputs != null ? inputs.equals(params.inputs) : params.inputs == null;

        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, counting null as 0.
            int result = output != null ? output.hashCode() : 0;
            result = 31 * result + (inputs != null ? inputs.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Joins the inputs with commas, using each ZippableFile's toString.
            return "{ mOutput: "
                    + output
                    + ", mInputs: "
                    + TextUtils.join(",", inputs)
                    + "}";
        }
    }

}
