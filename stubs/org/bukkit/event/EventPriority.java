// Stand-in for the Bukkit API: the priorities the plug-in names.
package org.bukkit.event;

public enum EventPriority
{
	MONITOR
}
