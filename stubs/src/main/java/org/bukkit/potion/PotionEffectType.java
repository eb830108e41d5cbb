// Stand-in for the Paper API.
package org.bukkit.potion;

import java.util.Arrays;

/**
 * Only twelve types here; Paper defines many more.
 */
public enum PotionEffectType {
    SPEED, HASTE, STRENGTH, JUMP_BOOST, REGENERATION, RESISTANCE, FIRE_RESISTANCE, WATER_BREATHING,
    NIGHT_VISION, HEALTH_BOOST, DOLPHINS_GRACE, SATURATION;

    public static PotionEffectType getByName(String name) {
        return Arrays.stream(values()).filter(t -> t.name().equalsIgnoreCase(name)).findAny().orElse(null);
    }
}
