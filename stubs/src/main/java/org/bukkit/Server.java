// Stand-in for the Paper API.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Declares only five of Bukkit's many Server methods.
 */
public interface Server {

    PluginManager getPluginManager();

    Logger getLogger();

    Player getPlayer(UUID id);

    Collection<? extends Player> getOnlinePlayers();

    PluginCommand getPluginCommand(String name);
}
