/*
 * Static entry points for other code: counts are passed through to StorageUtil, and item templates
 * come from ItemManager. Block checks need both the template's material and a device stored at
 * that location. Item checks only compare item metadata with the template's.
 */
package me.zato.wirelessredstone;

import me.zato.wirelessredstone.Database.RedstoneDevice;
import me.zato.wirelessredstone.Database.StorageUtil;
import me.zato.wirelessredstone.Items.ItemManager;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class api
{
	// All registered redstone devices.
	public static int getRedstoneDeviceCount()
	{
		return StorageUtil.getRedstoneDeviceCount();
	}

	// All links on the server
	public static int getLinkCount()
	{
		return StorageUtil.getLinkCount();
	}

	public static ItemStack getRestoneSender()
	{
		// The ItemManager field itself is returned, so changing this stack changes the template
		// used by the item checks below.
		return ItemManager.RedstoneSender;
	}

	public static ItemStack getRestoneReceiver()
	{
		return ItemManager.RedstoneReceiver;
	}

	// Is block redstone sender?
	public static boolean isRedstoneSender(Block block)
	{
		if (block == null)
			return false;

		// The material test runs first, so most blocks are rejected without a storage lookup.
		if (block.getType() != ItemManager.RedstoneSender.getType())
			return false;

		RedstoneDevice redDev = StorageUtil.getDeviceByLocation(block.getLocation());

		if (redDev == null)
			return false;

		return true;
	}

	// Is item redstone sender?
	public static boolean isRedstoneSender(ItemStack item)
	{
		if (item == null || !item.hasItemMeta())
			return false;

		// Metadata must equal the template exactly, so a renamed sender fails, while stack size
		// and material are never compared.
		if (!item.getItemMeta().equals(ItemManager.RedstoneSender.getItemMeta()))
			return false;

		return true;
	}

	// is block redstone receiver?
	public static boolean isRedstoneReceiver(Block block)
	{
		if (block == null)
			return false;

		if (block.getType() != ItemManager.RedstoneReceiver.getType())
			return false;

		RedstoneDevice redDev = StorageUtil.getDeviceByLocation(block.getLocation());

		if (redDev == null)
			return false;

		return true;
	}

	// is item redstone receiver?
	public static boolean isRedstoneReceiver(ItemStack item)
	{
		if (item == null || !item.hasItemMeta())
			return false;

		if (!item.getItemMeta().equals(ItemManager.RedstoneReceiver.getItemMeta()))
			return false;

		return true;
	}
}
