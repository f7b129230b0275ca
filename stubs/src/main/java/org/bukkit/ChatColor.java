// Stand-in for the Bukkit server API: chat colours, each reading as its colour code.
package org.bukkit;

public enum ChatColor {
    WHITE('f'), RED('c'), DARK_RED('4'), GOLD('6'), GREEN('a'), DARK_GREEN('2'), GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
