// Stand-in for a Bukkit server, its plug-in manager and console, all on one thread.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final File folder;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private long ticks;
	public JavaPlugin plugin;

	public Server(File folder)
	{
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception
	{
		Server server = new Server(new File("."));
		server.enable();
		LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
		new Thread(() ->
		{
			Scanner in = new Scanner(System.in);
			while (in.hasNextLine())
			{
				lines.add(in.nextLine());
			}
			lines.add("stop");
		}).start();
		long start = System.currentTimeMillis();
		for (String line = ""; line == null || server.command(line); line = lines.poll(50, TimeUnit.MILLISECONDS))
		{
			server.tick((System.currentTimeMillis() - start) / 50);
		}
		System.exit(0);
	}

	public void enable() throws Exception
	{
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.server = this;
		plugin.dataFolder = new File(folder, "plugins/" + description.get("name"));
		plugin.onEnable();
	}

	public boolean command(String line) throws Exception
	{
		String[] words = line.trim().split("\\s+");
		String command = words.length == 2 ? words[0] + " NAME" : words[0];
		Player player = players.get(words[words.length - 1]);
		if (command.equals("join NAME") && player == null)
		{
			players.put(words[1], player = new Player(words[1]));
			callEvent(new PlayerJoinEvent(player));
		}
		else if (command.equals("quit NAME") && player != null)
		{
			callEvent(new PlayerQuitEvent(player));
			players.remove(words[1]);
		}
		else if (command.matches("join NAME|quit NAME"))
		{
			System.out.println(words[1] + (player == null ? " is not online" : " is already online"));
		}
		else if (command.matches("reload|stop"))
		{
			plugin.onDisable();
			tasks.clear();
			handlers.clear();
			if (command.equals("stop"))
			{
				return false;
			}
			enable();
		}
		else if (!command.isEmpty())
		{
			System.out.println("Unknown command: " + line);
		}
		return true;
	}

	/**
	 * Handlers run in the order they were registered and their priority is ignored, unlike Bukkit,
	 * which calls them by EventPriority.
	 */
	private void callEvent(Object event) throws ReflectiveOperationException
	{
		for (Map.Entry<Method, Listener> handler : handlers.entrySet())
		{
			if (handler.getKey().getParameterTypes()[0].isInstance(event))
			{
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
	}

	/**
	 * Time moves only when tick is called, and due tasks run on the caller's thread, whereas a
	 * Bukkit server advances its own tick counter.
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

	public Server getPluginManager()
	{
		return this;
	}

	/**
	 * Only public methods are found and the plugin argument is ignored, while Bukkit also picks up
	 * private handler methods declared in the listener class.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		for (Method method : listener.getClass().getMethods())
		{
			if (method.isAnnotationPresent(EventHandler.class))
			{
				handlers.put(method, listener);
			}
		}
	}

	public Iterable<Player> getOnlinePlayers()
	{
		return players.values();
	}

	public Player getPlayer(String name)
	{
		return players.get(name);
	}

	public Server getConsoleSender()
	{
		return this;
	}

	// Logs the command only: no economy plug-in runs here.
	public void dispatchCommand(Server sender, String commandLine)
	{
		System.out.println("Console command: " + commandLine);
	}
}
