/*
 * Exposes the ids of the messages an operation moves.
 */
package ru.pelraro.logic.cmd;

public interface MoveOperation {
    String[] getMessageIds();
}
