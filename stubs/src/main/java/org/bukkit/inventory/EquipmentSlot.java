// Stand-in for the Bukkit server API: the hand that a player uses.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
