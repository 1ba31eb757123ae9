package ru.pelraro.ui.fragments.adapter;

/**
 * Anything the attachment lists of a mail show: regular attachments and money transfers.
 */
public interface AttachableEntity {
}
