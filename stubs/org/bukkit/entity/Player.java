// Stand-in for the Bukkit API: an online player, named on the stand-in server's console.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class Player implements CommandSender
{
	private final String name;
	private final Map<String, FixedMetadataValue> metadata = new HashMap<>();

	public Player(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * As an offline-mode server derives it from the name, so it is the same on every start.
	 */
	public UUID getUniqueId()
	{
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public void sendMessage(String message)
	{
		System.out.println("[" + name + "] " + message);
	}

	public void setMetadata(String key, FixedMetadataValue value)
	{
		metadata.put(key, value);
	}

	public List<FixedMetadataValue> getMetadata(String key)
	{
		return metadata.containsKey(key) ? Collections.singletonList(metadata.get(key)) : Collections.<FixedMetadataValue>emptyList();
	}

	public void removeMetadata(String key, JavaPlugin plugin)
	{
		metadata.remove(key);
	}
}
