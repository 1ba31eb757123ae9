package ru.pelraro.glasha.data.repositories

import ru.pelraro.glasha.data.dao.FolderGrantsDao
import ru.pelraro.glasha.domain.models.business.FolderGrants
import ru.pelraro.glasha.domain.models.business.GrantsModel
import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto
import ru.pelraro.glasha.utils.FolderGrantsManager

/**
 * Keeps the grants in the folders_grants table (through its DAO) and hands what is kept to
 * FolderGrantsManager, which the screens ask about a folder's grants.
 */
class GrantRepositoryImpl(private val folderGrantsDao: FolderGrantsDao) : GrantRepository {

    override fun getGrants(): List<GrantsModel> = folderGrantsDao.getAllGrants()

    /**
     * The rows of the accounts reported are replaced by the ones the server reported now, so a
     * folder no longer shared with the account loses its row.
     */
    override fun saveGrants(grants: List<FolderGrants>) {
        grants.map { it.account }.distinct().forEach(folderGrantsDao::deleteByAccount)
        folderGrantsDao.insertOrReplace(grants.map {
            FolderGrantsDbDto(it.folderId, it.ownerEmail, it.account, it.grants)
        })
        FolderGrantsManager.setGrants(folderGrantsDao.getAllGrants())
    }
}
