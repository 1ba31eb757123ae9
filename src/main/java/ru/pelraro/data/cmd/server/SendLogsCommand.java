package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Objects;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.asserter.Asserter;
import ru.pelraro.util.asserter.Assertions;

/**
 * Reports a failure with the logs and state its description gathers, through the asserters of
 * its region: the crash and analytics reporters where the configuration turns the region on,
 * else the local log only.
 */
public class SendLogsCommand extends Command<SendLogsCommand.Params, CommandStatus<?>> {

    private final Context context;

    public SendLogsCommand(Context context, Params params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Assertions.createAsserterIfEnabled(context, getParams().getRegion())
                .report(getParams().getMessage(), getParams().getDescription());
        return new CommandStatus.OK<>();
    }

    public static class Params {
        private final String region;
        private final String message;
        private final Asserter.Description description;

        public Params(@NonNull String region, @NonNull String message, @NonNull Asserter.Description description) {
            this.region = region;
            this.message = message;
            this.description = description;
        }

        @NonNull
        public String getRegion() {
            return region;
        }

        @NonNull
        public String getMessage() {
            return message;
        }

        @NonNull
        public Asserter.Description getDescription() {
            return description;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return region.equals(params.region) && message.equals(params.message)
                    && description.equals(params.description);
        }

        @Override
        public int hashCode() {
            return Objects.hash(region, message, description);
        }
    }
}
