// Stand-in for the Bukkit server API: the state of a block that can be powered.
package org.bukkit.block.data;

public class Powerable extends BlockData {
    private boolean powered;

    public boolean isPowered() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }
}
