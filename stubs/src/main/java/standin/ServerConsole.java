// Stand-in for the Minecraft server's console: starts the stand-in server and Towny, loads the plugin
// that plugin.yml names and turns lines of standard input into players' and Towny's actions.
package standin;

import com.palmergames.bukkit.towny.TownyAPI;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The console: its own command output is printed, as every message a player gets is.
 */
public final class ServerConsole implements CommandSender {

    /**
     * Starts the server, Towny and the plugin, then reads standard input line by line until it
     * ends or a line reads "stop", and disables the plugin afterwards. A line starting with "/"
     * runs as a console command. Other lines are join, op, tick or tab, or a player's name
     * followed by an action. An action fires a Bukkit event, changes the player's inventory or
     * location, or calls Towny. A RuntimeException from one line is printed and reading goes on.
     */
    private final Server server;

    public ServerConsole(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Server server = new Server(new File("plugins"));
        TownyAPI.start();
        JavaPlugin plugin = server.loadPlugin();
        server.getPluginManager().enablePlugin(plugin);
        ServerConsole console = new ServerConsole(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                if (!line.isBlank() && !console.run(line)) {
                    System.out.println("Cannot read: " + line);
                }
            } catch (RuntimeException e) {
                System.out.println("Could not run \"" + line + "\": " + e + (e.getCause() == null ? "" : ", caused by " + e.getCause()));
            }
        }
        server.getPluginManager().disablePlugin(plugin);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(ChatColor.stripColor(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    /**
     * Carries out one line: a console command, or one of the verbs the README lists. False when
     * the line is none of them.
     */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        if (line.startsWith("/")) {
            server.dispatchCommand(this, line);
            return true;
        }
        if (words.length == 2 && words[0].equals("join")) {
            server.join(words[1]);
        } else if (words.length == 2 && words[0].equals("op")) {
            player(words[1]).setOp(true);
        } else if (words.length == 2 && words[0].equals("tick")) {
            server.tick(Integer.parseInt(words[1]));
        } else if (words.length > 2 && words[0].equals("tab")) {
            System.out.println(server.tabComplete(player(words[1]), line.substring(line.indexOf('/'))));
        } else if (words.length > 1 && server.getPlayerExact(words[0]) != null) {
            return act(server.getPlayerExact(words[0]), words, line);
        } else {
            return false;
        }
        return true;
    }

    private boolean act(Player player, String[] words, String line) {
        if (words[1].startsWith("/")) {
            server.dispatchCommand(player, line.substring(line.indexOf('/')));
            return true;
        }
        TownyAPI towny = TownyAPI.getInstance();
        switch (words[1]) {
            case "say" -> call(new AsyncPlayerChatEvent(player, line.split(" say ", 2)[1]));
            case "break" -> call(new BlockBreakEvent(new Block(Material.valueOf(words[2])), player));
            case "place" -> call(new BlockPlaceEvent(new Block(Material.valueOf(words[2])), player));
            case "give" -> player.getInventory().addItem(Material.valueOf(words[2]));
            case "close" -> call(new InventoryCloseEvent(player, player.getInventory()));
            case "fall" -> call(new EntityDamageEvent(player, DamageCause.FALL));
            case "kill" -> {
                Player victim = player(words[2]);
                victim.setKiller(player);
                victim.setLastDamageCause(new EntityDamageEvent(victim, DamageCause.ENTITY_ATTACK));
                call(new PlayerDeathEvent(victim));
            }
            case "move" -> player.teleport(new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3])));
            case "newtown" -> towny.newTown(words[2], player);
            case "jointown" -> towny.addResident(Objects.requireNonNull(towny.getTown(words[2]), "no town " + words[2]), player);
            case "invite" -> towny.invite(town(player), player(words[2]));
            case "claim" -> towny.claim(town(player), player.getLocation());
            case "newnation" -> towny.newNation(town(player), words[2]);
            default -> {
                return false;
            }
        }
        return true;
    }

    private void call(Event event) {
        server.getPluginManager().callEvent(event);
    }

    private Player player(String name) {
        return Objects.requireNonNull(server.getPlayerExact(name), "no player " + name);
    }

    private static Town town(Player player) {
        Resident resident = TownyAPI.getInstance().getResident(player.getUniqueId());
        return Objects.requireNonNull(resident == null ? null : resident.getTown(), player.getName() + " has no town");
    }
}
