// Stand-in for the Bukkit server API: an event that the server fires and its listeners may cancel.
package org.bukkit.event;

/**
 * Every event can be cancelled here; in Bukkit, only Cancellable ones can.
 */
public class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
