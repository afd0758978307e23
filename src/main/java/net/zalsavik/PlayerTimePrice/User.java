/*
 * Holds one player's loaded counters in seconds and the millisecond timestamp from which save
 * measures newly elapsed time.
 */
package net.zalsavik.PlayerTimePrice;

import org.bukkit.entity.Player;

public class User 
{
	public Player player;
	public double timeTotal;
	public double giftTimer;
	public long sessionTime;
	
	public User(Player _player, double _timeTotal, double _giftTimer)
	{	
		player = _player;
		timeTotal = _timeTotal;
		giftTimer = _giftTimer;
		sessionTime = System.currentTimeMillis();
	}
}
