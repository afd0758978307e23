// Stand-in for the Bukkit API.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue
{
	private final Object value;

	/**
	 * The owning plugin is dropped here, while Bukkit keeps it with the value.
	 */
	public FixedMetadataValue(JavaPlugin plugin, Object value)
	{
		this.value = value;
	}

	public Object value()
	{
		return value;
	}
}
