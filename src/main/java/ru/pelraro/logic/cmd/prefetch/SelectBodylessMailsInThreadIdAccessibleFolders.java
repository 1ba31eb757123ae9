/*
 * Stacks a folder condition on the bodyless select: after the account, thread and has_content
 * conditions from its parents, a message must also lie in a folder whose access_type is 0.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;

/**
 * The bodyless messages of one thread that lie in folders the account may open without more access
 * (access_type 0).
 */
public class SelectBodylessMailsInThreadIdAccessibleFolders extends SelectBodylessMailsInThread {

	public SelectBodylessMailsInThreadIdAccessibleFolders(Context context, Params params) {
		super(context, params);
	}

	@Override
	protected void addAccountAndThreadFilter(Where<MailMessage, String> where) throws SQLException {
		super.addAccountAndThreadFilter(where);
		Dao<MailBoxFolder, Integer> folderDao = getDao(MailBoxFolder.class);
		QueryBuilder<MailBoxFolder, Integer> accessibleFolders = folderDao.queryBuilder();
		// The inner query selects only _id, the single column that the in() below compares mFolder
		// against.
		accessibleFolders.selectColumns("_id");
		accessibleFolders.setWhere(accessibleFolders.where().eq("access_type", 0));
		where.and().in("mFolder", accessibleFolders);
	}
}
