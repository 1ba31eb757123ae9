/*
 * Stores the close timestamp of each given banner, issuing one UPDATE for the row whose id
 * matches. Success is reported as a response holding 1, including for an empty array. A
 * SQLException or IllegalStateException from any update becomes an error response instead.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Arrays;

import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.util.log.Log;

public class MarkBannerInvisibleCommand extends DatabaseCommandBase<AdvertisingBanner[], AdvertisingBanner, Integer> {

    private static final Log log = Log.getLog(MarkBannerInvisibleCommand.class);

    public MarkBannerInvisibleCommand(Context context, AdvertisingBanner[] ads) {
        super(context, AdvertisingBanner.class, ads);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AdvertisingBanner, Integer> execute(Dao<AdvertisingBanner, Integer> advertisingBannerDao) throws SQLException {
        try {
            for (AdvertisingBanner adsBanner : getParams()) {
                // A fresh builder is used for each banner, since each update carries its own value
                // and id condition.
                UpdateBuilder<AdvertisingBanner, Integer> builder = advertisingBannerDao.updateBuilder();
                builder.updateColumnValue("close_timestamp", adsBanner.getCloseTimestamp())
                        .where().eq("id", adsBanner.getId());
                builder.update();
            }
            // The log line lists every banner in the array after all updates have run.
            log.d("AdvertisingUrls : " + Arrays.toString(getParams()));
            return new AsyncDbHandler.CommonResponse<>(1);
        } catch (SQLException | IllegalStateException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }
}
