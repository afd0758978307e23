// Stand-in for the Bukkit API: a config.yml, as SnakeYAML reads it.
package org.bukkit.configuration.file;

import java.util.HashMap;

public class YamlConfiguration extends HashMap<String, Object>
{
	public int getInt(String path)
	{
		return get(path) instanceof Number ? ((Number) get(path)).intValue() : 0;
	}

	public String getString(String path)
	{
		return (String) get(path);
	}
}
