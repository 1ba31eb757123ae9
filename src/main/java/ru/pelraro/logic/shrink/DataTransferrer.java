/*
 * Binds a source and a destination database helper to a Transfer strategy and runs it, turning a
 * missing strategy into a failed result instead of throwing.
 */
package ru.pelraro.logic.shrink;

import org.sqlite.database.sqlite.SQLiteOpenHelper;

public class DataTransferrer<T extends SQLiteOpenHelper> {
    private final T from;
    private final T to;
    private final Transfer<TransferResult, T> transfer;

    public DataTransferrer(T from, T to, Transfer<TransferResult, T> transfer) {
        this.from = from;
        this.to = to;
        this.transfer = transfer;
    }

    public TransferResult transfer(ShrinkTerminationCondition delegate) {
        // The failure wraps a NullPointerException, so shrink reports it as a TransferException
        // naming that class.
        if (transfer == null) {
            NullPointerException exception = new NullPointerException("Transfer is not supplied");
            return new TransferResult.Failed(new TransferException(exception.getClass(), exception));
        } else {
            return transfer.transfer(from, to, delegate);
        }
    }
}
