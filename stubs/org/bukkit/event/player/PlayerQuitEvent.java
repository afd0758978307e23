// Stand-in for the Bukkit API: handed on when a player quits, before it leaves the online list.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent
{
	public PlayerQuitEvent(Player player)
	{
		super(player);
	}
}
