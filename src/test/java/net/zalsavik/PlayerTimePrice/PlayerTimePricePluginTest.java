/*
 * Runs PlayerTimePricePlugin on the single-threaded stub server in a fresh temporary folder,
 * driving it with console lines such as "join Steve", "reload" and "stop". System.out is captured,
 * so player messages and console commands are compared as text. Time online is faked by moving a
 * user's sessionTime back by milliseconds, and the timer runs only when tick is called. The User
 * is read from the player's metadata, so it can be reached only while that player is online.
 */
package net.zalsavik.PlayerTimePrice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlayerTimePricePluginTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private Server server;

	private PlayerTimePricePlugin start(String... lines) throws Exception
	{
		// This is set before enable so the join greetings are captured, and autoflush keeps the
		// buffer current.
		System.setOut(new PrintStream(console, true));
		server = new Server(folder.getRoot());
		server.enable();
		for (String line : lines)
		{
			server.command(line);
		}
		return (PlayerTimePricePlugin) server.plugin;
	}

	private User user(String name)
	{
		// This throws if the player is offline or has no metadata under this key.
		return (User) server.getPlayer(name).getMetadata("PlayerTimePricePluginUser").get(0).value();
	}

	@Test
	public void reloadKeepsEditedConfigAndLoadsOnlinePlayers() throws Exception
	{
		PlayerTimePricePlugin plugin = start("join Steve");
		user("Steve").sessionTime -= 60000;
		Files.write(plugin.getDataFolder().toPath().resolve("config.yml"), "paycheck-time: 7200".getBytes());
		server.command("reload");
		assertTrue(console.toString().endsWith("Time to next paycheck: 2 hour(s)\n"));
	}

	@Test
	public void timerSavesCountEachSpanOnce() throws Exception
	{
		PlayerTimePricePlugin plugin = start("join Steve");
		user("Steve").sessionTime -= 1500;
		// Ticks 20 and 40 give the timer two chances to save the same 1.5 s span, and the reloaded
		// total must still be 1.5.
		server.tick(20);
		server.tick(40);
		plugin.load(server.getPlayer("Steve"));
		assertEquals(1.5, user("Steve").timeTotal, 0.1);
	}

	@Test
	public void paycheckPerFullPeriod() throws Exception
	{
		PlayerTimePricePlugin plugin = start("join Steve");
		// 7300000 ms is 7300 s, which is two full 3600 s periods, so two paychecks are paid and
		// 100 s is carried in giftTimer.
		user("Steve").sessionTime -= 7300000;
		plugin.save(server.getPlayer("Steve"));
		String paycheck = "[Steve] You got paycheck! 100 dollars!\nConsole command: eco give Steve 100\n";
		assertEquals("[Steve] Welcome!\n" + paycheck + paycheck, console.toString());
		assertEquals(100, user("Steve").giftTimer, 0.1);
	}

	@Test
	public void quitSavesAndDropsMetadata() throws Exception
	{
		Player steve = start("join Steve").getServer().getPlayer("Steve");
		user("Steve").sessionTime -= 60000;
		server.command("quit Steve");
		assertTrue(steve.getMetadata("PlayerTimePricePluginUser").isEmpty());
		server.command("join Steve");
		assertEquals(60, user("Steve").timeTotal, 0.1);
	}

	@Test
	public void saveSkipsPlayerWhoseLoadFailed() throws Exception
	{
		// Dropping the table makes loading fail, and the test passes if join, tick and quit throw
		// nothing.
		start().database.query("DROP TABLE users");
		server.command("join Steve");
		server.tick(20);
		server.command("quit Steve");
	}

	@Test
	public void stopSavesEveryPlayerAndJoinGreetsThemBack() throws Exception
	{
		start("join Steve", "join Alex");
		assertTrue(console.toString().endsWith("[Steve] Welcome!\n[Alex] Welcome!\n"));
		user("Steve").sessionTime -= 90000;
		user("Alex").sessionTime -= 150000;
		server.command("stop");
		// The same folder is used, so the database survives: 90000 ms shows as 1.5 minutes, which
		// leaves 58.5 of the 60.
		start("join Steve", "join Alex");
		assertTrue(console.toString().endsWith("[Steve] You have been online: 1.5 minute(s). Time to next paycheck: 58.5 minute(s)\n"
			+ "[Alex] You have been online: 2.5 minute(s). Time to next paycheck: 57.5 minute(s)\n"));
	}

	@Test
	public void humanReadableTimeCountsDaysMonthsAndYears()
	{
		PlayerTimePricePlugin plugin = new PlayerTimePricePlugin();
		assertEquals("1 day", plugin.humanReadableTime(86400));
		assertEquals("12 months", plugin.humanReadableTime(31103999));
		// 31104000 s is 360 days, so a year counts as 360 days, and one second less still prints
		// as 12 months.
		assertEquals("1 year", plugin.humanReadableTime(31104000));
	}
}
