/*
 * Finds which of the given addresses are muted senders for one account with a single IN query over
 * LocalNotificationFilter rows, then rebuilds each AddressViewModel with that muted flag. The new
 * list keeps the input order and goes into the response's extra rather than its item list.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.ui.fragments.view.AddressViewModel;

/**
 * Marks the addresses whose sender is muted in the account; the extra of the answer is the list of
 * addresses, in the given order, with their muted state from the database.
 */
public class LoadAddressViewModelsMutedStatusDbCmd
        extends DatabaseCommandBase<LoadAddressViewModelsMutedStatusDbCmd.Params, LocalNotificationFilter, Integer> {

    public LoadAddressViewModelsMutedStatusDbCmd(Context context, Params params) {
        super(context, LocalNotificationFilter.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> execute(Dao<LocalNotificationFilter, Integer> dao)
            throws SQLException {
        List<String> emails = new ArrayList<>();
        for (AddressViewModel address : getParams().addresses) {
            emails.add(address.getEmail());
        }
        Set<String> muted = new HashSet<>();
        // One query covers all the emails instead of one query per address, and the senders it
        // finds go into a set for the lookups below.
        for (LocalNotificationFilter filter : dao.queryBuilder().where()
                .eq(LocalNotificationFilter.COL_NAME_ACCOUNT, getParams().login)
                .and().in(LocalNotificationFilter.COL_NAME_SENDER, emails)
                .query()) {
            muted.add(filter.getSender());
        }
        List<AddressViewModel> result = new ArrayList<>();
        for (AddressViewModel address : getParams().addresses) {
            // Every other field of each model is copied as it is. The set check uses exact String
            // equality, so for addresses a and b with a row only for b, the result is a unmuted
            // and b muted.
            result.add(new AddressViewModel(address.getEmail(), address.getName(), address.isFull(),
                    address.isKnownContact(), muted.contains(address.getEmail())));
        }
        // The Object cast selects the constructor that stores the list as the extra.
        return new AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer>((Object) result);
    }

    public static class Params {
        private final String login;
        private final List<AddressViewModel> addresses;

        public Params(String login, List<AddressViewModel> addresses) {
            this.login = login;
            this.addresses = addresses;
        }
    }
}
