package me.zato.wirelessredstone;

/**
 * Each getter reads the live plugin config on every call, so a config reload takes effect without
 * restarting; a missing key yields 0 or false.
 */
public class Config
{
	public static int MaxLinksInServer()
	{
		return WirelessRedstone.getPlugin().getConfig().getInt("MaxLinksInServer");
	}

	public static int MaxRedstoneDevicesInServer()
	{
		return WirelessRedstone.getPlugin().getConfig().getInt("MaxRedstoneDevicesInServer");
	}

	/**
	 * Compared against link distance; a missing key reads as 0.
	 */
	public static int MaxLinkDistance()
	{
		return WirelessRedstone.getPlugin().getConfig().getInt("MaxLinkDistance");
	}

	// Detemines whether a link can be made between two redstone at different worlds
	public static boolean AllowCrossWorldSignal()
	{
		return WirelessRedstone.getPlugin().getConfig().getBoolean("AllowCrossWorldSignal");
	}

	// Determines whether player needs permission to do certain action.
	public static boolean EnablePermissions()
	{
		return WirelessRedstone.getPlugin().getConfig().getBoolean("EnablePermissions");
	}
}
