// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class Player
{
	private final String name;
	private final Map<String, List<FixedMetadataValue>> metadata = new HashMap<>();

	public Player(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	// From the name, as on an offline-mode server.
	public UUID getUniqueId()
	{
		return UUID.nameUUIDFromBytes(name.getBytes());
	}

	public void sendMessage(String message)
	{
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * Each call replaces every value under the key, whatever the plugin, while Bukkit keeps one
	 * value per plugin.
	 */
	public void setMetadata(String key, FixedMetadataValue value)
	{
		metadata.put(key, Collections.singletonList(value));
	}

	public List<FixedMetadataValue> getMetadata(String key)
	{
		return metadata.getOrDefault(key, Collections.emptyList());
	}

	public void removeMetadata(String key, JavaPlugin plugin)
	{
		metadata.remove(key);
	}
}
