/*
 * Runs the manhunt game rules: players pick a role by command, the role lists live in
 * ManhuntRoleManager, and entity deaths drive the rewards and endings. Each hunter death gives
 * every online speedrunner one random effect not yet at its cap, raises that effect by one level
 * and applies it for Integer.MAX_VALUE ticks. Levels granted so far are kept per player UUID in a
 * static map shared by all instances. A speedrunner death or an ender dragon death shows a win
 * title to everyone online.
 */
package io.papermc.paperweight.testplugin;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ManhuntEventHandler implements Listener, CommandExecutor {

    private static final Random RANDOM = new Random();
    /**
     * Per player UUID, maps an effect name to the highest amplifier granted so far; a missing name
     * means never granted and is read as -1.
     */
    private static final Map<UUID, Map<String, Integer>> playerEffectLevels = new HashMap<>();

    // Set this for which effect the speedrunner should get
    private static final Map<String, Integer> MAX_LEVELS = new LinkedHashMap<>();
    static {
        // Values are amplifiers, not levels: amplifier 0 is level I, so 4 caps at V and 0 allows a
        // single grant. The linked map keeps this order for the candidate list.
        MAX_LEVELS.put("SPEED", 4); // max 5 (index 4)
        MAX_LEVELS.put("HASTE", 4);
        MAX_LEVELS.put("STRENGTH", 4);
        MAX_LEVELS.put("JUMP_BOOST", 0); // max 1 (index 0)
        MAX_LEVELS.put("REGENERATION", 4);
        MAX_LEVELS.put("RESISTANCE", 4);
        MAX_LEVELS.put("FIRE_RESISTANCE", 0);
        MAX_LEVELS.put("WATER_BREATHING", 0);
        MAX_LEVELS.put("NIGHT_VISION", 0);
        MAX_LEVELS.put("HEALTH_BOOST", 4);
        MAX_LEVELS.put("DOLPHINS_GRACE", 4);
        MAX_LEVELS.put("SATURATION", 4);
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Offline speedrunners give null from Bukkit.getPlayer and get nothing for this death;
        // nothing records the missed reward for later.
        if (entity instanceof Player deadHunter && ManhuntRoleManager.isHunter(deadHunter)) {
            for (UUID uuid : ManhuntRoleManager.getSpeedrunners()) {
                Player speedrunner = Bukkit.getPlayer(uuid);
                if (speedrunner != null) {
                    giveNextEffect(speedrunner);
                }
            }
        }
        // The role setters keep a UUID in only one set, so at most one of this branch and the
        // hunter branch runs for a given death.
        if (entity instanceof Player deadSpeedrunner && ManhuntRoleManager.isSpeedrunner(deadSpeedrunner)) {
            broadcastTitle(Component.text("Hunters Win!", NamedTextColor.BLUE, TextDecoration.BOLD));
        }
        if (entity instanceof EnderDragon) {
            broadcastTitle(Component.text("Speedrunners Win!", NamedTextColor.RED, TextDecoration.BOLD));
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false for a non-player sender or an unmatched command name makes Bukkit show
        // the command's usage text.
        if (!(sender instanceof Player player)) return false;
        switch (command.getName().toLowerCase()) {
            case "hunter" -> {
                ManhuntRoleManager.setHunter(player);
                player.sendMessage(Component.text("You are now a Hunter!", NamedTextColor.RED));
                return true;
            }
            case "speedrunner" -> {
                ManhuntRoleManager.setSpeedrunner(player);
                player.sendMessage(Component.text("You are now a Speedrunner!", NamedTextColor.GREEN));
                return true;
            }
            case "clearrole" -> {
                ManhuntRoleManager.clearRole(player);
                player.sendMessage(Component.text("Your role has been cleared.", NamedTextColor.GRAY));
                return true;
            }
        }
        return false;
    }

    // Adds the next available effect to player and shows message
    private void giveNextEffect(Player player) {
        UUID uuid = player.getUniqueId();
        // Creates the level map on the first reward, so the lookups below never see null.
        playerEffectLevels.putIfAbsent(uuid, new HashMap<>());
        Map<String, Integer> levels = playerEffectLevels.get(uuid);

        // Find all effects that haven't reached max yet
        List<String> available = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : MAX_LEVELS.entrySet()) {
            // An effect stays a candidate while its stored amplifier is below its cap: JUMP_BOOST
            // with cap 0 qualifies at -1, then drops out after its first grant.
            int current = levels.getOrDefault(entry.getKey(), -1);
            if (current < entry.getValue()) {
                available.add(entry.getKey());
            }
        }
        if (available.isEmpty()) {
            player.sendMessage(Component.text("All effects are maxed out!", NamedTextColor.GOLD));
            return;
        }

        // Uniform pick among the candidates, so each effect has an equal chance whatever its
        // current level.
        String chosen = available.get(RANDOM.nextInt(available.size()));
        int nextLevel = levels.getOrDefault(chosen, -1) + 1;
        // Stored before the type lookup, so an unresolved name still counts as granted and
        // eventually stops being a candidate.
        levels.put(chosen, nextLevel);

        PotionEffectType type = PotionEffectType.getByName(chosen);
        if (type != null) {
            // Apply permanently (very long duration)
            player.addPotionEffect(new PotionEffect(type, Integer.MAX_VALUE, nextLevel, false, false, true));
            player.sendMessage(
                    Component.text("You got ", NamedTextColor.GREEN)
                            .append(Component.text(formatEffect(chosen, nextLevel), NamedTextColor.YELLOW))
                            .append(Component.text(" from a hunter dying!", NamedTextColor.GREEN))
            );
        } else {
            player.getServer().getLogger().warning("Unknown PotionEffectType: " + chosen);
        }
    }

    // Format effect with level string for message
    private String formatEffect(String effect, int amplifier) {
        // Turns the constant-style name into title case plus a Roman numeral, e.g. FIRE_RESISTANCE
        // with amplifier 0 gives "Fire Resistance I". The trim drops the space left after the last
        // word.
        String[] words = effect.toLowerCase().split("_");
        StringBuilder name = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) continue;
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1)).append(' ');
        }
        String[] romanNumerals = {"I", "II", "III", "IV", "V"};
        // The amplifier indexes the array directly; the caps in MAX_LEVELS keep it within 0 to 4.
        return name.toString().trim() + " " + romanNumerals[amplifier];
    }

    private void broadcastTitle(Component msg) {
        // Fade in 0.5 s, stay 3.5 s, fade out 1 s, with an empty subtitle; sent to every player
        // online at that moment.
        Title title = Title.title(msg, Component.empty(),
                Title.Times.times(Duration.ofMillis(500), Duration.ofMillis(3500), Duration.ofMillis(1000)));
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.showTitle(title);
        }
    }
}
