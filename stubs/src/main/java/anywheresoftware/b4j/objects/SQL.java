// Stand-in for the runtime's SQL: one SQLite connection (sqlite-jdbc, autocommit) and its cursor.
package anywheresoftware.b4j.objects;

import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Opens an SQLite file over JDBC and runs statements through prepare, which binds each list item
 * to the matching 1-based parameter; queries hand back a ResultSetWrapper whose cursor closes its
 * own statement after the last row, while updates close theirs at once.
 */
public class SQL extends AbsObjectWrapper<Connection> {
	public void InitializeSQLite(String dir, String fileName, boolean createIfNeeded) throws Exception {
		java.io.File f = new java.io.File(dir, fileName);
		if (!createIfNeeded && !f.exists())
			throw new FileNotFoundException(f.getPath());
		setObject(DriverManager.getConnection("jdbc:sqlite:" + f.getPath()));
	}

	public ResultSetWrapper ExecQuery(String query) throws SQLException {
		return ExecQuery2(query, null);
	}

	/** args may be null: no parameters. */
	public ResultSetWrapper ExecQuery2(String query, List args) throws SQLException {
		ResultSetWrapper rs = new ResultSetWrapper();
		rs.setObject(prepare(query, args).executeQuery());
		return rs;
	}

	public void ExecNonQuery(String statement) throws SQLException {
		ExecNonQuery2(statement, null);
	}

	public void ExecNonQuery2(String statement, List args) throws SQLException {
		try (PreparedStatement ps = prepare(statement, args)) {
			ps.executeUpdate();
		}
	}

	private PreparedStatement prepare(String sql, List args) throws SQLException {
		PreparedStatement ps = getObject().prepareStatement(sql);
		if (args != null)
			for (int i = 0; i < args.getSize(); i++)
				ps.setObject(i + 1, args.Get(i));
		return ps;
	}

	/** A cursor; column indices are 0-based. Its statement is closed once NextRow has passed the last row. */
	public static class ResultSetWrapper extends AbsObjectWrapper<ResultSet> {
		public boolean NextRow() throws SQLException {
			if (getObject().next())
				return true;
			Close();
			return false;
		}

		/** null for SQL NULL. */
		public String GetString(String column) throws SQLException {
			return getObject().getString(column);
		}

		public String GetString2(int index) throws SQLException {
			return getObject().getString(index + 1);
		}

		public int GetInt(String column) throws SQLException {
			return getObject().getInt(column);
		}

		public int GetInt2(int index) throws SQLException {
			return getObject().getInt(index + 1);
		}

		public int getColumnCount() throws SQLException {
			return getObject().getMetaData().getColumnCount();
		}

		public String GetColumnName(int index) throws SQLException {
			return getObject().getMetaData().getColumnName(index + 1);
		}

		public void Close() throws SQLException {
			if (!getObject().isClosed())
				getObject().getStatement().close();
		}
	}
}
