// Stand-in for the game.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.world.level.Level;

public class Player {
    public Level f_19853_;
    /**
     * A fresh random id per object, not tied to the name.
     */
    private final UUID id = UUID.randomUUID();
    private final String name;
    private final double x, y, z;

    public Player(Level level, String name, double x, double y, double z) {
        f_19853_ = level;
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID m_20148_() {
        return id;
    }

    public String m_6302_() {
        return name;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }
}
