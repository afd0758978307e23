// Stand-in for a Bukkit server: starts the plug-in that plugin.yml names and takes console lines
// (join NAME, quit NAME, reload, stop); events, timers and console lines run on its one main thread.
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final File folder;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender()
	{
	};
	private long ticks;
	public JavaPlugin plugin;

	public Server(File folder)
	{
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception
	{
		Server server = new Server(new File("").getAbsoluteFile());
		server.enable();
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() ->
		{
			Scanner in = new Scanner(System.in);
			while (in.hasNextLine())
			{
				lines.add(in.nextLine());
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long start = System.currentTimeMillis();
		String line = null;
		while (line == null || server.command(line))
		{
			server.tick((System.currentTimeMillis() - start) / 50);
			line = lines.poll(50, TimeUnit.MILLISECONDS);
		}
		System.exit(0);
	}

	/**
	 * Creates the main class that plugin.yml names, gives it its data folder and enables it.
	 */
	public void enable() throws Exception
	{
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public void disable()
	{
		plugin.onDisable();
		tasks.clear();
		pluginManager.clear();
	}

	/**
	 * Takes one console line; false once the server stops.
	 */
	public boolean command(String line) throws Exception
	{
		String[] words = line.trim().split("\\s+");
		Player player = words.length == 2 ? players.get(words[1]) : null;
		if (words.length == 2 && words[0].equals("join"))
		{
			if (player != null)
			{
				System.out.println(words[1] + " is already online");
				return true;
			}
			player = new Player(words[1]);
			players.put(words[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		}
		else if (words.length == 2 && words[0].equals("quit"))
		{
			if (player == null)
			{
				System.out.println(words[1] + " is not online");
				return true;
			}
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.remove(words[1]);
		}
		else if (line.trim().equals("reload"))
		{
			disable();
			enable();
		}
		else if (line.trim().equals("stop"))
		{
			disable();
			return false;
		}
		else
		{
			System.out.println("Unknown command: " + line);
		}
		return true;
	}

	/**
	 * Runs the timers that are due at this tick.
	 */
	public void tick(long now)
	{
		ticks = now;
		for (Map.Entry<Runnable, long[]> task : tasks.entrySet())
		{
			if (task.getValue()[0] <= now)
			{
				task.getValue()[0] = now + task.getValue()[1];
				task.getKey().run();
			}
		}
	}

	public void schedule(Runnable task, long delay, long period)
	{
		tasks.put(task, new long[] {ticks + delay, period});
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers()
	{
		return players.values();
	}

	public Player getPlayer(String name)
	{
		return players.get(name);
	}

	public CommandSender getConsoleSender()
	{
		return console;
	}

	/**
	 * Logs the command as a server console does; the economy plug-in that would act on it is not part of this project.
	 */
	public void dispatchCommand(CommandSender sender, String commandLine)
	{
		System.out.println("Console command: " + commandLine);
	}
}
