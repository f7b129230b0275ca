/*
 * Handles the removal of a broken device. It first drops the device from any pending link entries,
 * clears the partner's side of the link and warns the owner. It then removes the device from
 * storage, and for a sender also switches its linked receiver off.
 */
package me.zato.wirelessredstone.Events;

import java.util.UUID;

import me.zato.wirelessredstone.Database.RedstoneDevice;
import me.zato.wirelessredstone.Database.StorageUtil;
import me.zato.wirelessredstone.Items.ItemManager.RedstoneType;
import me.zato.wirelessredstone.Listener.RedstoneDeviceClick;
import me.zato.wirelessredstone.Prefix;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class RedstoneDeviceBroke {


	public static void onRedstoneDeviceBreak(Player player, RedstoneDevice redDev) {
		
		BreakLink(player, redDev);
		StorageUtil.deleteDevice(redDev.getId());
		
		if(redDev.getRedstoneType().equals(RedstoneType.RedstoneSender)) {
			onRedstoneSenderBreak(redDev);
		}else if(redDev.getRedstoneType().equals(RedstoneType.RedstoneReceiver)) {
			onRedstoneReceiverBreak(redDev);
		}
		
	}
	
	private static void onRedstoneSenderBreak(RedstoneDevice redDev) {
		// The sender's own linked id is still set here, because BreakLink cleared only the
		// partner's side, so the receiver can still be found.
		RedstoneDevice redDevReceiver = RedstoneUpdated.getRedstoneDevice(redDev.getLinkedDeviceId());
		RedstoneUpdated.DepowerReceiver(redDevReceiver);
		StorageUtil.deleteDevice(redDev.getId());
	}
	
	private static void onRedstoneReceiverBreak(RedstoneDevice redDev) {
		StorageUtil.deleteDevice(redDev.getId());
	}
	
	private static void BreakLink(Player target, RedstoneDevice redDev) {
		
		if(RedstoneDeviceClick.linkProgresses.containsValue(redDev)) {
			// Removes every pending entry whose device has the same id, compared
			// case-insensitively.
			RedstoneDeviceClick.linkProgresses.values().removeIf(redstoneDevice -> redDev.getId().equalsIgnoreCase(redstoneDevice.getId()));
		}

		if(redDev.isLinked()) {
			RedstoneDevice linkedRedDev = StorageUtil.readDevice(redDev.getLinkedDeviceId());
			// Clears the partner's side of the link; readDevice gives null if the partner is gone.
			if(linkedRedDev != null) {
				linkedRedDev.setLinkedDeviceId(null);
				StorageUtil.updateDevice(linkedRedDev.getId(), linkedRedDev);
			}
			if(target==null) {
				// With no player given, the owner is looked up from the stored id, which must be a
				// UUID string or fromString throws.
				target = Bukkit.getPlayer(UUID.fromString(redDev.getPlayer()));
			}
			// The owner may be offline
			if(target!=null) {
				target.sendMessage(Prefix.Warning + "A link with a RedstoneDevice has been broken!");
			}
		}
	}

}
