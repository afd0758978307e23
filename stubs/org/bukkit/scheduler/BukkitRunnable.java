// Stand-in for the Bukkit API: a task the server runs on its main thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable
{
	/**
	 * First after delay ticks, then every period ticks; 20 ticks are a second.
	 */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period)
	{
		plugin.getServer().schedule(this, delay, period);
	}
}
