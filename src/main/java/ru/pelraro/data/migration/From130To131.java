/*
 * Enables items in push_filter_item by type. migrate walks every push_filter_group row whose state
 * is 0, and enableFilterItems sets state to true on all items with that row's item_type.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;
import android.database.Cursor;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From130To131 implements Migration{

    public void enableFilterItems(SQLiteDatabase database, String filterType){
        final ContentValues values = new ContentValues();
        values.put("state", Boolean.TRUE);

        database.update("push_filter_item", values, "`item_type` = ?", new String[]{filterType});
    }

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        String searchQuery = "state == 0";
        Cursor cursor = database.query("push_filter_group", new String[]{"item_type"}, searchQuery, null, null, null, null);
        // If two groups share an item_type, the same update simply runs twice.
        while(cursor.moveToNext()){
            String filterType = cursor.getString(0);
            enableFilterItems(database, filterType);
        }
        cursor.close();
    }
}
