// Stand-in for the Bukkit server API: a world whose blocks are AIR until set.
package org.bukkit;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    public Collection<Block> getBlocks() {
        return blocks.values();
    }

    /**
     * Only logs a console message; Bukkit spawns the item as an entity and returns it.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        Bukkit.getConsoleSender().sendMessage("Dropped " + item + " at " + location);
    }
}
