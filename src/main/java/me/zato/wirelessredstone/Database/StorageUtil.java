/*
 * Keeps every known device in one static in-memory list shared by the whole plugin, with lookups
 * by id (case-insensitive) or by exact location, and persists that list as a line-based text file
 * in the plugin data folder. saveDevices writes each device as a header line holding its id,
 * followed by key: value lines. loadDevices reads the file back, groups its lines into one block
 * per header and rebuilds the devices, so the two methods must agree on the line format. Lookups
 * return the first match, or null when none is found.
 */
package me.zato.wirelessredstone.Database;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import me.zato.wirelessredstone.Items.ItemManager.RedstoneType;
import me.zato.wirelessredstone.WirelessRedstone;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;

public class StorageUtil {

	/**
	 * Shared by all callers through the static methods; it keeps insertion order, so lookups
	 * return the earliest added match.
	 */
	private static ArrayList<RedstoneDevice> devices = new ArrayList<>();

	public static int getRedstoneDeviceCount() {
		return devices.size();
	}
	
	public static int getLinkCount() {
		int count = 0;	
		for (RedstoneDevice redDev : devices) {
			// Both ends of a link hold the other's id, so only the sender's end is counted.
			if(redDev.isLinked() && redDev.getRedstoneType() == RedstoneType.RedstoneSender) {
				count++;
			}
		}
		return count;
	}

	public static RedstoneDevice addDevice(RedstoneDevice redDev) {
		devices.add(redDev);
		return redDev;
	}
	
	public static RedstoneDevice readDevice(String id) {
		
		for (RedstoneDevice redDev : devices) {
			if(redDev.getId().equalsIgnoreCase(id)) {
				return redDev;
			}
		}
		
		return null;
	}
	
	public static RedstoneDevice getDeviceByLocation(Location location) {
		for (RedstoneDevice redDev : devices) {
			if(redDev.getLocation().equals(location)) {
				return redDev;
			}
		}
		
		return null;
	}
	
	/**
	 * Only the linked id is copied from newDevice into the stored device; its id, owner, type and
	 * location stay as they are.
	 */
	public static RedstoneDevice updateDevice(String id, RedstoneDevice newDevice) {
		
		for (RedstoneDevice redDev : devices) {
			if(redDev.getId().equalsIgnoreCase(id)) {
				redDev.setLinkedDeviceId(newDevice.getLinkedDeviceId());
				return redDev;
			}
		}
		
		return null;
	}
	
	public static void deleteDevice(String id) {
		for (RedstoneDevice redDev : devices) {
			if(redDev.getId().equalsIgnoreCase(id)) {
				// The break right after remove stops the loop before the iterator is used again,
				// which would throw ConcurrentModificationException.
				devices.remove(redDev);
				break;
			}
		}
	}

	public static void saveDevices() throws IOException {
		// With no devices the file is emptied, so broken devices do not come back at the next load.
		String data = "";

		File file = new File(WirelessRedstone.getPlugin().getDataFolder().getAbsolutePath() + "/redstonedevices.json");
		// mkdir creates only the data folder itself, not any missing parents.
		file.getParentFile().mkdir();

		for (RedstoneDevice redDev : devices) {
			// The coordinates are passed as strings, as MessageFormat would format numbers by locale
			// with grouping separators that loadDevices cannot parse back.
			data += MessageFormat.format(
					"RedstoneDevice[{0}]\nPlayer: {1}\nRedstoneType: {2}\nWorld: {3}\nLocation: {4},{5},{6}\n",
					redDev.getId(),
					redDev.getPlayer(),
					redDev.getRedstoneType(),
					redDev.getLocation().getWorld().getName(),
					String.valueOf(redDev.getLocation().getX()),
					String.valueOf(redDev.getLocation().getY()),
					String.valueOf(redDev.getLocation().getZ())
			);
			
			// Unlinked devices get no LinkedDeviceId line, so they load back with a null link.
			if(redDev.isLinked()) {
				data += MessageFormat.format(
						"LinkedDeviceId: {0}\n",
						redDev.getLinkedDeviceId()
				);
			}
			
		}

		file.createNewFile();
		// Opened with append set to false, so each save replaces the whole file with the current
		// list.
		Writer writer = new FileWriter(file, false);
		writer.write(data);
		writer.flush();
		writer.close();
	}

	public static void loadDevices() throws IOException {
		List<String> lines = new ArrayList<String>();
		File file = new File(WirelessRedstone.getPlugin().getDataFolder().getAbsolutePath() + "/redstonedevices.json");

		file.getParentFile().mkdir();
		file.createNewFile();

		try {
			lines = Files.readAllLines(Paths.get(file.getAbsolutePath()), StandardCharsets.UTF_8);
			if (lines.size() < 1) {
				return;
			}

			String rawDevice = "";
			List<String> rawDevices = new ArrayList<String>();

			// Groups lines into one block per device: each header line closes the previous block.
			// For example, the lines RedstoneDevice[a], Player: p, RedstoneDevice[b] give one
			// block for a and one for b. The length check stops an empty block from being added
			// before the first header.
			for (int i = 0; i < lines.size(); i++) {

				if (lines.get(i).startsWith("RedstoneDevice[")) {
					if (rawDevice.length() > 1) {
						rawDevices.add(rawDevice);
						rawDevice = "";
					}
				}

				rawDevice += lines.get(i) + "\n";

			}

			if (rawDevice.length() > 1) {
				rawDevices.add(rawDevice);
			}

			int count = 0;
			for (int i = 0; i < rawDevices.size(); i++) {
				
				String id = null;
				String playerid = null;
				String type = null;
				String world = null;
				String location = null;
				String linkeddeviceid = null;
				
				String[] rawDeviceLine = rawDevices.get(i).split("\\r?\\n|\\r");
				for(int rdl = 0; rdl < rawDeviceLine.length; rdl++) {
					String line = rawDeviceLine[rdl];
					if(line.startsWith("RedstoneDevice[")) {
						// For example, RedstoneDevice[abc] gives the id abc.
						id = line.replace("RedstoneDevice[", "").replace("]","");
					}else if(line.startsWith("Player")) {
						// Keys are matched by prefix, and each value is taken after the first ':
						// ', as saveDevices writes it.
						playerid = line.split(": ")[1];
					}else if(line.startsWith("RedstoneType")) {
						type = line.split(": ")[1];
					}else if(line.startsWith("World")) {
						world = line.split(": ")[1];
					}else if(line.startsWith("Location")) {
						location = line.split(": ")[1];
					}else if(line.startsWith("LinkedDeviceId")) {
						linkeddeviceid = line.split(": ")[1];
					}
				}
				
				if(id.isEmpty() || playerid.isEmpty() || type.isEmpty() || world.isEmpty() || location.isEmpty()) {
					continue;
				}
				
				// Type names match case-insensitively; any other value loads as None.
				RedstoneType redType = RedstoneType.None;
				if(type.equalsIgnoreCase(RedstoneType.RedstoneSender.toString().toLowerCase())) {
					redType = RedstoneType.RedstoneSender;
				}else if(type.equalsIgnoreCase(RedstoneType.RedstoneReceiver.toString().toLowerCase())) {
					redType = RedstoneType.RedstoneReceiver;
				}
				
				// getWorld returns null for an unknown world name; such a device is skipped, as it has
				// no world to stand in and could not be saved again.
				if(Bukkit.getServer().getWorld(world) == null) {
					continue;
				}
				// The Location line holds x,y,z as saveDevices writes them; for example,
				// 1.0,64.0,-3.0 gives x 1.0, y 64.0 and z -3.0.
				Location loc = new Location(Bukkit.getServer().getWorld(world), Double.parseDouble(location.split(",")[0].trim()), Double.parseDouble(location.split(",")[1].trim()), Double.parseDouble(location.split(",")[2].trim()));
				
				RedstoneDevice redDev = new RedstoneDevice(id, playerid, redType, loc);
				redDev.setLinkedDeviceId(linkeddeviceid);
				// Devices are appended to whatever the list already holds; nothing is cleared
				// first.
				addDevice(redDev);
				count++;
			}
			
			Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + "[WirelessRedstone] " + ChatColor.RED + "" +count+ ChatColor.GRAY +" RedstoneDevices have been loaded.");
			
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
