package me.zato.wirelessredstone;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.zato.wirelessredstone.Database.RedstoneDevice;
import me.zato.wirelessredstone.Database.StorageUtil;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in as the stand-in server loads it. The plug-in keeps its devices in static fields
 * for the whole JVM, so each test places its own at places of its own, and counts are compared
 * with those before.
 */
abstract class ServerTest {
	@TempDir
	Path folder;
	Server server;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private int starts;

	// A new server in a folder of its own; config lines, if any, stand in for the default config.yml.
	void start(String... config) throws Exception {
		// A fresh folder per start, so no worlds.txt or device file of an earlier start is read.
		Path serverFolder = folder.resolve("server" + starts++);
		if (config.length > 0) {
			Files.createDirectories(serverFolder.resolve("plugins/WirelessRedstone"));
			// Written before enable, so saveDefaultConfig keeps it instead of the jar's file.
			Files.write(serverFolder.resolve("plugins/WirelessRedstone/config.yml"), List.of(config));
		}
		server = new Server(serverFolder.toFile(), new PrintStream(output, true));
		server.enable();
	}

	// The README's start as a new process in the test's folder, fed the lines; returns what it printed.
	String startProcess(String... lines) throws Exception {
		// Server.main works in ".", here folder itself, so two calls share the saved worlds and
		// devices.
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "org.bukkit.Server").directory(folder.toFile()).redirectErrorStream(true).start();
		// Closing the input ends its read loop, which disables the server and saves.
		try (OutputStream input = process.getOutputStream()) {
			input.write(String.join("\n", lines).getBytes());
		}
		// Read everything before waitFor, so a full output pipe can't stall the process.
		String printed = new String(process.getInputStream().readAllBytes());
		process.waitFor();
		return printed;
	}

	// Carries out the lines and returns what they printed.
	String run(String... lines) {
		// Only the output of these lines is returned.
		output.reset();
		for (String line : lines)
			server.run(line);
		return output.toString();
	}

	// The player places the item from the inventory's first slot at "x y z [world]".
	String place(String player, ItemStack item, String at) {
		// This overwrites slot 0; the place empties it unless cancelled.
		server.getPlayer(player).getInventory().setItem(0, item);
		return run(player + " place 0 " + at);
	}

	String link(String player, String first, String second) {
		return run(player + " click " + first, player + " click " + second);
	}

	// alice places a sender at "x 65 0" and a receiver at "x 65 5", and links them.
	String pair(int x) {
		place("alice", api.getRestoneSender(), x + " 65 0");
		place("alice", api.getRestoneReceiver(), x + " 65 5");
		return link("alice", x + " 65 0", x + " 65 5");
	}

	// Another plug-in guards the whole server as area protection does: at NORMAL priority it cancels
	// every place, break, flow, push and explosion.
	void protect() {
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onPlace(BlockPlaceEvent e) {
				e.setCancelled(true);
			}

			@EventHandler
			public void onBreak(BlockBreakEvent e) {
				e.setCancelled(true);
			}

			@EventHandler
			public void onFlow(BlockFromToEvent e) {
				e.setCancelled(true);
			}

			@EventHandler
			public void onPush(BlockPistonExtendEvent e) {
				e.setCancelled(true);
			}

			@EventHandler
			public void onExplode(EntityExplodeEvent e) {
				e.setCancelled(true);
			}
		}, WirelessRedstone.getPlugin());
	}

	RedstoneDevice device(int x, int y, int z) {
		// Looks only in "world".
		return StorageUtil.getDeviceByLocation(server.getWorld("world").getBlockAt(x, y, z).getLocation());
	}

	boolean powered(String at) {
		// Also false for blocks that are not Powerable, as look then prints no "powered".
		return run("look " + at).contains("powered true");
	}
}
