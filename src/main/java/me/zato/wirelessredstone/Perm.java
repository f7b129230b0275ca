/*
 * Decides whether a player may run each command, place or break sender and receiver blocks, break
 * links, or link devices, including bypasses for the cross-world, distance and link-count limits.
 * Every check reads the EnablePermissions key from the plugin config on each call rather than
 * caching it. When that flag is false every check passes; otherwise the result is simply whether
 * the player holds the matching permission node. The caller decides what a bypass skips.
 */
package me.zato.wirelessredstone;

import org.bukkit.entity.Player;

public class Perm
{
	// --------------------------------------------------------- \\
	//                  C O M M A N D S                          \\
	// --------------------------------------------------------- \\

	public static boolean CanUseCancelLinkCommand(Player player)
	{
		// If EnablePermissions is false, or absent with no default set, getBoolean yields false
		// and the player is allowed without any node check.
		if (!WirelessRedstone.getPlugin().getConfig().getBoolean("EnablePermissions"))
			return true;

		if (player.hasPermission("wirelessredstone.commands.cancellink"))
			return true;

		return false;
	}

	public static boolean CanUseGiveDeviceCommandRedstoneSender(Player player)
	{
		// This reads the same key as Config.EnablePermissions(), so both must be changed together
		// if the key is renamed.
		if (!WirelessRedstone.getPlugin().getConfig().getBoolean("EnablePermissions"))
			return true;

		// Sender and receiver give rights use separate nodes, so a player may be allowed to get
		// one kind and not the other.
		if (player.hasPermission("wirelessredstone.commands.givedevice.redstonesender"))
			return true;

		return false;
	}

	public static boolean CanUseGiveDeviceCommandRedstoneReceiver(Player player)
	{
		if (!WirelessRedstone.getPlugin().getConfig().getBoolean("EnablePermissions"))
			return true;

		if (player.hasPermission("wirelessredstone.commands.givedevice.redstonereceiver"))
			return true;

		return false;
	}

	// --------------------------------------------------------- \\
	//                  R E D S T O N E   I T E M S              \\
	// --------------------------------------------------------- \\

	public static boolean CanPlaceRedstoneSender(Player player)
	{
		if (!WirelessRedstone.getPlugin().getConfig().getBoolean("EnablePermissions"))
			return true;

		// Placing and breaking use separate nodes, so a player who can place a sender may still be
		// blocked from breaking one.
		if (player.hasPermission("wirelessredstone.place.redstonesender"))
			return true;

		return false;
	}

	public static boolean CanPlaceRedstoneReceiver(Player player)
	{
		if (!WirelessRedstone.getPlugin().getConfig().getBoolean("EnablePermissions"))
			return true;

		if (player.hasPermission("wirelessredstone.place.redstonereceiver"))
			return true;

		return false;
	}

	public static boolean CanBreakRedstoneSender(Player player)
	{
		if (!WirelessRedstone.getPlugin().getConfig().getBoolean("EnablePermissions"))
			return true;

		if (player.hasPermission("wirelessredstone.break.redstonesender"))
			return true;

		return false;
	}

	public static boolean CanBreakRedstoneReceiver(Player player)
	{
		if (!WirelessRedstone.getPlugin().getConfig().getBoolean("EnablePermissions"))
			return true;

		if (player.hasPermission("wirelessredstone.break.redstonereceiver"))
			return true;

		return false;
	}

	public static boolean CanBreakRedstoneDeviceLinks(Player player)
	{
		if (!WirelessRedstone.getPlugin().getConfig().getBoolean("EnablePermissions"))
			return true;

		// The link node is separate from both break-device nodes.
		if (player.hasPermission("wirelessredstone.break.link"))
			return true;

		return false;
	}

	// --------------------------------------------------------- \\
	//               R E D S T O N E   D E V I C E               \\
	// --------------------------------------------------------- \\

	public static boolean CanLinkRedstoneDevices(Player player)
	{
		if (!WirelessRedstone.getPlugin().getConfig().getBoolean("EnablePermissions"))
			return true;

		// This is the base right to link; the three checks below only grant bypasses of limits
		// read from Config.
		if (player.hasPermission("wirelessredstone.redstonedevice.link"))
			return true;

		return false;
	}

	// This permission allows player to ignore AllowCrossWorldSignal
	public static boolean CanLinkRedstoneDevicesCrossWorld(Player player)
	{
		if (!WirelessRedstone.getPlugin().getConfig().getBoolean("EnablePermissions"))
			return true;

		// Grants crossing worlds even when AllowCrossWorldSignal is false.
		if (player.hasPermission("wirelessredstone.redstonedevice.crossworld"))
			return true;

		return false;
	}

	// This permission allows player to ignore MaxLinkDistance
	public static boolean CanLinkRedstoneDevicesInfiniteDistance(Player player)
	{
		if (!WirelessRedstone.getPlugin().getConfig().getBoolean("EnablePermissions"))
			return true;

		// Lets the caller skip the MaxLinkDistance comparison.
		if (player.hasPermission("wirelessredstone.redstonedevice.infinitedistance"))
			return true;

		return false;
	}

	// This permission allows player to link redstone device w/o taking into account the count of Maximum link.
	public static boolean CanLinkRedstoneDevicesNoLimit(Player player)
	{
		if (!WirelessRedstone.getPlugin().getConfig().getBoolean("EnablePermissions"))
			return true;

		// Lets the caller skip the MaxLinksInServer count check.
		if (player.hasPermission("wirelessredstone.redstonedevice.nolimit"))
			return true;

		return false;
	}
}
