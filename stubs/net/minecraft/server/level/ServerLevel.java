// Stand-in for the game: sounds and particles print a line each.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public long gameTime;

    public ServerLevel(List<ServerPlayer> online) {
        server = new MinecraftServer(new PlayerList(online));
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public long m_46467_() {
        return gameTime;
    }

    /**
     * Prints one line instead of playing the sound; the excluded player, source, volume and pitch
     * are ignored.
     */
    public void m_6263_(Player except, double x, double y, double z, String sound, SoundSource source, float volume, float pitch) {
        System.out.println("sound " + sound + " at " + x + " " + y + " " + z);
    }

    public void m_8767_(DustParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.println("particle " + particle + " at " + x + " " + y + " " + z);
    }
}
