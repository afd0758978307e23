// Stand-in for SQLibrary's SQLite class: the members the plug-in calls, handed on to sqlite-jdbc.
package lib.PatPeter.SQLibrary;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

public class SQLite
{
	private final Logger log;
	private final String prefix;
	private final File file;
	private Connection connection;

	public SQLite(Logger log, String prefix, String directory, String filename, String extension)
	{
		this.log = log;
		this.prefix = prefix;
		file = new File(directory, filename + extension);
	}

	public boolean open()
	{
		try
		{
			connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
			return true;
		}
		catch (SQLException e)
		{
			log.log(Level.SEVERE, prefix + " Could not open " + file, e);
			return false;
		}
	}

	public boolean isTable(String table)
	{
		try (ResultSet tables = connection.getMetaData().getTables(null, null, table, null))
		{
			return tables.next();
		}
		catch (SQLException e)
		{
			log.log(Level.SEVERE, prefix + " Could not look for table " + table, e);
			return false;
		}
	}

	/**
	 * Runs one statement; its rows are read whole, so no statement is left open to lock the file.
	 * Null for a statement that gives no rows.
	 */
	public ResultSet query(String sql) throws SQLException
	{
		try (Statement statement = connection.createStatement())
		{
			if (!statement.execute(sql))
			{
				return null;
			}
			CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
			rows.populate(statement.getResultSet());
			return rows;
		}
	}

	public PreparedStatement prepare(String sql) throws SQLException
	{
		return connection.prepareStatement(sql);
	}
}
