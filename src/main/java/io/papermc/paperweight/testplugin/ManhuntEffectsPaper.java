/*
 * Plugin entry point: on enable it creates one handler object and registers it both as the event
 * listener and as executor for all three role commands.
 */
package io.papermc.paperweight.testplugin;

import org.bukkit.plugin.java.JavaPlugin;

public final class ManhuntEffectsPaper extends JavaPlugin {

    @Override
    public void onEnable() {
        ManhuntEventHandler eventHandler = new ManhuntEventHandler();
        getServer().getPluginManager().registerEvents(eventHandler, this);

        getCommand("hunter").setExecutor(eventHandler);
        getCommand("speedrunner").setExecutor(eventHandler);
        getCommand("clearrole").setExecutor(eventHandler);

        getLogger().info("Manhunt Effects Paper plugin enabled!");
    }
}
