// Stand-in for the Paper server: loads the plugin from plugin.yml, runs commands, delivers
// deaths, and prints and keeps what each player or the console receives.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    // Kept while offline, so that a player comes back with the same UUID.
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    public final Receiver console = new Receiver("console");

    public StandInServer(ClassLoader plugin) throws Exception {
        Bukkit.setServer(this);
        Map<String, Object> yml = new Yaml().load(plugin.getResourceAsStream("plugin.yml"));
        ((Map<String, Map<String, String>>) yml.get("commands"))
                .forEach((name, command) -> commands.put(name, new PluginCommand(name, command.get("usage"))));
        ((JavaPlugin) plugin.loadClass((String) yml.get("main")).getConstructor().newInstance()).onEnable();
    }

    // Takes the plugin's jar, then reads input lines.
    public static void main(String[] args) throws Exception {
        URL[] jar = {new File(args[0]).toURI().toURL()};
        StandInServer server = new StandInServer(new URLClassLoader(jar, StandInServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +", 2);
            if (words.length == 2) {
                server.run(words[0], words[1]);
            }
        }
    }

    public void run(String who, String what) throws Exception {
        switch (who) {
            case "kill" -> die(what.equals("dragon") ? new EnderDragon() { } : player(what));
            case "quit" -> player(what).online = false;
            case "console" -> command(console, what);
            default -> command(player(who), what);
        }
    }

    // Joins or comes back on each mention.
    public StandInPlayer player(String name) {
        StandInPlayer player = players.computeIfAbsent(name, StandInPlayer::new);
        player.online = true;
        return player;
    }

    private void command(Receiver sender, String line) {
        String[] words = line.substring(1).split(" ");
        // Matches only the lower-cased name, with no aliases, unlike Bukkit, which also looks
        // commands up by alias.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.receive("Unknown command.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void die(LivingEntity entity) throws Exception {
        EntityDeathEvent event = new EntityDeathEvent(entity);
        for (Listener listener : listeners) {
            // Every @EventHandler method found by getMethods gets the death event, whatever its
            // parameter type. Bukkit, unlike this, calls a handler only for events of its declared
            // class and also scans non-public methods.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public Logger getLogger() {
        return Logger.getGlobal();
    }

    public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findAny().orElse(null);
    }

    public List<StandInPlayer> getOnlinePlayers() {
        return players.values().stream().filter(p -> p.online).toList();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public static class Receiver implements CommandSender {

        final String name;
        public final List<String> received = new ArrayList<>();

        Receiver(String name) {
            this.name = name;
        }

        void receive(String text) {
            received.add(text);
            System.out.println("[" + name + "] " + text);
        }

        public void sendMessage(Component message) {
            receive(PlainTextComponentSerializer.plainText().serialize(message));
        }

        public void showTitle(Title title) {
            receive("title: " + PlainTextComponentSerializer.plainText().serialize(title.title()));
        }
    }

    public class StandInPlayer extends Receiver implements Player {

        final UUID id = UUID.randomUUID();
        public final List<PotionEffect> effects = new ArrayList<>();
        boolean online;

        StandInPlayer(String name) {
            super(name);
        }

        public UUID getUniqueId() {
            return id;
        }

        /**
         * Appends every effect and logs a line, unlike Paper, where a player keeps at most one
         * active effect per type.
         */
        public boolean addPotionEffect(PotionEffect effect) {
            effects.add(effect);
            receive("effect " + effect.type() + " " + effect.amplifier());
            return true;
        }

        public Server getServer() {
            return StandInServer.this;
        }
    }
}
