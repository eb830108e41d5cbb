// Stand-in for the Paper API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

/**
 * Keeps just three of Bukkit's Player methods.
 */
public interface Player extends LivingEntity, CommandSender {

    UUID getUniqueId();

    boolean addPotionEffect(PotionEffect effect);

    Server getServer();
}
