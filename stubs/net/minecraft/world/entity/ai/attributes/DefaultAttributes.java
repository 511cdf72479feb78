// Stand-in for Minecraft's DefaultAttributes: each living entity type's attributes (vanilla ones, then the mods').
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public final class DefaultAttributes {
    /**
     * Only the player and wolf are listed here; Minecraft covers every vanilla living type.
     */
    public static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>(Map.of(
            EntityType.PLAYER, AttributeSupplier.builder().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22265_(),
            EntityType.WOLF, AttributeSupplier.builder().m_22268_(Attributes.f_22276_, 8.0).m_22268_(Attributes.f_22281_, 4.0).m_22268_(Attributes.f_22279_, 0.3).m_22265_()));
}
