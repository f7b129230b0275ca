/*
 * Starts and stops the plug-in. On enable it stores itself for getPlugin, writes config.yml if it
 * is missing, builds the items before the listeners and commands that hand them out, and loads
 * saved devices last; on disable it saves them. An IOException in either step is printed and
 * swallowed, so enabling and disabling still run to the end.
 */
package me.zato.wirelessredstone;

import java.io.IOException;

import me.zato.wirelessredstone.Commands.CancelLink;
import me.zato.wirelessredstone.Commands.GiveDevice;
import me.zato.wirelessredstone.Database.StorageUtil;
import me.zato.wirelessredstone.Items.ItemManager;
import me.zato.wirelessredstone.Listener.RedstoneDeviceBreak;
import me.zato.wirelessredstone.Listener.RedstoneDeviceClick;
import me.zato.wirelessredstone.Listener.RedstoneDevicePlace;
import me.zato.wirelessredstone.Listener.RedstoneUpdate;

import org.bukkit.plugin.java.JavaPlugin;

public class WirelessRedstone extends JavaPlugin
{
	private static WirelessRedstone plugin;

	public static WirelessRedstone getPlugin()
	{
		return plugin;
	}

	@Override
	public void onEnable()
	{
		plugin = this;
		saveDefaultConfig();
		ItemManager.init();

		new RedstoneDeviceBreak(this);
		new RedstoneDeviceClick(this);
		new RedstoneDevicePlace(this);
		new RedstoneUpdate(this);

		getCommand("cancellink").setExecutor(new CancelLink());
		getCommand("givedevice").setExecutor(new GiveDevice());

		try
		{
			StorageUtil.loadDevices();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDisable()
	{
		try
		{
			StorageUtil.saveDevices();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
