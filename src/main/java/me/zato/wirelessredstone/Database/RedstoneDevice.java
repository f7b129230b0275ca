/*
 * Holds one wireless redstone device: a generated or loaded id, the owner's id string, its sender
 * or receiver type, its block location, and the optional id of the device it is linked to.
 * StorageUtil keeps these devices in memory and writes them to disk.
 */
package me.zato.wirelessredstone.Database;

import java.util.UUID;

import me.zato.wirelessredstone.Items.ItemManager.RedstoneType;

import org.bukkit.Location;

public class RedstoneDevice {

	private String id;
	private String playerid;
	private RedstoneType type;
	private Location location;
	private String linkeddeviceid;

	/**
	 * Used for a newly placed device; it gets a fresh random UUID string as its id.
	 */
	public RedstoneDevice(String playerid, RedstoneType type, Location location) {
		this.id = UUID.randomUUID().toString();
		this.playerid = playerid;
		this.type = type;
		this.location = location;
	}

	public RedstoneDevice(String id, String playerid, RedstoneType type, Location location) {
		this.id = id;
		this.playerid = playerid;
		this.type = type;
		this.location = location;
	}

	public String getId() {
		return id;
	}

	public String getPlayer() {
		return playerid;
	}

	public RedstoneType getRedstoneType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}
	
	public boolean isLinked() {
		if(linkeddeviceid != null) {
			return true;
		}else {
			return false;
		}
	}
	
	public String getLinkedDeviceId() {
		return linkeddeviceid;
	}
	
	public void setLinkedDeviceId(String id) {
		linkeddeviceid = id;
	}

}
