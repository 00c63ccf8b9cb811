// Stand-in for Forge.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.eventbus.api.Event;

/**
 * Carries no damage amount, unlike Forge's hurt event.
 */
public class LivingHurtEvent extends Event {
    private final Object entity;
    private final DamageSource source;

    public LivingHurtEvent(Object entity, DamageSource source) {
        this.entity = entity;
        this.source = source;
    }

    public Object getEntity() {
        return entity;
    }

    public DamageSource getSource() {
        return source;
    }
}
