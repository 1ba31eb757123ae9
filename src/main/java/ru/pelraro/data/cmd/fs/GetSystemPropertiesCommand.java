/*
 * Runs the device's getprop binary, parses each output line into a key and value, and reports
 * which distributor variables match those properties. readSystemProperties drives the work: it
 * reads the process output line by line, hands each line to parseLineSafely, passes each parsed
 * pair to matchVariables, then sorts the collected MatchResult objects. onExecute searches the
 * distributor list given to the constructor. It wraps the result in an OK status, or in an ERROR
 * status when nothing matched or reading failed. The command runs on the FILE_IO executor.
 */
package ru.pelraro.data.cmd.fs;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.Transformer;

import ru.pelraro.logic.content.Distributor;
import ru.pelraro.logic.content.KeyValuePair;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "GetSystemPropertiesCommand", logLevel = Level.D)
public class GetSystemPropertiesCommand extends Command<Class<GetSystemPropertiesCommand>, CommandStatus<?>> {

    private static final Log log = Log.getLog(GetSystemPropertiesCommand.class);

    private final List<Distributor> distributors;

    public GetSystemPropertiesCommand(List<Distributor> distributors) {
        super(GetSystemPropertiesCommand.class);
        this.distributors = distributors;
    }

    /**
     * Closes the reader before destroying the process. Either may be null when starting getprop or
     * wrapping its stream failed. A failure to close or destroy is only logged, so it never
     * replaces the result or the exception coming from readSystemProperties.
     */
    private void closeResources(Process process, BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                log.d("error", e);
            }
        }
        if (process != null) {
            try {
                process.destroy();
            } catch (Exception e) {
                log.d("destroying process failed", e);
            }
        }
    }

    /**
     * A variable matches when its name equals the property key exactly and its regex is found
     * anywhere in the value (find, not a full match). For example, a variable named
     * ro.product.brand with regex "acme" matches the pair ro.product.brand / "acme-phone". One
     * line can match variables of several distributors and yields one MatchResult for each.
     */
    private List<MatchResult> matchVariables(KeyValuePair getPropLine, List<Distributor> distributors) {
        List<MatchResult> matchResults = new ArrayList<>();
        for (Distributor distributor : distributors) {
            for (Distributor.Variable variable : distributor.getVariables()) {
                // A malformed regex throws PatternSyntaxException here, which readSystemProperties
                // rethrows as PostExecuteException.
                Pattern pattern = Pattern.compile(variable.getRegex());
                Matcher matcher = pattern.matcher(getPropLine.getValue());
                if (matcher.find() && TextUtils.equals(variable.getName(), getPropLine.getKey())) {
                    matchResults.add(new MatchResult(getPropLine, distributor.getName(), variable));
                }
            }
        }
        return matchResults;
    }

    /**
     * Maps a MatchResult to the variable it matched, for use with commons-collections transforms.
     */
    private static class MatchResultToVariableTransformer implements Transformer<MatchResult, Distributor.Variable> {

        @Override
        public Distributor.Variable transform(MatchResult input) {
            return input.variable;
        }
    }

    /**
     * One matched property: the parsed getprop pair, the distributor's name and the variable that
     * matched. Ordering follows the variable's own compareTo, while equality and hash use only the
     * name and the variable. So two results from different property lines with the same
     * distributor name and variable are equal.
     */
    public static final class MatchResult implements Comparable<MatchResult> {

        private final KeyValuePair keyValue;
        private final String name;
        private final Distributor.Variable variable;

        public MatchResult(KeyValuePair getPropLine, String name, Distributor.Variable variable) {
            this.keyValue = getPropLine;
            this.name = name;
            this.variable = variable;
        }

        @Override
        public int compareTo(@NonNull MatchResult another) {
            return variable.compareTo(another.variable);
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MatchResult)) return false;

            MatchResult that = (MatchResult) o;

            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            return !(variable != null ? !variable.equals(that.variable) : that.variable != null);

        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, counting null as 0, so equal
            // results hash alike.
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (variable != null ? variable.hashCode() : 0);
            return result;
        }
    }

    /**
     * Turns any RuntimeException from parseLine into null, so one odd line is skipped instead of
     * ending the whole read.
     */
    @Nullable
    private KeyValuePair parseLineSafely(String line) {
        try {
            return parseLine(line);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // getprop prints lines as "[key]: [value]", which split into key, separator and value
    @Nullable
    private KeyValuePair parseLine(String line) {
        // Brackets and colons are delimiters and are dropped, so "[ro.build.type]: [user]" yields
        // ro.build.type, a single space, and user. A value containing ':', '[' or ']' gives more
        // than three tokens, and an empty value "[]" gives two, so both kinds of line are
        // rejected.
        final StringTokenizer tokens = new StringTokenizer(line, "[]:");
        if (tokens.countTokens() != 3) {
            return null;
        }
        final String key = tokens.nextToken();
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The middle token is the text between the two bracket groups; it must be non-empty, which
        // the space after the colon provides.
        final String unused = tokens.nextToken();
        if (TextUtils.isEmpty(unused)) {
            return null;
        }
        final String value = tokens.nextToken();
        return TextUtils.isEmpty(value) ? null : new KeyValuePair(key, value);
    }

    /**
     * An empty match list is reported as ERROR carrying NoSuchElementException, so callers see "no
     * match" through the same status type as a failure; OK carries the sorted list.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector executorSelector) {
        try {
            List<MatchResult> results = readSystemProperties(distributors);
            if (results.isEmpty()) {
                return new CommandStatus.ERROR<>(new NoSuchElementException());
            } else {
                return new CommandStatus.OK<>(results);
            }
        } catch (NetworkCommand.PostExecuteException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }

    /**
     * Public and takes its own distributor list, so it can be called outside onExecute; it blocks
     * until getprop closes its output.
     */
    public List<MatchResult> readSystemProperties(List<Distributor> distributors) throws NetworkCommand.PostExecuteException {

        Process getpropProcess = null;
        BufferedReader rdr = null;
        try {
            List<MatchResult> result = new ArrayList<>();
            String line;

            // Standard error is merged into standard output, so any error text arrives as ordinary
            // lines that go through the same parsing and are kept only if they parse as property
            // lines.
            getpropProcess = new ProcessBuilder().command("/system/bin/getprop").redirectErrorStream(true).start();
            rdr = new BufferedReader(new InputStreamReader(getpropProcess.getInputStream(), "UTF-8"));
            try {
                while ((line = rdr.readLine()) != null) {
                    final KeyValuePair keyValuePair = parseLineSafely(line);
                    if (keyValuePair != null) {
                        result.addAll(matchVariables(keyValuePair, distributors));
                    }
                }
            } catch (IOException ex) {
                log.d("error : ", ex);
                throw new NetworkCommand.PostExecuteException(ex);
            }

            // Sorts by MatchResult.compareTo, that is by the variables' ordering, not by the order
            // in which getprop printed the lines.
            Collections.sort(result);

            return result;
        } catch (Exception exception) {
            // Exceptions from starting the process, opening the reader, compiling a regex or
            // reading are rethrown as PostExecuteException; the finally block still releases the
            // reader and the process.
            throw new NetworkCommand.PostExecuteException(exception);
        } finally {
            closeResources(getpropProcess, rdr);
        }
    }
}
