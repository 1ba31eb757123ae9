/*
 * Sets the transaction category of one stored mail message, found by its _id, and returns the
 * message with the number of rows updated. Params holds the category and the id and gives the
 * command value equality, so two commands built from equal arguments compare equal.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Objects;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailItemTransactionCategory;

public class ChangeMailCategoryCommand extends DatabaseCommandBase<ChangeMailCategoryCommand.Params, MailMessage, String> {

    public static class Params {
        private final MailItemTransactionCategory category;

        private final String mailId;

        public Params(MailItemTransactionCategory category, String mailId) {
            this.category = category;
            this.mailId = mailId;
        }

        public MailItemTransactionCategory getCategory() {
            return category;
        }

        public String getMailId() {
            return mailId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Params params = (Params) o;
            // Category is compared by reference and mailId by value; either may be null.
            return category == params.category && Objects.equals(mailId, params.mailId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(category, mailId);
        }
    }

    public ChangeMailCategoryCommand(Context context, Params requestParams) {
        super(context, MailMessage.class, requestParams);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, String> execute(Dao<MailMessage, String> dao) throws SQLException {
        // If no message has this id, queryForFirst returns null and no row is updated.
        MailMessage mail = dao.queryBuilder()
                .where()
                .eq("_id", getParams().getMailId())
                .queryForFirst();
        if (mail == null) {
            return new AsyncDbHandler.CommonResponse<>(mail, 0);
        }
        mail.setTransactionCategory(getParams().getCategory());
        // dao.update writes the loaded object's columns back and returns the number of rows
        // changed, which is 1 when the row still exists.
        int result = dao.update(mail);
        return new AsyncDbHandler.CommonResponse<>(mail, result);
    }
}
