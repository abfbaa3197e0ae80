/*
 * Base for table DAOs: each one opens its own MartinDbHelper and counts rows in the table its
 * subclass names.
 */
package cn.briletia.martin.database;

import android.content.Context;
import android.database.sqlite.SQLiteStatement;

public abstract class BaseDao {
	protected MartinDbHelper helper;
	protected Context context;

	public BaseDao(Context context) {
		this.context = context;
		helper = new MartinDbHelper(context);
	}

	public int count() {
		// Any failure leaves the count at 0, so 0 can mean an empty table or an error.
		int count = 0;
		try {
			SQLiteStatement stmt = helper.getWritableDatabase().compileStatement(
					"select count(*) from " + getTableName());
			count = (int) stmt.simpleQueryForLong();
			stmt.close();
		} catch (Exception exception) {
		}
		return count;
	}

	protected abstract String getTableName();

	public void close() {
		helper.close();
	}
}
