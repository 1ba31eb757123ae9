package ru.pelraro.logic.content;

/**
 * The call handler of access events that hand nothing back to their owner: such an event does its
 * work in access() and has no callback to call.
 */
public class EmptyCallHandler {
}
