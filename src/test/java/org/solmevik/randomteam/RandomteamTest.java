/*
 * Drives the mod through the stub event bus and checks the exact text the stub level and players
 * print for logins, logouts, hits and player ticks. Each test makes a fresh online list, level and
 * players, whose random ids differ from any earlier test's, while the mod and the bus last for the
 * whole run.
 */
package org.solmevik.randomteam;

import static java.nio.charset.StandardCharsets.UTF_8;
import static net.minecraftforge.common.MinecraftForge.EVENT_BUS;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.event.TickEvent.*;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent.*;
import net.minecraftforge.eventbus.api.Event;
import org.junit.jupiter.api.Test;

// Events go to the mod, made once as by the host
class RandomteamTest {
    static {
        // Runs once, whereas JUnit makes a new instance for each test method.
        new Randomteam();
    }

    private final List<ServerPlayer> online = new ArrayList<>();

    /**
     * Fields start in written order, so this must come before the players below, which are built
     * with it.
     */
    private final ServerLevel level = new ServerLevel(online);

    /**
     * Sets x to 10 times the creation order: Ann 0, Ben 10, Cy 20, then Di 30 and Ed 40.
     */
    private int made;

    private final ServerPlayer ann = player("Ann"), ben = player("Ben"), cy = player("Cy");

    // What the stand-ins print for the event, and "cancelled" when it was
    private static String post(Event event) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, UTF_8));
        boolean cancelled = EVENT_BUS.post(event);
        System.setOut(out);
        return buffer.toString(UTF_8) + (cancelled ? "cancelled" : "");
    }

    private ServerPlayer player(String name) {
        return new ServerPlayer(level, name, 10 * made++, 64, 5);
    }

    private String join(ServerPlayer player) {
        // Listed before posting, so the server's player list already holds the player while
        // listeners run.
        online.add(player);
        return post(new PlayerLoggedInEvent(player));
    }

    private static String hit(ServerPlayer attacker, ServerPlayer victim) {
        return post(new LivingHurtEvent(victim, new DamageSource(attacker)));
    }

    @Test
    void loginPutsEachOnTheSmallerTeamATieToRed() {
        // Ties go to Red: Ann at 0–0 and Cy at 1–1, while Ben meets Red 1, Blue 0. A repeat login
        // gets no sound.
        assertEquals("chat to Ann: §eYou have been assigned to §cRed Team§e!\nsound f_12496_ at 0.0 64.0 5.0\n", join(ann));
        assertTrue(join(ben).contains("§9Blue"));
        assertTrue(join(cy).contains("§cRed"));
        assertEquals("chat to Ann: §eYou are already in Red Team§e!\n", post(new PlayerLoggedInEvent(ann)));
    }

    @Test
    void logoutForgetsTheTeamSoARejoinIsAssignedAfresh() {
        join(ann);
        online.clear();
        post(new PlayerLoggedOutEvent(ann));
        join(ben);
        // Ben took Red at 0–0, so Ann getting Blue rather than "already in Red" shows her old team
        // was dropped.
        assertTrue(join(ann).contains("§9Blue"));
    }

    @Test
    void friendlyFireCancelsTeammateAndSelfHitsOnly() {
        ServerPlayer di = player("Di");
        join(ann);
        join(ben);
        join(cy);
        // Cy and Ann share Red, and the sound is at the attacker, Cy at x 20; Di never joined, yet
        // hitting himself is still cancelled.
        assertEquals("sound f_12346_ at 20.0 64.0 5.0\ncancelled", hit(cy, ann));
        assertEquals("sound f_12346_ at 30.0 64.0 5.0\ncancelled", hit(di, di));
        // Different teams, two players with no team, and no attacker all leave the hit alone.
        assertEquals("", hit(ann, ben) + hit(player("Ed"), di) + hit(null, ann));
        level.f_46443_ = true; // client-side
        assertEquals("", hit(cy, ann));
    }

    @Test
    void ringOfEightInTheTeamColourOnEveryTenthTickAtItsEnd() {
        join(ann);
        join(ben);
        level.gameTime = 10;
        // The START phase and Cy, who never joined, draw nothing.
        assertEquals("", post(new PlayerTickEvent(Phase.START, ann)) + post(new PlayerTickEvent(Phase.END, cy)));
        for (ServerPlayer player : List.of(ann, ben)) {
            List<String> ring = post(new PlayerTickEvent(Phase.END, player)).lines().toList();
            assertEquals(8, ring.size());
            for (String line : ring) {
                assertTrue(line.contains(player == ann ? "x=1.0, y=0.0, z=0.0" : "x=0.0, y=0.0, z=1.0"), line);
                String[] at = line.split(" at ")[1].split(" ");
                // Each particle lies 0.8 from the player across x and z; y is not checked.
                assertEquals(0.8, Math.hypot(Double.parseDouble(at[0]) - player.m_20185_(), Double.parseDouble(at[2]) - 5), 1e-9);
            }
        }
        level.gameTime = 15;
        assertEquals("", post(new PlayerTickEvent(Phase.END, ann)));
    }
}
