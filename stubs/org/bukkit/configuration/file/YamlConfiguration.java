// Stand-in for the Bukkit API: a plug-in's config.yml, read through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration
{
	private final Map<String, Object> values;

	public YamlConfiguration(File file) throws IOException
	{
		try (InputStream in = Files.newInputStream(file.toPath()))
		{
			values = new Yaml().load(in);
		}
	}

	public int getInt(String path)
	{
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path)
	{
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}
}
