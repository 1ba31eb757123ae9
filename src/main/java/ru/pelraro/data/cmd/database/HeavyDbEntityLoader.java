/*
 * Loads one entity matched by a where clause, and reads large text columns in byte slices when
 * their combined size is too big for one query. load first asks SQLite for the byte length of each
 * heavy column and caches those lengths in columnSizes. If the total exceeds MAX_BLOB_PAGE_SIZE,
 * it selects only the common columns and fills each heavy column from substr queries. Otherwise it
 * selects the common and heavy columns together. Callers supply HeavyColumn callbacks that name
 * each column and write the reassembled string into the entity.
 */
package ru.pelraro.data.cmd.database;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

public class HeavyDbEntityLoader<Entity, Id> {

	private static final int LIGHTWEIGHT_ENTITY_SIZE = 3 * 1024;
	private static final int MAX_BLOB_FIELD_LENGTH = 1024 * 1024 * 2;
	/**
	 * Equals 2097152 − 3072 = 2094080 bytes. Heavy data above this switches load to the sliced
	 * path, so heavy data plus LIGHTWEIGHT_ENTITY_SIZE stays within MAX_BLOB_FIELD_LENGTH.
	 */
	private static final int MAX_BLOB_PAGE_SIZE = MAX_BLOB_FIELD_LENGTH - LIGHTWEIGHT_ENTITY_SIZE;
	/**
	 * Recommend value for dividing values in database = 2mb
	 */
	private static final double OPTIMAL_BLOB_SIZE = 2 * 1024 * 1024;
	/**
	 * Upper bound on the number of substr slices a single heavy column is split into.
	 */
	private static final int BLOBS_MAX_COUNT = 6;
	private final Dao<Entity, Id> dao;
	private final String tableName;
	private final List<? extends HeavyColumn<Entity>> heavyColumns;
	private final Where<Entity, Id> whereClause;
	private final List<String> commonColumns;
	/**
	 * Byte length per heavy column name. readColumnSizes fills it, and totalColumnSize and
	 * readHeavyColumn read it. Entries stay across load calls on the same instance.
	 */
	private Map<String, Integer> columnSizes = new HashMap<>();

	public HeavyDbEntityLoader(Dao<Entity, Id> dao, String tableName, List<? extends HeavyColumn<Entity>> heavyColumnsToLoad, List<String> commonColumn, Where<Entity, Id> whereClause) {
		this.dao = dao;
		this.tableName = tableName;
		this.heavyColumns = heavyColumnsToLoad;
		this.commonColumns = commonColumn;
		this.whereClause = whereClause;
	}

	private String buildFromClause() throws SQLException {
		return " FROM `" + tableName + "` WHERE " + whereClause.getStatement();
	}

	/**
	 * BLOB column should be passed as first parameter
	 */
	private String buildSubstringQuery(String blobColumn, int pos, int len) throws SQLException {
		// SQLite substr on a blob is 1-based and counts bytes. The cast makes text columns slice
		// by byte rather than by character, so pos 1 with len 1000 returns the first 1000 bytes.
		return String.format(Locale.US, "SELECT substr(cast(%s as blob), %d, %d) " + buildFromClause(), blobColumn, pos, len);
	}

	private void readColumnSizes(String... columns) throws SQLException {
		if (columns.length > 0) {
			String sizeQueryPart = TextUtils.join(",", buildLengthQueries(columns));
			String sizeQuery = "SELECT " + sizeQueryPart +
					" " + buildFromClause();
			GenericRawResults<String[]> rawRequester = dao.queryRaw(sizeQuery);
			// Only the first matching row is read. If no row matches, result is null and no sizes
			// are recorded.
			String[] result = rawRequester.getFirstResult();
			if (result != null) {
				for (int i = 0; i < columns.length; i++) {
					String column = columns[i];
					// Values line up by index with columns because the length expressions were
					// built in the same order. A NULL column length becomes 0 in parseSize.
					columnSizes.put(column, parseSize(result[i]));
				}
			}
		}
	}

	private List<String> collectColumnNames() {
		List<String> columnNames = new ArrayList<>();
		columnNames.addAll(commonColumns);
		columnNames.addAll(CollectionUtils.collect(heavyColumns, new Transformer<HeavyColumn<Entity>, String>() {
			@Override
			public String transform(HeavyColumn<Entity> heavyColumn) {
				return heavyColumn.getColumnName();
			}
		}));
		return columnNames;
	}

	/**
	 * Splits size into parts counts that sum to size, with one extra unit for each of the leading
	 * size % parts entries. For size 10 and 3 parts, the loops give 3, 3, 3 and then 4, 3, 3.
	 */
	private int[] splitIntoParts(int size, int parts) {
		int[] result = new int[parts];
		for (int i = 0; i < parts; i ++) {
			result[i] = size / parts;
		}
		for (int i = 0; i < size % parts; i ++) {
			result[i] ++;
		}
		return result;
	}

	private String[] getColumnNames(List<? extends HeavyColumn<Entity>> heavyEntityDescription) {
		String[] result = new String[heavyEntityDescription.size()];
		for (int i = 0; i < heavyEntityDescription.size(); i++) {
			HeavyColumn<Entity> heavyColumn = heavyEntityDescription.get(i);
			result[i] = heavyColumn.getColumnName();
		}
		return result;
	}

	private int totalColumnSize() {
		int size = 0;
		for (Integer integer : columnSizes.values()) {
			size += integer;
		}
		return size;
	}

	private String[] buildLengthQueries(final String[] columns) {
		String[] result = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			result[i] = String.format(Locale.ENGLISH, "length(cast(%s as blob))", columns[i]);
		}
		return result;
	}

	private Entity loadWithHeavyColumns() throws SQLException {
		// Only the common columns are selected in the builder query, so the oversized heavy
		// columns are read afterwards slice by slice.
		Entity content = queryLightEntity();
		return fillHeavyColumns(content);
	}

	private Entity queryLightEntity() throws SQLException {
		QueryBuilder<Entity, Id> queryBuilder = dao.queryBuilder();
		queryBuilder.selectColumns(commonColumns);
		queryBuilder.setWhere(whereClause);
		return queryBuilder.queryForFirst();
	}

	@Nullable
	private Entity fillHeavyColumns(Entity content) throws SQLException {
		for (HeavyColumn<Entity> heavyColumn : heavyColumns) {
			String columnData = readHeavyColumn(heavyColumn.getColumnName());
			// If any heavy column cannot be read, the whole entity comes back as null rather than
			// partly filled.
			if (columnData == null) {
				return null;
			}
			heavyColumn.setToContent(content, columnData);
		}
		return content;
	}

	private int parseSize(String text) {
		if (text == null) {
			return 0;
		} else {
			return Integer.parseInt(text);
		}
	}

	private byte[] queryBytes(String columnName, int startPos, int size) throws SQLException {
		String substringQuery = buildSubstringQuery(columnName, startPos, size);
		GenericRawResults<Object[]> rawQuery = dao.queryRaw(substringQuery, new DataType[]{DataType.BYTE_ARRAY});
		// The raw query returns one row with a single BYTE_ARRAY column, which holds this slice.
		byte[] bBody = (byte[]) rawQuery.getFirstResult()[0];
		return bBody;
	}

	@Nullable
	private String readHeavyColumn(String columnName) throws SQLException {
		int size = columnSizes.get(columnName);
		if (size == 0) {
			return "";
		}
		// Part count is ceil((size + 3072) / 2097152), clamped to between 1 and 6. For size
		// 3000000 that is ceil(1.43) = 2 parts of 1500000 bytes each.
		int parts = (int) (Math.min(Math.max(Math.ceil((size + LIGHTWEIGHT_ENTITY_SIZE) / OPTIMAL_BLOB_SIZE), 1), BLOBS_MAX_COUNT));
		ByteBuffer data = ByteBuffer.allocate(size);
		int[] piecesSize = splitIntoParts(size, parts);
		// Starts at 1 because substr positions are 1-based. After a first slice of 1500000, the
		// second starts at 1500001.
		int pos = 1;
		try {
			for (int piece : piecesSize) {
				byte[] partBytes = queryBytes(columnName, pos, piece);
				// A null slice is skipped, but pos still advances, so that span of the buffer
				// keeps its zero bytes.
				if (partBytes != null) {
					data.put(partBytes);
				}
				pos += piece;
			}
			// Slices are joined as raw bytes before decoding, so a multibyte character split
			// across two slices is restored. The platform default charset is UTF-8 on Android.
			return new String(data.array(), Charset.defaultCharset());
		} catch (IllegalStateException ex) {
			// An IllegalStateException during slice reads marks the column unreadable, and
			// fillHeavyColumns then returns null for the entity.
			return null;
		}
	}

	private Entity loadLightEntity() throws SQLException {
		QueryBuilder<Entity, Id> queryBuilder = dao.queryBuilder();
		queryBuilder.selectColumns(collectColumnNames());
		queryBuilder.setWhere(whereClause);
		return queryBuilder.queryForFirst();
	}

	public Entity load() throws SQLException {
		// The size query runs on every call, so the choice of path reflects the current column
		// lengths.
		readColumnSizes(getColumnNames(heavyColumns));
		// Heavy columns of 1500000 and 700000 bytes total 2200000, which is above 2094080, so the
		// sliced path is taken. A single column of 1000000 uses the one-query path.
		if (totalColumnSize() > MAX_BLOB_PAGE_SIZE) {
			return loadWithHeavyColumns();
		} else {
			return loadLightEntity();
		}
	}

	/**
	 * Describes one heavy column by its SQL name and a setter that stores the decoded text into an
	 * entity.
	 */
	public interface HeavyColumn<Entity> {
		String getColumnName();

		void setToContent(Entity content, String data);
	}
}
