package ru.pelraro.logic.content;

/**
 * The VK counters of the current VK account that were asked for: the count of unread messages.
 */
public class VkCountersInfo {

    private final int messages;

    public VkCountersInfo(int messages) {
        this.messages = messages;
    }

    public int getMessages() {
        return messages;
    }
}
