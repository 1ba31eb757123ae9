package com.sun.mail.imap;

import java.io.Serializable;
import java.util.Comparator;

import javax.mail.Message;
import javax.mail.MessagingException;

/**
 * Компаратор для сравнения писем.
 * Сначала сравниваются письма по дате.
 * Если даты у писем одинаковые, сравним по айдишнику входящего письма
 *
 */
public class MessageDateAndUidComparator implements Comparator<Message>, Serializable {

    private static final long serialVersionUID = 3741758458203718242L;

    @Override
    public int compare(Message lhs, Message rhs) {
        try {
            // Arguments are swapped, so newer received dates sort first.
            int ret = rhs.getReceivedDate().compareTo(lhs.getReceivedDate());
            if (ret == 0){
                // The UID difference is cast to int, so two UIDs more than the int range apart can
                // give the wrong sign.
                ret = (int)(((IMAPMessage)rhs).getUID() - ((IMAPMessage)lhs).getUID());
            }
            return ret;
        } catch (MessagingException e) {
            throw new RuntimeException(e);
        }
    }

}
