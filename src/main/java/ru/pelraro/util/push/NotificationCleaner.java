package ru.pelraro.util.push;

import java.sql.SQLException;

/**
 * Removes stored new-mail pushes and takes their notifications off the bar.
 */
public interface NotificationCleaner {

    void clear() throws SQLException, InterruptedException;
}
