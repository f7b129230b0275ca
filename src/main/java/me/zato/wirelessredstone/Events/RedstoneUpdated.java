/*
 * Carries redstone changes from a sender to its linked receiver. When a wire changes state, the
 * wire's four horizontal neighbours are checked for a sender block, and the stored device at that
 * spot is looked up by location. If it is a linked sender, the receiver's block is switched on or
 * off. A receiver is only changed while its block still has the receiver item's material and its
 * block data is Powerable.
 */
package me.zato.wirelessredstone.Events;

import me.zato.wirelessredstone.Database.RedstoneDevice;
import me.zato.wirelessredstone.Database.StorageUtil;
import me.zato.wirelessredstone.Items.ItemManager;
import me.zato.wirelessredstone.Items.ItemManager.RedstoneType;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Powerable;

public class RedstoneUpdated {

	public static void onRedstonePowered(Block wire) {

		// Returns early unless a stored device stands at the found spot, is a sender and is
		// linked.
		RedstoneDevice redDevSender = getRedstoneDevice(TouchesRedstoneDevice(wire));
		if (redDevSender == null) {
			return;
		}
		if (!redDevSender.getRedstoneType().equals(RedstoneType.RedstoneSender)) {
			return;
		}
		if (!redDevSender.isLinked()) {
			return;
		}

		RedstoneDevice redDevReceiver = getRedstoneDevice(redDevSender.getLinkedDeviceId());
		PowerReceiver(redDevReceiver);

	}
	
	public static void onRedstoneDead(Block wire) {
		RedstoneDevice redDevSender = getRedstoneDevice(TouchesRedstoneDevice(wire));
		if (redDevSender == null) {
			return;
		}
		if (!redDevSender.getRedstoneType().equals(RedstoneType.RedstoneSender)) {
			return;
		}
		if (!redDevSender.isLinked()) {
			return;
		}

		// A receiver id with no stored device gives null, which DepowerReceiver ignores.
		RedstoneDevice redDevReceiver = getRedstoneDevice(redDevSender.getLinkedDeviceId());
		DepowerReceiver(redDevReceiver);
	}

	public static void PowerReceiver(RedstoneDevice redDev) {

		if (redDev == null) {
			return;
		}

		Block RedstoneReceiver = redDev.getLocation().getBlock();
		if (RedstoneReceiver.getType() != ItemManager.RedstoneReceiver.getType()) {
			return;
		}
		BlockData data = RedstoneReceiver.getBlockData();
		if (!(data instanceof Powerable)) {
			return;
		}

		// The change only reaches the world once the block data is written back with setBlockData.
		Powerable powerable = (Powerable) data;
		powerable.setPowered(true);
		RedstoneReceiver.setBlockData(powerable);

	}

	public static void DepowerReceiver(RedstoneDevice redDev) {

		if (redDev == null) {
			return;
		}

		Block RedstoneReceiver = redDev.getLocation().getBlock();
		if (RedstoneReceiver.getType() != ItemManager.RedstoneReceiver.getType()) {
			return;
		}
		BlockData data = RedstoneReceiver.getBlockData();
		if (!(data instanceof Powerable)) {
			return;
		}

		Powerable powerable = (Powerable) data;
		powerable.setPowered(false);
		RedstoneReceiver.setBlockData(powerable);

	}

	/**
	 * Both overloads delegate to StorageUtil; the location lookup needs an equal Location, which
	 * means the same world and exact coordinates.
	 */
	public static RedstoneDevice getRedstoneDevice(Location location) {
		
		return StorageUtil.getDeviceByLocation(location);
		
	}
	
	public static RedstoneDevice getRedstoneDevice(String id) {
		
		return StorageUtil.readDevice(id);
		
	}
	
	/**
	 * Only neighbours at the same height are checked, in the order +x, -x, +z, -z, and the first
	 * with the sender item's material wins; for example, senders at both +x and -z return the +x
	 * spot.
	 */
	private static Location TouchesRedstoneDevice(Block wire) {
		
		Location loc = wire.getLocation();
		Material RedstoneSenderMaterial = ItemManager.RedstoneSender.getType();
		
		Location location = null;
		
		// Around redstone wire +x
		location = new Location(loc.getWorld(), loc.getX() + 1, loc.getY(), loc.getZ());
		if (location.getBlock().getType() == RedstoneSenderMaterial) {
			return location;
		}
		
		// Around redstone wire -x
		location = new Location(loc.getWorld(), loc.getX() - 1, loc.getY(), loc.getZ());
		if (location.getBlock().getType() == RedstoneSenderMaterial) {
			return location;
		}
		
		// Around redstone wire +z
		location = new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ() + 1);
		if (location.getBlock().getType() == RedstoneSenderMaterial) {
			return location;
		}
		
		// Around redstone wire -z
		location = new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ() - 1);
		if (location.getBlock().getType() == RedstoneSenderMaterial) {
			return location;
		}
		
		return location;
		
	}

}
