// Stand-in for the Forge server: loads the mod, then plays the players' part from standard input.
package net.minecraftforge.server;

import static net.minecraftforge.common.MinecraftForge.EVENT_BUS;

import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.event.TickEvent.*;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent.*;
import org.solmevik.randomteam.Randomteam;

public class StandInServer {
    private static final List<ServerPlayer> online = new ArrayList<>();

    private static final ServerLevel level = new ServerLevel(online);

    private static int joins;

    public static void main(String[] args) {
        new Randomteam();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine().trim();
            try {
                run(line.split("\\s+"));
            } catch (IllegalArgumentException e) {
                System.out.println("can't use '" + line + "': " + e.getMessage());
            }
        }
    }

    private static void run(String[] words) {
        switch (words[0] + words.length) {
            case "join2" -> {
                if (online.stream().noneMatch(p -> p.m_6302_().equals(words[1]))) {
                    // Only names not yet online are added, at x = 10 × join count, y 64, z 0; a
                    // repeat join just posts another login.
                    online.add(new ServerPlayer(level, words[1], 10 * ++joins, 64, 0));
                }
                EVENT_BUS.post(new PlayerLoggedInEvent(find(words[1])));
            }
            case "leave2" -> {
                ServerPlayer player = find(words[1]);
                online.remove(player);
                EVENT_BUS.post(new PlayerLoggedOutEvent(player));
            }
            case "hit3" -> {
                LivingHurtEvent hurt = new LivingHurtEvent(find(words[2]), new DamageSource(find(words[1])));
                System.out.println(EVENT_BUS.post(hurt) ? "hit cancelled" : words[2] + " took the damage");
            }
            case "tick2" -> {
                // Time moves only here: each tick adds one to game time and posts START then END
                // for each online player.
                for (int ticks = Integer.parseUnsignedInt(words[1]); ticks > 0; ticks--) {
                    level.gameTime++;
                    for (ServerPlayer player : online) {
                        for (Phase phase : Phase.values()) EVENT_BUS.post(new PlayerTickEvent(phase, player));
                    }
                }
            }
            default -> throw new IllegalArgumentException("use join NAME, leave NAME, hit ATTACKER VICTIM or tick N");
        }
    }

    private static ServerPlayer find(String name) {
        for (ServerPlayer player : online) if (player.m_6302_().equals(name)) return player;
        throw new IllegalArgumentException(name + " is not online");
    }
}
