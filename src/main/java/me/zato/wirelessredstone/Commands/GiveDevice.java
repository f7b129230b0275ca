/*
 * Gives a player one of the plug-in's two items, chosen by matching the first argument against the
 * type names without regard to case, once the permission tied to that type passes. A denial prints
 * an error but still returns true, so Bukkit adds no usage text. The stack added is the static one
 * that ItemManager.init builds, so init must have run first, as WirelessRedstone.onEnable ensures.
 */
package me.zato.wirelessredstone.Commands;

import me.zato.wirelessredstone.Items.ItemManager;
import me.zato.wirelessredstone.Items.ItemManager.RedstoneType;
import me.zato.wirelessredstone.Perm;
import me.zato.wirelessredstone.Prefix;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GiveDevice implements CommandExecutor
{
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		// Console, command blocks and an unknown type get false, which makes Bukkit show the
		// command's usage text.
		if (!(sender instanceof Player) || args.length < 1)
			return false;

		Player player = (Player)sender;

		RedstoneType type;
		ItemStack item;
		boolean allowed;
		// For example "redstonesender" and "RedstoneReceiver" both match, while "torch" falls
		// through to return false.
		if (args[0].equalsIgnoreCase(RedstoneType.RedstoneSender.toString()))
		{
			type = RedstoneType.RedstoneSender;
			item = ItemManager.RedstoneSender;
			allowed = Perm.CanUseGiveDeviceCommandRedstoneSender(player);
		}
		else if (args[0].equalsIgnoreCase(RedstoneType.RedstoneReceiver.toString()))
		{
			type = RedstoneType.RedstoneReceiver;
			item = ItemManager.RedstoneReceiver;
			allowed = Perm.CanUseGiveDeviceCommandRedstoneReceiver(player);
		}
		else
			return false;

		if (!allowed)
		{
			player.sendMessage(Prefix.Error + "You do not have permission to use this command.");
			return true;
		}

		player.getInventory().addItem(item);
		player.sendMessage(Prefix.Information + "You have been given a " + Prefix.Item + type.toString() + Prefix.Information + ".");
		return true;
	}
}
