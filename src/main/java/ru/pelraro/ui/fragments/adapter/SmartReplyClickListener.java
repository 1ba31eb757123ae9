package ru.pelraro.ui.fragments.adapter;

/**
 * Told which suggested reply the user picked; the flag says whether it came from the fast-reply
 * line rather than from the suggestions list.
 */
public interface SmartReplyClickListener {

    void onSmartReplyClick(String smartReply, boolean fromFastReply);
}
