package cn.briletia.martin.database;

/**
 * A table's name and the SQL that creates it. MartinDbHelper creates and drops the registered
 * tables by these two fields.
 */
public class TableDefinition {
	public final String tableName;
	public final String createSql;

	public TableDefinition(String tableName, String createSql) {
		this.tableName = tableName;
		this.createSql = createSql;
	}
}
