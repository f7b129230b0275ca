/*
 * Stores a device record when a player places the custom sender or receiver item. The item's meta
 * must equal one of ItemManager's template metas, so ordinary blocks of the same material are
 * ignored. The server-wide device cap is checked next. The display name then decides the type, and
 * after a per-type permission check a RedstoneDevice with owner, type and block location is saved
 * through StorageUtil.addDevice.
 */
package me.zato.wirelessredstone.Listener;

import me.zato.wirelessredstone.Config;
import me.zato.wirelessredstone.Database.RedstoneDevice;
import me.zato.wirelessredstone.Database.StorageUtil;
import me.zato.wirelessredstone.Items.ItemManager;
import me.zato.wirelessredstone.Items.ItemManager.RedstoneType;
import me.zato.wirelessredstone.Perm;
import me.zato.wirelessredstone.Prefix;
import me.zato.wirelessredstone.WirelessRedstone;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class RedstoneDevicePlace implements Listener {

    public RedstoneDevicePlace(WirelessRedstone plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    // HIGHEST priority runs this after other plugins' handlers and skips a placement that they
    // cancelled, so no record is stored for a block that is not placed.
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onRedstonePlace(BlockPlaceEvent e) {
        if (e.getBlock().getType() != ItemManager.RedstoneSender.getType() && e.getBlock().getType() != ItemManager.RedstoneReceiver.getType())
            return;
        // An item without meta cannot be one of the custom devices.
        if (e.getItemInHand() == null || !e.getItemInHand().hasItemMeta())
            return;
        // The whole meta must match a template, so a renamed or otherwise changed item places as a
        // plain block.
        if (!e.getItemInHand().getItemMeta().equals(ItemManager.RedstoneSender.getItemMeta()) && !e.getItemInHand().getItemMeta().equals(ItemManager.RedstoneReceiver.getItemMeta()))
            return;

        // The cap counts every device on the server, not per player, and 0 means no cap; reaching
        // it cancels the placement.
        if (StorageUtil.getRedstoneDeviceCount() >= Config.MaxRedstoneDevicesInServer() && Config.MaxRedstoneDevicesInServer() != 0) {
            e.setCancelled(true);
            e.getPlayer().sendMessage(Prefix.Error + "You can't place more redstonedevices in this server.");
            return;
        }

        // The type is found by a case-insensitive search for the enum name in the display name.
        // Sender is tested first, so a name containing both words counts as a sender. A name
        // containing neither stores no record and lets the placement go ahead.
        if (e.getItemInHand().getItemMeta().getDisplayName().toLowerCase().contains(ItemManager.RedstoneType.RedstoneSender.toString().toLowerCase())) {
            onRedstoneSenderPlace(e);
        } else if (e.getItemInHand().getItemMeta().getDisplayName().toLowerCase().contains(ItemManager.RedstoneType.RedstoneReceiver.toString().toLowerCase())) {
            onRedstoneReceiverPlace(e);
        }
    }

    private void onRedstoneSenderPlace(BlockPlaceEvent e) {
        // A refused permission cancels the placement, so no record is stored for a block that
        // never appears.
        if (!Perm.CanPlaceRedstoneSender(e.getPlayer())) {
            e.setCancelled(true);
            e.getPlayer().sendMessage(Prefix.Error + "You do not have permission to place this item.");
            return;
        }
        Block block = e.getBlock();

        // The owner is stored as the player's UUID string.
        RedstoneDevice redDev = new RedstoneDevice(e.getPlayer().getUniqueId().toString(), RedstoneType.RedstoneSender, block.getLocation());
        StorageUtil.addDevice(redDev);
    }

    private void onRedstoneReceiverPlace(BlockPlaceEvent e) {
        // This mirrors the sender path and differs only in the permission checked and the type
        // stored.
        if (!Perm.CanPlaceRedstoneReceiver(e.getPlayer())) {
            e.setCancelled(true);
            e.getPlayer().sendMessage(Prefix.Error + "You do not have permission to place this item.");
            return;
        }
        Block block = e.getBlock();

        RedstoneDevice redDev = new RedstoneDevice(e.getPlayer().getUniqueId().toString(), RedstoneType.RedstoneReceiver, block.getLocation());
        StorageUtil.addDevice(redDev);
    }
}
