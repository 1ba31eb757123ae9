package ru.pelraro.ui.fragments.adapter;

/**
 * Where an attachment list is shown: in a mail being read or in one being written.
 */
public enum AttachLocation {
    MAIL_READ,
    MAIL_WRITE
}
