/*
 * One file rename from one path to another, which can be performed, undone by renaming back, or
 * cleared by deleting both paths; two actions are equal when both paths match.
 */
package ru.pelraro.logic.shrink;

import java.io.File;

class SwapAction {
    private final String from;
    private final String to;

    public SwapAction(String from, String to) {
        this.from = from;
        this.to = to;
    }

    private boolean deleteFile(File file) {
        if (file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    public boolean deleteBothFiles() {
        // Uses & rather than && so the second delete still runs when the first fails; the result
        // is true only if both files existed and were removed.
        return deleteFile(new File(from)) & deleteFile(new File(to));
    }

    public boolean restoreFiles() {
        return new File(to).renameTo(new File(from));
    }

    public boolean moveFiles() {
        return new File(from).renameTo(new File(to));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SwapAction)) return false;

        SwapAction that = (SwapAction) o;

        return from.equals(that.from) && to.equals(that.to);

    }

    @Override
    public int hashCode() {
        int result = from.hashCode();
        result = 31 * result + to.hashCode();
        return result;
    }
}
