// Stand-in for the Bukkit server API: handlers run from the lowest priority up.
package org.bukkit.event;

/**
 * Only two of Bukkit's six priorities.
 */
public enum EventPriority {
    NORMAL, HIGHEST
}
