// Stand-in for the Bukkit server API: the server with one plug-in, and the console that plays the
// game's part. Run it in a folder of your choice with the plug-in's jar (or classes folder):
//   java -jar bukkit-stand-in-1.0.jar PLUGIN.jar
// It prints all that the plug-in sends, and reads one line at a time from standard input:
//   join NAME, op NAME, xp NAME POINTS, gamemode MODE NAME, info NAME,
//   NAME> /COMMAND ARGS, NAME> click SLOT, NAME> shiftclick SLOT, NAME> sign TEXT,
//   NAME> rightclick, NAME> break, NAME> CHAT TEXT,
//   stop (or the end of input), or any other line: a command run by the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

public class Server {

    private final PrintStream out;
    private final PluginManager pluginManager;
    private final CommandSender consoleSender;
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    /**
     * The world: one block, in front of every player.
     */
    private final Block block = new Block();
    private JavaPlugin plugin;

    private Server(PrintStream out) {
        this.out = out;
        this.pluginManager = new PluginManager(out);
        this.consoleSender = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println(message);
            }

            @Override
            public boolean hasPermission(String permission) {
                return true;
            }
        };
        Bukkit.server = this;
    }

    public static void main(String[] args) throws IOException {
        run(new File("."), new File(args[0]), new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    /**
     * Loads and enables the plug-in, with plugins/NAME/ in the folder as its data folder; runs
     * each line of input until stop or the end; then disables the plug-in.
     */
    public static void run(File folder, File jar, BufferedReader in, PrintStream out) throws IOException {
        Server server = new Server(out);
        server.load(jar, new File(folder, "plugins"));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.handle(line.trim());
            } catch (RuntimeException e) {
                e.printStackTrace(out);
            }
        }
        server.pluginManager.disablePlugin(server.plugin);
    }

    @SuppressWarnings("unchecked")
    private void load(File jar, File pluginsFolder) {
        try {
            PluginClassLoader loader = new PluginClassLoader(jar, this, pluginsFolder);
            out.println("Enabling " + loader.description.get("name"));
            for (String name : ((Map<String, Object>) loader.description.get("commands")).keySet()) {
                commands.put(name, new Command(name));
            }
            plugin = (JavaPlugin) loader.loadClass((String) loader.description.get("main"))
                    .getDeclaredConstructor().newInstance();
            pluginManager.enablePlugin(plugin);
        } catch (Exception e) {
            e.printStackTrace(out);
        }
    }

    private void handle(String line) {
        String[] words = line.split("\\s+", 3);
        if (words[0].endsWith(">")) {
            String name = words[0].substring(0, words[0].length() - 1);
            ifOnline(name, player -> act(player, line.substring(words[0].length()).trim()));
            return;
        }
        switch (words[0]) {
            case "" -> { }
            case "join" -> {
                Player player = players.computeIfAbsent(words[1], name -> new Player(name, out, block));
                out.println(player.getName() + " joined the game");
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "op" -> ifOnline(words[1], player -> player.setOp(true));
            case "xp" -> ifOnline(words[1], player -> {
                player.giveExp(Integer.parseInt(words[2]));
                info(player);
            });
            case "gamemode" -> ifOnline(words[2],
                    player -> player.setGameMode(GameMode.valueOf(words[1].toUpperCase(Locale.ROOT))));
            case "info" -> ifOnline(words[1], this::info);
            default -> dispatch(consoleSender, line);
        }
    }

    private void ifOnline(String name, Consumer<Player> action) {
        Player player = players.get(name);
        if (player == null) {
            out.println(name + " is not online");
        } else {
            action.accept(player);
        }
    }

    private void info(Player player) {
        out.println(player.getName() + ": level " + player.getLevel() + ", " + player.getTotalExperience()
                + " points, " + player.getGameMode() + ", inventory:" + player.getInventory());
    }

    /**
     * What a player does to the block in front of them or the inventory open before them, a
     * command, or a chat line.
     */
    private void act(Player player, String action) {
        String[] words = action.split("\\s+", 2);
        switch (words[0]) {
            case "click", "shiftclick" -> click(player, Integer.parseInt(words[1]), words[0].equals("shiftclick"));
            case "sign" -> {
                block.setType(Material.OAK_SIGN);
                String[] lines = {words.length > 1 ? words[1] : "", "", "", ""};
                SignChangeEvent event = new SignChangeEvent(player, lines);
                pluginManager.callEvent(event);
                Sign sign = (Sign) block.getState();
                if (!event.isCancelled()) {
                    for (int i = 0; i < lines.length; i++) {
                        sign.setLine(i, lines[i]);
                    }
                    sign.update();
                }
                out.println(player.getName() + "'s sign reads: " + sign.getLine(0));
            }
            case "rightclick" -> {
                boolean air = block.getType() == Material.AIR;
                pluginManager.callEvent(new PlayerInteractEvent(player,
                        air ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, air ? null : block));
            }
            case "break" -> {
                BlockBreakEvent event = new BlockBreakEvent(block, player);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    out.println(player.getName() + " breaks the " + block.getType());
                    block.setType(Material.AIR);
                }
            }
            default -> {
                if (action.startsWith("/")) {
                    dispatch(player, action.substring(1));
                } else {
                    player.chat(action);
                }
            }
        }
    }

    /**
     * Unless the plug-in cancels the click, the item is taken into the player's inventory.
     */
    private void click(Player player, int slot, boolean shiftClick) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            out.println(player.getName() + " has no inventory open");
            return;
        }
        ItemStack item = view.getTopInventory().getItem(slot);
        InventoryClickEvent event = new InventoryClickEvent(view, player, slot, shiftClick);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && item != null) {
            view.getTopInventory().setItem(slot, null);
            player.getInventory().addItem(item);
        }
    }

    private void dispatch(CommandSender sender, String text) {
        String[] words = text.split("\\s+");
        Command command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null || !pluginManager.isEnabled()) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return consoleSender;
    }

    public Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }

    /**
     * The online player of that name, in any case; null when there is none.
     */
    public Player getPlayerExact(String name) {
        return players.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst()
                .orElse(null);
    }

    /**
     * A command that plugin.yml declares.
     */
    public Command getPluginCommand(String name) {
        return commands.get(name);
    }
}
