/*
 * Links a sender to a receiver through two right-clicks by the same player. The first click on an
 * unlinked device stores it in linkProgresses under that player. A second click on a device of the
 * opposite type checks the server link cap, the cross-world rules and the distance limit. If those
 * pass, each device's id is written into the other and both are saved. If the sender of the new
 * pair touches powered redstone wire, the receiver is powered at once.
 */
package me.zato.wirelessredstone.Listener;

import java.util.LinkedHashMap;

import me.zato.wirelessredstone.Config;
import me.zato.wirelessredstone.Database.RedstoneDevice;
import me.zato.wirelessredstone.Database.StorageUtil;
import me.zato.wirelessredstone.Events.RedstoneUpdated;
import me.zato.wirelessredstone.Items.ItemManager;
import me.zato.wirelessredstone.Items.ItemManager.RedstoneType;
import me.zato.wirelessredstone.Perm;
import me.zato.wirelessredstone.Prefix;
import me.zato.wirelessredstone.WirelessRedstone;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class RedstoneDeviceClick implements Listener {

    public RedstoneDeviceClick(WirelessRedstone plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }


    /* Create a link */
    public static LinkedHashMap<Player, RedstoneDevice> linkProgresses = new LinkedHashMap<Player, RedstoneDevice>();

    @EventHandler
    public void onRedstoneDeviceClick(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        // The event fires once for each hand; only the main hand's click counts.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK || e.getHand() != EquipmentSlot.HAND)
            return;
        Block block = e.getClickedBlock();
        if (block.getType() != ItemManager.RedstoneSender.getType() && block.getType() != ItemManager.RedstoneReceiver.getType())
            return;

        RedstoneDevice redDev = StorageUtil.getDeviceByLocation(block.getLocation());
        if (redDev == null) return;

        // The click is cancelled as soon as a stored device is found, even when the permission
        // check below then refuses, so the block's normal right-click use never happens as well.
        e.setCancelled(true);

        if (!Perm.CanLinkRedstoneDevices(player)) {
            player.sendMessage(Prefix.Error + "You do not have permission to link redstonedevices.");
            return;
        }

        // oppositeType is used only in the messages, to tell the player which kind to click next.
        RedstoneType oppositeType = RedstoneType.RedstoneSender;
        if (redDev.getRedstoneType().equals(RedstoneType.RedstoneSender))
            oppositeType = RedstoneType.RedstoneReceiver;

        // A linked device can be neither start nor end of a new link, so each device has at most
        // one partner.
        if (redDev.isLinked()) {
            player.sendMessage(Prefix.Information + "This  " + Prefix.Item + redDev.getRedstoneType().toString() + Prefix.Information + " is already linked to another RedstoneDevice. Search for another RedstoneDevice.");
            return;
        }


        if (linkProgresses.containsKey(player)) {
            RedstoneDevice linkRedDev = linkProgresses.get(player);
            if (linkRedDev != null) {
                // If the pending start was linked since it was chosen, the click is ignored
                // silently and the entry stays.
                if (linkRedDev.isLinked()) return;

                if (!linkRedDev.getRedstoneType().equals(redDev.getRedstoneType())) {

                    // A cap of 0 means no limit. Example: with a cap of 50 and 50 links stored,
                    // linking is refused; with a cap of 0, it never is.
                    if (StorageUtil.getLinkCount() >= Config.MaxLinksInServer() && Config.MaxLinksInServer() != 0){
                        player.sendMessage(Prefix.Error + "You can't create more links in this server.");
                        return;
                    }

                    // Across worlds, a player without the cross-world permission is refused. If
                    // that check passes and EnablePermissions is off, AllowCrossWorldSignal must
                    // also be on.
                    if (!redDev.getLocation().getWorld().equals(linkRedDev.getLocation().getWorld())) {
                        if (!Perm.CanLinkRedstoneDevicesCrossWorld(player)) {
                            player.sendMessage(Prefix.Error + "You do not have permission to link redstonedevices crossworld.");
                            return;
                        }
                        if (!Config.EnablePermissions() && !Config.AllowCrossWorldSignal()) {
                            player.sendMessage(Prefix.Error + "You can't link redstonedevices crossworld.");
                            return;
                        }
                    }

                    // Distance is compared only within one world, since Location.distance throws
                    // for locations in different worlds.
                    if (redDev.getLocation().getWorld().equals(linkRedDev.getLocation().getWorld())) {
                        // A MaxLinkDistance of 0 means no limit. Example: with a maximum of 100
                        // and devices 150 blocks apart, the link needs the infinite-distance
                        // permission and EnablePermissions on.
                        if (redDev.getLocation().distance(linkRedDev.getLocation()) > Config.MaxLinkDistance() && Config.MaxLinkDistance() != 0) {
                            if (!Perm.CanLinkRedstoneDevicesInfiniteDistance(player)) {
                                player.sendMessage(Prefix.Error + "You do not have permission to link redstonedevices " + Config.MaxLinkDistance() + " blocks apart.");
                                return;
                            }
                            if (!Config.EnablePermissions()) {
                                player.sendMessage(Prefix.Error + "You can't link redstonedevices " + Config.MaxLinkDistance() + " blocks apart.");
                                return;
                            }
                        }
                    }

                    // Both devices store the other's id and both are saved, so the link can be
                    // followed from either end.
                    linkRedDev.setLinkedDeviceId(redDev.getId());
                    StorageUtil.updateDevice(linkRedDev.getId(), linkRedDev);
                    redDev.setLinkedDeviceId(linkRedDev.getId());
                    StorageUtil.updateDevice(redDev.getId(), redDev);

                    // Only one of these two checks can apply, since the pair has different types;
                    // the sender side decides whether its receiver is powered immediately.
                    if (redDev.getRedstoneType().equals(RedstoneType.RedstoneSender) && TouchesRedstoneWire(redDev.getLocation().getBlock())) {
                        RedstoneUpdated.PowerReceiver(linkRedDev);
                    }
                    if (linkRedDev.getRedstoneType().equals(RedstoneType.RedstoneSender) && TouchesRedstoneWire(linkRedDev.getLocation().getBlock())) {
                        RedstoneUpdated.PowerReceiver(redDev);
                    }

                    player.sendMessage(Prefix.Information + "You have successfully linked two RedstoneDevices!");
                    linkProgresses.remove(player);

                } else {
                    // The pending start stays in place, so the player can still click a device of
                    // the other type.
                    player.sendMessage(Prefix.Information + "You cannot link a " + Prefix.Item + redDev.getRedstoneType().toString() + Prefix.Information + " with a " + Prefix.Item + redDev.getRedstoneType().toString() + Prefix.Information + ". Search for a " + Prefix.Item + oppositeType + Prefix.Information + " or type " + Prefix.Command + "/cancellink" + Prefix.Information + " to cancel this link.");
                }

                return;
            }
            // A stored null value is dropped, and the click then starts a fresh link.
            linkProgresses.remove(player);
        }


        /* Create a new link */
        linkProgresses.put(player, redDev);
        // This point is reached only when the player had no usable pending start, so the put above
        // always adds a new entry.
        player.sendMessage(Prefix.Information + "The start of a new link has been set on a " + Prefix.Item + redDev.getRedstoneType().toString() + Prefix.Information + ".\nClick on a " + Prefix.Item + oppositeType + Prefix.Information + " to successfully create a wireless link between these two RedstoneDevices. Type " + Prefix.Command + "/cancellink" + Prefix.Information + " to cancel this link.");
    }


    /**
     * Only the four horizontal neighbours are checked, not the blocks above or below. A wire
     * counts only when getBlockPower is above zero, so unpowered wire does not trigger powering.
     */
    private boolean TouchesRedstoneWire(Block block) {
        Location loc = block.getLocation();
        Material RedstoneMaterial = Material.REDSTONE_WIRE;
        Block b = null;

        b = new Location(loc.getWorld(), loc.getX() + 1, loc.getY(), loc.getZ()).getBlock();
        if (b.getType() == RedstoneMaterial && b.getBlockPower() > 0) return true;

        b = new Location(loc.getWorld(), loc.getX() - 1, loc.getY(), loc.getZ()).getBlock();
        if (b.getType() == RedstoneMaterial && b.getBlockPower() > 0) return true;

        b = new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ() + 1).getBlock();
        if (b.getType() == RedstoneMaterial && b.getBlockPower() > 0) return true;

        b = new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ() - 1).getBlock();
        return (b.getType() == RedstoneMaterial && b.getBlockPower() > 0);
    }
}
