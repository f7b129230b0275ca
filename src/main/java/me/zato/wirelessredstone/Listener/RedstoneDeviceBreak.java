/*
 * Keeps stored device records in step when a sender or receiver block is destroyed by a player, by
 * flowing liquid, by a piston push or by an explosion. Each handler matches the block by material
 * and then looks up its stored record by location through StorageUtil. It picks the custom item
 * from the record's type, removes the block, drops that item and hands the record to
 * RedstoneDeviceBroke.onRedstoneDeviceBreak. The player is passed only for player breaks; all
 * other causes pass null.
 */
package me.zato.wirelessredstone.Listener;

import me.zato.wirelessredstone.Database.RedstoneDevice;
import me.zato.wirelessredstone.Database.StorageUtil;
import me.zato.wirelessredstone.Events.RedstoneDeviceBroke;
import me.zato.wirelessredstone.Items.ItemManager;
import me.zato.wirelessredstone.Items.ItemManager.RedstoneType;
import me.zato.wirelessredstone.Perm;
import me.zato.wirelessredstone.Prefix;
import me.zato.wirelessredstone.WirelessRedstone;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;

public class RedstoneDeviceBreak implements Listener {

    /**
     * Registration happens in the constructor, so each instance created adds its own set of
     * handlers and every event would then run once per instance.
     */
    public RedstoneDeviceBreak(WirelessRedstone plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * HIGHEST priority runs this after other plugins' handlers and skips a break that they
     * cancelled, such as one in a protected area; MONITOR handlers still see the cancellation or
     * the suppressed drops.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onRedstoneBreakByPlayerOrPhysics(BlockBreakEvent e) {
        Block block = e.getBlock();
        if (block.getType() != ItemManager.RedstoneSender.getType() && block.getType() != ItemManager.RedstoneReceiver.getType()) {
            // When the broken block is not a device, the block directly above is checked, so
            // breaking the block under a device also removes the device; for example, breaking
            // (10, 64, 10) checks (10, 65, 10).
            block = new Location(block.getWorld(), block.getX(), block.getY() + 1, block.getZ()).getBlock();
            if (block.getType() != ItemManager.RedstoneSender.getType() && block.getType() != ItemManager.RedstoneReceiver.getType())
                return;
        }

        // Material alone does not identify a device; only a stored record does, so a plain block
        // of the same material gets null and is left to vanilla handling.
        RedstoneDevice redDev = StorageUtil.getDeviceByLocation(block.getLocation());
        if (redDev == null) return;

        Player p = e.getPlayer();
        // Only linked devices need the link permission; an unlinked device goes straight to the
        // per-type check below.
        if (!Perm.CanBreakRedstoneDeviceLinks(p) && redDev.isLinked()) {
            e.setCancelled(true);
            e.getPlayer().sendMessage(Prefix.Error + "You do not have permission to break this link.");
            return;
        }

        // Because && binds tighter than ||, each break permission is tested only against the
        // device type it belongs to.
        if (!Perm.CanBreakRedstoneReceiver(p) && redDev.getRedstoneType().equals(RedstoneType.RedstoneReceiver) ||
            !Perm.CanBreakRedstoneSender(p) && redDev.getRedstoneType().equals(RedstoneType.RedstoneSender)) {
            e.setCancelled(true);
            e.getPlayer().sendMessage(Prefix.Error + "You do not have permission to break this item.");
            return;
        }

        // The item comes from the stored type, not the block material, so the right item drops
        // even when both types share a material.
        ItemStack item = null;
        if (redDev.getRedstoneType().equals(RedstoneType.RedstoneReceiver))
            item = ItemManager.RedstoneReceiver;
        else
            item = ItemManager.RedstoneSender;

        // Vanilla drops are switched off so only the custom item below drops, never a plain block
        // as well; a device above the broken block is cleared instead, and that block drops as usual.
        if (block.equals(e.getBlock()))
            e.setDropItems(false);
        else
            block.setType(Material.AIR);
        block.getDrops(item).clear();

        // Players in creative mode get no item back.
        if (!p.getGameMode().equals(GameMode.CREATIVE))
            block.getWorld().dropItemNaturally(block.getLocation(), item);

        RedstoneDeviceBroke.onRedstoneDeviceBreak(p, redDev);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onRedstoneBreakByWater(BlockFromToEvent e) {
        // getToBlock is the cell the liquid is moving into, so a device is handled just before the
        // liquid reaches it.
        if (e.getToBlock().getType() != ItemManager.RedstoneSender.getType() && e.getToBlock().getType() != ItemManager.RedstoneReceiver.getType())
            return;

        Block block = e.getToBlock();

        RedstoneDevice redDev = StorageUtil.getDeviceByLocation(block.getLocation());
        if (redDev == null) return;

        ItemStack item = null;
        if (redDev.getRedstoneType().equals(RedstoneType.RedstoneReceiver))
            item = ItemManager.RedstoneReceiver;
        else
            item = ItemManager.RedstoneSender;

        // The block is removed and its item dropped here, and the flow is then cancelled so the
        // liquid does not move into that cell on this step.
        block.setType(Material.AIR);
        block.getWorld().dropItemNaturally(block.getLocation(), item);
        e.setCancelled(true);

        RedstoneDeviceBroke.onRedstoneDeviceBreak(null, redDev);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onRedstoneBreakByPiston(BlockPistonExtendEvent e) {
        // A piston pushing nothing has an empty list and is ignored.
        if (e.getBlocks().size() < 1) return;
        // The first device along the piston's row is broken; the push is cancelled below, so any
        // other device in the row stays in place.
        int first = 0;
        // The loop stops at the last index, so when no block in the row has a record, first ends
        // on the last block and the checks below return. Example: with three blocks and a device
        // at index 1, index 0 finds no record, first becomes 1, and the loop stops there.
        while (first < e.getBlocks().size() - 1 && StorageUtil.getDeviceByLocation(e.getBlocks().get(first).getLocation()) == null)
            first++;
        if (e.getBlocks().get(first).getType() != ItemManager.RedstoneSender.getType() && e.getBlocks().get(first).getType() != ItemManager.RedstoneReceiver.getType())
            return;

        Block block = e.getBlocks().get(first);

        RedstoneDevice redDev = StorageUtil.getDeviceByLocation(block.getLocation());
        if (redDev == null) return;

        ItemStack item = null;
        if (redDev.getRedstoneType().equals(RedstoneType.RedstoneReceiver))
            item = ItemManager.RedstoneReceiver;
        else
            item = ItemManager.RedstoneSender;

        block.setType(Material.AIR);
        block.getWorld().dropItemNaturally(block.getLocation(), item);
        // Cancelling stops the piston from extending at all, so no other pushed block moves.
        e.setCancelled(true);

        RedstoneDeviceBroke.onRedstoneDeviceBreak(null, redDev);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onRedstoneBreakByExplosion(EntityExplodeEvent e) {
        // Each device in the blast list is handled on its own; blocks that are not devices stay
        // with the explosion.
        for (Block block : e.blockList()) {
            if (block.getType() != ItemManager.RedstoneSender.getType() && block.getType() != ItemManager.RedstoneReceiver.getType())
                continue;

            RedstoneDevice redDev = StorageUtil.getDeviceByLocation(block.getLocation());
            if (redDev == null) continue;

            ItemStack item = null;
            if (redDev.getRedstoneType().equals(RedstoneType.RedstoneReceiver))
                item = ItemManager.RedstoneReceiver;
            else
                item = ItemManager.RedstoneSender;

            // The block is cleared and the custom item dropped here for every device in the list,
            // whatever the explosion's own yield would be.
            block.setType(Material.AIR);
            block.getWorld().dropItemNaturally(block.getLocation(), item);

            RedstoneDeviceBroke.onRedstoneDeviceBreak(null, redDev);
        }
    }
}
