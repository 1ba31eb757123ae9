/*
 * Removes every stored message in one folder of one account and returns how many message rows were
 * deleted. The params supply the account and the folder id. Entity references kept for messages in
 * that folder are cleared through the reference repository before the message rows are queried and
 * deleted.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.ReferenceRepoFactory;

public class CleanLocalFolder extends DatabaseCommandBase<AccountAndIDParams<Long>, MailMessage, Integer> {

    private final MailEntityReferenceRepository referenceRepository;

    public CleanLocalFolder(Context context, AccountAndIDParams<Long> params, ReferenceRepoFactory referenceRepoFactory ) {
        super(context, MailMessage.class, params);
        referenceRepository = referenceRepoFactory.create(createDaoProvider());
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) throws SQLException {
        // The folder id is passed in its string form to address the folder container.
        referenceRepository.removeAllInContainer(MailEntityType.MESSAGE, getParams().getAccount(), MailEntityContainerType.FOLDER, getParams().getId().toString());
        List<MailMessage> forDeleteItems = dao.queryBuilder().where()
                .eq("mFolder", getParams().getId())
                .and()
                .eq("account", getParams().getAccount())
                .query();
        // Deletes the loaded objects; the count is zero when the folder has no messages.
        int deletedMessagesCount = dao.delete(forDeleteItems);
        return new AsyncDbHandler.CommonResponse<>(deletedMessagesCount);
    }
}
