// Stand-in for the game: chat prints a line.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name, double x, double y, double z) {
        super(level, name, x, y, z);
    }

    /**
     * Only prints the message here; nothing is sent.
     */
    public void m_213846_(Component message) {
        System.out.println("chat to " + m_6302_() + ": " + message.text());
    }
}
