package ru.pelraro.ui.datepicker;

import java.util.Date;

/**
 * Picker of a date and time (for scheduled sending and reminders). Its host is told the choice
 * through {@link DateTimePickerObserver}.
 */
public class DateTimePickerDialog {

    public interface DateTimePickerObserver {
        /**
         * @param startDate    the moment the picker started from
         * @param selectedDate the chosen date and time
         * @param tabName      the picker tab the choice was made on
         */
        void onDateTimeSelected(Date startDate, Date selectedDate, String tabName);

        /**
         * The picker switched to the tab with this tag.
         */
        void onTabSelected(String tabTag);

        /**
         * The tab already shown was chosen again.
         */
        void onTabReselected(String tabTag);
    }
}
