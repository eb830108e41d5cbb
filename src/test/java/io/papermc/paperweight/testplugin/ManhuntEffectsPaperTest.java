package io.papermc.paperweight.testplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandInServer;
import standin.StandInServer.StandInPlayer;

// Roles and levels are static, so each test has player names of its own.
class ManhuntEffectsPaperTest {

    private final StandInServer server = new StandInServer(getClass().getClassLoader());

    /**
     * Needed because the field initializer calls a constructor that throws Exception, and Java
     * makes every constructor declare what its instance initializers throw.
     */
    ManhuntEffectsPaperTest() throws Exception {
    }

    @Test
    void roleCommandsSetOneRoleAtATime() throws Exception {
        StandInPlayer ann = server.player("ann");
        server.run("ann", "/hunter");
        assertTrue(ManhuntRoleManager.isHunter(ann));
        server.run("ann", "/speedrunner");
        assertTrue(ManhuntRoleManager.isSpeedrunner(ann));
        assertFalse(ManhuntRoleManager.isHunter(ann));
        server.run("ann", "/clearrole");
        assertFalse(ManhuntRoleManager.isSpeedrunner(ann) || ManhuntRoleManager.isHunter(ann));
        assertEquals(List.of("You are now a Hunter!", "You are now a Speedrunner!", "Your role has been cleared."),
                ann.received);
    }

    @Test
    void consoleGetsTheUsage() throws Exception {
        server.run("console", "/hunter");
        assertEquals(List.of("/hunter"), server.console.received);
    }

    @Test
    void hunterDeathGivesEachOnlineSpeedrunnerOneEffect() throws Exception {
        for (String name : List.of("sam", "sue", "sid")) {
            server.run(name, "/speedrunner");
        }
        server.run("hal", "/hunter");
        // sid goes offline before the kill and nia joins with no role, so neither should get
        // anything.
        server.run("quit", "sid");
        StandInPlayer none = server.player("nia");
        server.run("kill", "hal");
        for (String name : List.of("sam", "sue")) {
            StandInPlayer runner = server.player(name);
            PotionEffect effect = runner.effects.get(0);
            assertEquals(1, runner.effects.size());
            assertEquals(Integer.MAX_VALUE, effect.duration());
            assertTrue(runner.received.get(2).equalsIgnoreCase(
                    "You got " + effect.type().name().replace('_', ' ') + " I from a hunter dying!"));
        }
        assertTrue(server.player("sid").effects.isEmpty());
        assertTrue(none.received.isEmpty());
    }

    @Test
    void levelsRiseToTheirMaximumThenStop() throws Exception {
        server.run("hub", "/hunter");
        StandInPlayer runner = server.player("ron");
        server.run("ron", "/speedrunner");
        for (int death = 0; death < 44; death++) {
            server.run("kill", "hub");
        }
        assertEquals(List.of(0, 1, 2, 3, 4), amplifiers(runner, PotionEffectType.SPEED));
        assertEquals(List.of(0), amplifiers(runner, PotionEffectType.JUMP_BOOST));
        assertTrue(runner.received.contains("You got Speed V from a hunter dying!"));
        server.run("kill", "hub");
        // 44 deaths gave 44 effects, so the 45th kill finds every level at its maximum and adds
        // none.
        assertEquals(44, runner.effects.size());
        assertEquals("All effects are maxed out!", runner.received.get(runner.received.size() - 1));
    }

    private static List<Integer> amplifiers(StandInPlayer player, PotionEffectType type) {
        return player.effects.stream().filter(e -> e.type() == type).map(PotionEffect::amplifier).toList();
    }

    @Test
    void speedrunnerDeathShowsHuntersWin() throws Exception {
        server.run("ray", "/speedrunner");
        StandInPlayer other = server.player("oli");
        server.run("kill", "oli");
        assertTrue(other.received.isEmpty());
        server.run("kill", "ray");
        // The earlier death of a player with no role showed nothing, while the speedrunner's death
        // titles oli.
        assertEquals(List.of("title: Hunters Win!"), other.received);
    }

    @Test
    void dragonDeathShowsSpeedrunnersWin() throws Exception {
        StandInPlayer dan = server.player("dan");
        server.run("kill", "dragon");
        assertEquals(List.of("title: Speedrunners Win!"), dan.received);
    }
}
