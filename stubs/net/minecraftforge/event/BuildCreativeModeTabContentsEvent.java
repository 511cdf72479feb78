// Stand-in for Forge's BuildCreativeModeTabContentsEvent: mods add items to a creative tab.
package net.minecraftforge.event;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public final class BuildCreativeModeTabContentsEvent extends Event implements CreativeModeTab.Output {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> contents;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, List<ItemStack> contents) { this.tabKey = tabKey; this.contents = contents; }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }
    @Override public void m_246326_(ItemLike item) { contents.add(new net.minecraft.world.item.ItemStack(item.asItem())); }
}
