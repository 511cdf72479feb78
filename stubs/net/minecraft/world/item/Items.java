// Stand-in for Minecraft's Items: the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    /**
     * Only these two vanilla items exist in this stub.
     */
    public static final Item f_42452_ = ForgeRegistries.ITEMS.register(new ResourceLocation("snowball"), new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42615_ = ForgeRegistries.ITEMS.register(new ResourceLocation("written_book"), new WrittenBookItem(new Item.Properties().m_41487_(16)));

    public static void bootstrap() {
    }
}
