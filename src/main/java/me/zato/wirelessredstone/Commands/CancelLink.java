/*
 * Handles the cancel-link command by dropping the player's entry from the link-progress map in
 * RedstoneDeviceClick, so their half-finished link is forgotten. Only players can use it, and each
 * player-facing outcome returns true.
 */
package me.zato.wirelessredstone.Commands;

import me.zato.wirelessredstone.Listener.RedstoneDeviceClick;
import me.zato.wirelessredstone.Perm;
import me.zato.wirelessredstone.Prefix;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CancelLink implements CommandExecutor
{
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		// Returning false makes Bukkit show the command's usage text to a console or command-block
		// sender.
		if (!(sender instanceof Player))
			return false;

		Player player = (Player)sender;
		player = player.getPlayer();

		if (!Perm.CanUseCancelLinkCommand(player))
		{
			player.sendMessage(Prefix.Error + "You do not have permission to use this command.");
			return true;
		}

		// The player object is the map key, so the same player instance must match the one stored
		// when linking began.
		if (RedstoneDeviceClick.linkProgresses.containsKey(player))
		{
			RedstoneDeviceClick.linkProgresses.remove(player);
			player.sendMessage(Prefix.Information + "You have canceled your link.");
			return true;
		}

		player.sendMessage(Prefix.Information + "You were not in progress of linking. Nothing has happened.");
		return true;
	}
}
