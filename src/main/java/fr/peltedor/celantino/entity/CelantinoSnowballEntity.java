/*
 * A thrown projectile shown as Items.f_42452_. On the server it deals 1.0 damage and knockback to
 * any entity it hits other than m_19749_(), then calls m_146870_. A block hit also calls
 * m_146870_.
 */
package fr.peltedor.celantino.entity;

import fr.peltedor.celantino.registry.ModEntities;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.network.NetworkHooks;

public final class CelantinoSnowballEntity extends ThrowableItemProjectile {
   public CelantinoSnowballEntity(EntityType<? extends CelantinoSnowballEntity> entityType, Level level) {
      super(entityType, level);
   }

   public CelantinoSnowballEntity(Level level, LivingEntity owner) {
      super(ModEntities.CELANTINO_SNOWBALL.get(), owner, level);
   }

   protected Item m_7881_() {
      return Items.f_42452_;
   }

   protected void m_5790_(EntityHitResult hit) {
      super.m_5790_(hit);
      if (!this.m_9236_().f_46443_ && hit.m_82443_() != this.m_19749_()) {
         hit.m_82443_().m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), 1.0F);
         // Knockback has strength 4.0, and its direction comes from the m_20185_ and m_20189_
         // offsets between the projectile and the target.
         if (hit.m_82443_() instanceof LivingEntity living) living.m_147240_(4.0D, this.m_20185_() - living.m_20185_(), this.m_20189_() - living.m_20189_());
         this.m_146870_();
      }
   }

   protected void m_8060_(BlockHitResult hit) {
      super.m_8060_(hit);
      if (!this.m_9236_().f_46443_) this.m_146870_();
   }

   public Packet<ClientGamePacketListener> m_5654_() {
      // Forge's spawning packet carries the entity to clients, which a custom entity type needs in
      // order to appear there.
      return NetworkHooks.getEntitySpawningPacket(this);
   }
}
