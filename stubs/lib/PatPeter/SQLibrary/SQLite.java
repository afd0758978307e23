// Stand-in for SQLibrary's SQLite class, handed on to sqlite-jdbc.
package lib.PatPeter.SQLibrary;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

public class SQLite
{
	private final String url;
	private Connection connection;

	/**
	 * The logger and prefix go unused here, while SQLibrary writes its messages through them.
	 */
	public SQLite(Logger log, String prefix, String directory, String filename, String extension)
	{
		url = "jdbc:sqlite:" + directory + "/" + filename + extension;
	}

	public void open()
	{
		try
		{
			connection = DriverManager.getConnection(url);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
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
			e.printStackTrace();
			return false;
		}
	}

	public ResultSet query(String sql) throws SQLException
	{
		Statement statement = connection.createStatement();
		if (statement.execute(sql))
		{
			statement.closeOnCompletion();
			return statement.getResultSet();
		}
		statement.close();
		return null;
	}

	public PreparedStatement prepare(String sql) throws SQLException
	{
		return connection.prepareStatement(sql);
	}
}
