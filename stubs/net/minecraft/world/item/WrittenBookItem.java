// Stand-in for Minecraft's WrittenBookItem: a book whose title, author and pages live in its stack's tag.
package net.minecraft.world.item;

public class WrittenBookItem extends Item {
    public WrittenBookItem(Item.Properties properties) { super(properties); }
}
