/*
 * Holds hunter and speedrunner membership as static UUID sets shared across the plugin, so roles
 * survive a logout but are lost when the server stops. Each setter adds the player to one set and
 * removes them from the other, keeping a player in at most one role.
 */
package io.papermc.paperweight.testplugin;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;

public class ManhuntRoleManager {

    private static final Set<UUID> hunters = new HashSet<>();
    private static final Set<UUID> speedrunners = new HashSet<>();

    public static void setHunter(Player player) {
        hunters.add(player.getUniqueId());
        speedrunners.remove(player.getUniqueId());
    }

    public static void setSpeedrunner(Player player) {
        speedrunners.add(player.getUniqueId());
        hunters.remove(player.getUniqueId());
    }

    public static void clearRole(Player player) {
        hunters.remove(player.getUniqueId());
        speedrunners.remove(player.getUniqueId());
    }

    public static boolean isHunter(Player player) {
        return hunters.contains(player.getUniqueId());
    }

    public static boolean isSpeedrunner(Player player) {
        return speedrunners.contains(player.getUniqueId());
    }

    public static Set<UUID> getSpeedrunners() {
        // A read-only view, not a copy: later role changes show through it.
        return Collections.unmodifiableSet(speedrunners);
    }
}
