// Stand-in for the Bukkit server API, and the host that plays the server's part: two worlds, the
// players and the console; it loads the plug-in from plugin.yml and carries out lines of input.
// The blocks that aren't AIR are kept in worlds.txt from one run to the next.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.data.Powerable;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final Map<String, World> worlds = Map.of("world", new World("world"), "world_nether", new World("world_nether"));
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = message -> print(message);
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /**
     * Unlike Bukkit's getPlayer(String), which gives null when no online player has the name, this
     * creates and keeps a player for any new name, so input lines can name anyone.
     */
    public Player getPlayer(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    private void print(String text) {
        out.println(text.replaceAll("\u00a7.", ""));
    }

    @SuppressWarnings("unchecked")
    public void enable() throws ReflectiveOperationException, IOException {
        Path saved = new File(folder, "worlds.txt").toPath();
        for (String line : Files.exists(saved) ? Files.readAllLines(saved) : List.<String>of()) {
            String[] words = line.split(" ");
            Block block = block(words, 1);
            block.setType(Material.valueOf(words[0]));
            block.setBlockPower(Integer.parseInt(words[5]));
            if (block.getBlockData() instanceof Powerable powerable)
                powerable.setPowered(Boolean.parseBoolean(words[6]));
        }
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, keys) -> commands.put(name, new PluginCommand(keys.get("usage"))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + description.get("name")), commands);
        print("Enabling " + description.get("name"));
        plugin.onEnable();
    }

    public void disable() throws IOException {
        print("Disabling the plug-in");
        plugin.onDisable();
        List<String> lines = new ArrayList<>();
        for (World world : worlds.values())
            for (Block block : world.getBlocks())
                if (block.getType() != Material.AIR)
                    lines.add(block.getType() + " " + block.getX() + " " + block.getY() + " " + block.getZ() + " " + world.getName() + " "
                            + block.getBlockPower() + " " + (block.getBlockData() instanceof Powerable powerable && powerable.isPowered()));
        Files.write(new File(folder, "worlds.txt").toPath(), lines);
    }

    // Carries out one line: a command, a player's action or a change in a world.
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].startsWith("/"))
                command(console, words);
            else if (words[1].startsWith("/"))
                command(getPlayer(words[0]), Arrays.copyOfRange(words, 1, words.length));
            else
                act(words);
        } catch (RuntimeException e) {
            print("Cannot carry out \"" + line.trim() + "\": " + e);
        }
    }

    private void command(CommandSender sender, String[] words) {
        String name = words[0].substring(1);
        if (!commands.containsKey(name))
            sender.sendMessage("Unknown command.");
        else
            commands.get(name).execute(sender, name, Arrays.copyOfRange(words, 1, words.length));
    }

    private void act(String[] words) {
        switch (words[0]) {
            case "wire" -> {
                Block wire = block(words, 1);
                if (wire.getType() != Material.REDSTONE_WIRE)
                    wire.setType(Material.REDSTONE_WIRE);
                int power = Integer.parseInt(words[words.length - 1]);
                pluginManager.callEvent(new BlockRedstoneEvent(wire, power));
                wire.setBlockPower(power);
            }
            case "water" -> {
                Block block = block(words, 1);
                clearUnlessCancelled(new BlockFromToEvent(block), List.of(block));
            }
            case "piston" -> {
                // The piston pushes the row of blocks that starts at x y z one block on along x.
                List<Block> row = new ArrayList<>();
                // Unlike a piston in the game, which moves at most twelve blocks, this takes the
                // whole row up to the first AIR.
                for (Block block = block(words, 1); block.getType() != Material.AIR; block = block.getWorld().getBlockAt(block.getX() + 1, block.getY(), block.getZ()))
                    row.add(block);
                if (pluginManager.callEvent(new BlockPistonExtendEvent(row)).isCancelled())
                    print("Cancelled.");
                else
                    for (int i = row.size() - 1; i >= 0; i--) {
                        Block from = row.get(i), to = from.getWorld().getBlockAt(from.getX() + 1, from.getY(), from.getZ());
                        to.setType(from.getType());
                        to.setBlockData(from.getBlockData());
                        from.setType(Material.AIR);
                    }
            }
            case "explode" -> {
                Block center = block(words, 1);
                List<Block> blocks = new ArrayList<>();
                for (int x = -1; x <= 1; x++)
                    for (int y = -1; y <= 1; y++)
                        for (int z = -1; z <= 1; z++) {
                            Block block = center.getWorld().getBlockAt(center.getX() + x, center.getY() + y, center.getZ() + z);
                            if (block.getType() != Material.AIR)
                                blocks.add(block);
                        }
                clearUnlessCancelled(new EntityExplodeEvent(blocks), blocks);
            }
            case "look" -> {
                Block block = block(words, 1);
                print(block.getType() + (block.getBlockData() instanceof Powerable powerable ? " powered " + powerable.isPowered() : "") + " power " + block.getBlockPower());
            }
            default -> {
                Player player = getPlayer(words[0]);
                switch (words[1]) {
                    case "place" -> place(player, words[2], block(words, 3));
                    // As on a server, the off hand has its turn when the main hand's click was cancelled.
                    case "click" -> {
                        Block clicked = block(words, 2);
                        if (pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, clicked, EquipmentSlot.HAND)).isCancelled())
                            pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, clicked, EquipmentSlot.OFF_HAND));
                    }
                    case "break" -> breakBlock(player, block(words, 2));
                    case "perm" -> player.addPermission(words[2]);
                    case "creative" -> player.setGameMode(GameMode.CREATIVE);
                    default -> print("Unknown line.");
                }
            }
        }
    }

    // Coordinates from words[first], with an optional world name after them.
    private Block block(String[] words, int first) {
        World world = worlds.get(words.length > first + 3 && !words[first + 3].matches("-?\\d+") ? words[first + 3] : "world");
        return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    private void clearUnlessCancelled(Event event, List<Block> blocks) {
        if (pluginManager.callEvent(event).isCancelled())
            print("Cancelled.");
        else
            blocks.forEach(block -> block.setType(Material.AIR));
    }

    // What is placed is an inventory slot's item, or a plain item of a material.
    private void place(Player player, String item, Block block) {
        boolean fromSlot = item.matches("\\d+");
        ItemStack stack = fromSlot ? player.getInventory().getItem(Integer.parseInt(item)) : new ItemStack(Material.valueOf(item));
        Material before = block.getType();
        block.setType(stack.getType());
        // On success the whole slot is emptied, even in creative or for a stack of several; the
        // game takes a single item in survival and none in creative.
        if (pluginManager.callEvent(new BlockPlaceEvent(block, player, stack)).isCancelled()) {
            block.setType(before);
            print("Cancelled.");
        } else if (fromSlot)
            player.getInventory().setItem(Integer.parseInt(item), null);
    }

    private void breakBlock(Player player, Block block) {
        BlockBreakEvent event = pluginManager.callEvent(new BlockBreakEvent(block, player));
        if (event.isCancelled()) {
            print("Cancelled.");
            return;
        }
        ItemStack drop = new ItemStack(block.getType());
        block.setType(Material.AIR);
        if (player.getGameMode() == GameMode.SURVIVAL && event.isDropItems())
            block.getWorld().dropItemNaturally(block.getLocation(), drop);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
            if (!line.isBlank())
                server.run(line);
        server.disable();
    }
}
