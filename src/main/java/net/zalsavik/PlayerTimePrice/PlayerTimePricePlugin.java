/*
 * Tracks how long each player has been online in total and toward a recurring paycheck, keeping
 * both counters in seconds in an SQLite users table keyed by player UUID. load reads or creates a
 * player's row and attaches a User object to the player as metadata; save adds the wall-clock
 * seconds since that User's sessionTime to both counters, pays out once per full paycheck period
 * by running a configured console command, and writes the counters back. A task repeating every 20
 * ticks saves all online players, and quit and disable save once more before removing the
 * metadata. save skips players without that metadata, so load must run first.
 */
package net.zalsavik.PlayerTimePrice;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.logging.Logger;

import lib.PatPeter.SQLibrary.SQLite;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerTimePricePlugin extends JavaPlugin implements Listener 
{
	//Misc variables
	SQLite database;
	/**
	 * Paycheck period in seconds, compared against the giftTimer seconds that save accumulates.
	 */
	int payCheckTime;
	int payCheck;
	/**
	 * Console command template; save replaces %player% with the player name and %amount% with
	 * payCheck.
	 */
	String payCheckCommand;
	
	//When enabling
	public void onEnable()
	{		
    	//Copy config.yml if not present
    	saveDefaultConfig();
    	
    	//Load settings
    	payCheckTime = getConfig().getInt("paycheck-time");
    	payCheck = getConfig().getInt("paycheck-amount");
    	payCheckCommand = getConfig().getString("paycheck-command");
				
		//Setup SQLite
		database = new SQLite(Logger.getLogger("Minecraft"), "[PlayerTimePrice]", this.getDataFolder().getAbsolutePath(), "PlayerTimePrice", ".sqlite");
		database.open();
		
		// The table is created only on first run; a failure here is printed and enabling
		// continues.
		if (database.isTable("users") == false)
		{
			try {
				database.query("CREATE TABLE users(uuid VARCHAR(100) PRIMARY KEY, online_time_total DOUBLE, online_time_gift_timer DOUBLE)");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		//Register events
		getServer().getPluginManager().registerEvents(this, this);
			
		//Insert online players
		for (Player player : getServer().getOnlinePlayers())
		{
			// Players already online when the plugin enables fire no join event, so they are
			// loaded here.
			this.load(player);
		}
		
		this.getLogger().info("PlayerTimePrice plugin has enabled!");	
		
		//Repeating save, every 20 ticks
		new BukkitRunnable()
		{
			public void run()
			{
				for (Player player : PlayerTimePricePlugin.this.getServer().getOnlinePlayers())
				{
					// Each run adds only the time since the previous save, because save resets
					// sessionTime.
					PlayerTimePricePlugin.this.save(player);
				}
			}
		}.runTaskTimer(this, 20, 20);
	}
	
	//When disabling
	public void onDisable()
	{	
		for (Player player : this.getServer().getOnlinePlayers())
		{
			this.save(player);
			player.removeMetadata("PlayerTimePricePluginUser", this);
		}
		
		this.getLogger().info("PlayerTimePrice plugin has disable!");
	}
	
	//When a player joins
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) 
	public void onPlayerJoinEvent(PlayerJoinEvent event)
	{
		this.load(event.getPlayer());
	}
    
    //When a player quits
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true) 
	public void onPlayerQuitEvent(PlayerQuitEvent event)
	{		
    	this.save(event.getPlayer());
    	event.getPlayer().removeMetadata("PlayerTimePricePluginUser", this);
	}
    
    //Load player from database
    public void load(Player player)
	{
		try (ResultSet result = database.query("SELECT online_time_total, online_time_gift_timer FROM users WHERE uuid = '" + player.getUniqueId() + "'"))
		{
			if (result.next())
			{		
				double totalTime = result.getDouble("online_time_total");
				double giftTimer = result.getDouble("online_time_gift_timer");
				
				User user = new User(player, totalTime, giftTimer);
				player.setMetadata("PlayerTimePricePluginUser", new FixedMetadataValue(this, user));
				
		    	// Remaining time is payCheckTime minus giftTimer, e.g. 3600 - 1200 = 2400 seconds,
		    	// shown as "40 minute(s)".
		    	player.sendMessage("You have been online: " + humanReadableTime((int) totalTime) + ". Time to next paycheck: " + humanReadableTime((int)(payCheckTime - giftTimer)));
			}
			else
			{
				// A missing row means a first visit, so both counters start at zero in the table
				// and in memory.
				database.query("INSERT INTO users(uuid, online_time_total, online_time_gift_timer) VALUES('" + player.getUniqueId() + "', 0, 0)");
				
				User user = new User(player, 0, 0);
				player.setMetadata("PlayerTimePricePluginUser", new FixedMetadataValue(this, user));
				
		    	player.sendMessage("Welcome!");
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
    
    //Save player to database
    public void save(Player player)
	{
    	// Players not loaded by load have no metadata and are skipped.
    	if (player != null && !player.getMetadata("PlayerTimePricePluginUser").isEmpty())
    	{
    		User user = (User) player.getMetadata("PlayerTimePricePluginUser").get(0).value();
    		
	    	// Elapsed wall-clock seconds since the last save; resetting sessionTime right after
	    	// keeps the same interval from being counted twice.
	    	double diff = (System.currentTimeMillis() - user.sessionTime) / 1000.0;
	    	user.sessionTime = System.currentTimeMillis();
	    	user.timeTotal += diff;
	    	user.giftTimer += diff;
	    	
	    	// A loop rather than a single check pays once per full period, so with a period of
	    	// 3600, a giftTimer of 7300 pays twice and keeps 100.
	    	while (user.giftTimer >= payCheckTime)
	    	{
	    		user.giftTimer -= payCheckTime;
	    		
	    		player.sendMessage("You got paycheck! " + payCheck + " dollars!");
	    		
	    		getServer().dispatchCommand(getServer().getConsoleSender(), payCheckCommand.replace("%player%", player.getName()).replace("%amount%", "" + payCheck));
	    	}
	    	
			try (PreparedStatement statement = database.prepare("UPDATE users SET online_time_total = ?, online_time_gift_timer = ? WHERE uuid = ?")) {
				statement.setDouble(1, user.timeTotal);
				statement.setDouble(2, user.giftTimer);
				statement.setString(3, player.getUniqueId().toString());
				statement.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
			}
    	}
	}
	
	/**
	 * Turns seconds into one unit chosen by range, with a month as 30 days and a year as 360 days;
	 * e.g. 5400 gives 1.5 hour(s). Negative input falls through to the years branch.
	 */
	public String humanReadableTime(int time)
	{
		//Under an hour
		if (time >= 0 && time < 3600)
		{
			double minutes = time / 60.0;
			
			// The singular word is used whenever the value is 1 or less, so 0.5 and 1 both read
			// "minute".
			if (minutes > 1)
			{
				return new DecimalFormat("##.#").format(minutes) + " minute(s)";
			}
			else
			{
				return new DecimalFormat("##.#").format(minutes) + " minute";
			}
		}
		//Under a day
		else if (time >= 3600 && time < 86400)
		{
			double hours = time / 3600.0;
			
			if (hours > 1)
			{
				return new DecimalFormat("##.#").format(hours) + " hour(s)";
			}
			else
			{
				return new DecimalFormat("##.#").format(hours) + " hour";
			}
		}
		//Under a month
		else if (time >= 86400 && time < 2592000)
		{
			double days = time / 86400.0;
			
			if (days > 1)
			{
				return new DecimalFormat("##.#").format(days) + " day(s)";
			}
			else
			{
				return new DecimalFormat("##.#").format(days) + " day";
			}
		}
		//Under a year
		else if (time >= 2592000 && time < 31104000)
		{
			double months = time / 2592000.0;
			
			if (months > 1)
			{
				return new DecimalFormat("##.#").format(months) + " months";
			}
			else
			{
				return new DecimalFormat("##.#").format(months) + " month";
			}
		}
		//Over a year
		else
		{
			double years = time / 31104000.0;
			
			if (years > 1)
			{
				return new DecimalFormat("##.#").format(years) + " years";
			}
			else
			{
				return new DecimalFormat("##.#").format(years) + " year";
			}
		}
	}
}
