// Stand-in for the Bukkit server API: a player's inventory, slots filled from 0.
package org.bukkit.inventory;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    /**
     * No stacking, and items past 36 are lost; Bukkit returns the leftovers.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items)
            for (int slot = 0; slot < slots.length; slot++)
                if (slots[slot] == null) {
                    slots[slot] = item;
                    break;
                }
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }
}
