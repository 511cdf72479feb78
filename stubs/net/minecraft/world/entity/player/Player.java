// Stand-in for Minecraft's Player: an inventory, item use, the per-tick inventory tick and dropping items.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();

    protected Player(Level level) { super(EntityType.PLAYER, level); }

    public Inventory m_150109_() { return inventory; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.m_8020_(inventory.selected) : inventory.offhand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else inventory.offhand = stack;
    }

    /** Uses the item in hand and keeps the stack the item hands back. */
    public InteractionResultHolder<ItemStack> useItem(InteractionHand hand) {
        InteractionResultHolder<ItemStack> result = m_21120_(hand).getItem().m_7203_(m_9236_(), this, hand);
        setItemInHand(hand, result.getObject());
        return result;
    }

    @Override
    public void tick() {
        super.tick();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (!stack.m_41619_()) stack.getItem().m_6883_(stack, m_9236_(), this, slot, slot == inventory.selected);
        }
    }

    /**
     * includeThrower is ignored and the drop gets no motion or pickup delay here; Minecraft sets
     * both and returns null for an empty stack.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    public void m_5661_(Component message, boolean actionBar) {
    }
}
