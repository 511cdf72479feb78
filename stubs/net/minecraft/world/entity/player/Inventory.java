// Stand-in for Minecraft's player Inventory: 36 slots (the selected one is the main hand) and the off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    public ItemStack offhand = ItemStack.EMPTY;
    public int selected;

    public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }

    public int m_6643_() { return items.length; }
    public ItemStack m_8020_(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    /** Merges the stack into matching stacks, then into empty slots; true when all of it fit. */
    public boolean m_36054_(ItemStack stack) {
        for (ItemStack slot : items) {
            if (stack.m_41619_()) break;
            if (slot.m_41619_() || slot.getItem() != stack.getItem() || slot.m_41773_() != stack.m_41773_() || !Objects.equals(slot.m_41783_(), stack.m_41783_())) continue;
            int moved = Math.min(stack.getCount(), slot.getItem().maxStackSize - slot.getCount());
            slot.setCount(slot.getCount() + moved);
            stack.m_41774_(moved);
        }
        for (int i = 0; i < items.length && !stack.m_41619_(); i++) {
            if (!items[i].m_41619_()) continue;
            items[i] = stack.copy();
            stack.setCount(0);
        }
        return stack.m_41619_();
    }
}
