// Stand-in for Minecraft's Blocks: the blocks the mod and its schematics name.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    /**
     * Only these six blocks exist in this stub; Minecraft's chest also has type and waterlogged
     * properties.
     */
    public static final Block f_50016_ = register("air", new Block(false, false));
    public static final Block STONE = register("stone", new Block(true, false));
    public static final Block f_50080_ = register("obsidian", new Block(true, false));
    public static final Block f_50695_ = register("crimson_stem", new Block(true, false));
    public static final Block TNT = register("tnt", new Block(true, false));
    public static final Block CHEST = register("chest", new Block(true, true, new Property<>("facing", List.of("north", "south", "west", "east"))));

    private static Block register(String name, Block block) { return ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block); }

    public static void bootstrap() {
    }
}
