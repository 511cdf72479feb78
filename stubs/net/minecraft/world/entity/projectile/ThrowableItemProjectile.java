// Stand-in for Minecraft's ThrowableItemProjectile: a thrown item, launched from its owner's eyes, falling with gravity.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends Projectile implements ItemSupplier {
    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner, Level level) {
        this(type, level);
        setOwner(owner);
        m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
    }

    protected abstract Item m_7881_();

    /**
     * Always a fresh stack of the default item; Minecraft shows any stack set on the entity.
     */
    @Override public ItemStack getItem() { return new ItemStack(m_7881_()); }
    @Override protected double gravity() { return 0.03; }
}
