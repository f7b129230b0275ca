package me.zato.wirelessredstone.Listener;

import me.zato.wirelessredstone.Events.RedstoneUpdated;
import me.zato.wirelessredstone.WirelessRedstone;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockRedstoneEvent;

/**
 * Hands each change of current in a redstone wire to RedstoneUpdated, which switches the receiver
 * linked to a sender beside the wire.
 */
public class RedstoneUpdate implements Listener {

    public RedstoneUpdate(WirelessRedstone plugin) {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onRedstoneUpdate(BlockRedstoneEvent e) {
        // Only wires count; a repeater's change, a sender's included, is skipped.
        if (e.getBlock().getType() != Material.REDSTONE_WIRE)
            return;

        // Any current from 1 to 15 counts as on; only 0 counts as off.
        if (e.getNewCurrent() > 0)
            RedstoneUpdated.onRedstonePowered(e.getBlock());
        else
            RedstoneUpdated.onRedstoneDead(e.getBlock());
    }
}
