package ru.pelraro.mailbox.cmd;

/**
 * The result of a command that has nothing to hand back but that it ran.
 */
public class EmptyResult {
}
