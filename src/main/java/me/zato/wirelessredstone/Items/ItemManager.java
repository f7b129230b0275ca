package me.zato.wirelessredstone.Items;

import me.zato.wirelessredstone.Prefix;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The plugin's two items; each display name holds its type's name, which RedstoneDevicePlace
 * reads back.
 */
public class ItemManager
{
	public static ItemStack RedstoneSender;
	public static ItemStack RedstoneReceiver;

	/**
	 * None is never made into an item here.
	 */
	public enum RedstoneType
	{
		RedstoneSender, RedstoneReceiver, None
	}

	/**
	 * Must run before any command or listener reads the two fields, which are null until then.
	 */
	public static void init()
	{
		RedstoneSender = createItem(Material.REPEATER, RedstoneType.RedstoneSender);
		// The receiver's block must be Powerable, as RedstoneUpdated switches it with setPowered.
		RedstoneReceiver = createItem(Material.LEVER, RedstoneType.RedstoneReceiver);
	}

	private static ItemStack createItem(Material material, RedstoneType type)
	{
		ItemStack item = new ItemStack(material);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(Prefix.Item + type.toString());
		item.setItemMeta(meta);
		return item;
	}
}
