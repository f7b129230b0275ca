// Stand-in for the Bukkit server API: one block of a world; a wire keeps its redstone power.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Powerable;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private BlockData data = new BlockData();
    private int power;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        data = type == Material.LEVER || type == Material.REPEATER ? new Powerable() : new BlockData();
        power = 0;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockData getBlockData() {
        return data;
    }

    public void setBlockData(BlockData data) {
        this.data = data;
    }

    /**
     * Returns whatever setBlockPower stored, unlike Bukkit, which computes the power the block
     * receives.
     */
    public int getBlockPower() {
        return power;
    }

    public void setBlockPower(int power) {
        this.power = power;
    }

    /**
     * Ignores the tool and always gives one item of the block's type, AIR included.
     */
    public Collection<ItemStack> getDrops(ItemStack tool) {
        return new ArrayList<>(List.of(new ItemStack(type)));
    }
}
