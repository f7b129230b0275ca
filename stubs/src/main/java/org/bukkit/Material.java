// Stand-in for the Bukkit server API: the materials that the plug-in uses.
package org.bukkit;

public enum Material {
    AIR, REDSTONE_WIRE, LEVER, REPEATER
}
