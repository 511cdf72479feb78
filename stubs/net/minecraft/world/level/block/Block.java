// Stand-in for Minecraft's Block: whether it is solid, whether it holds a block entity, and its state properties.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    public final boolean solid;
    public final boolean hasBlockEntity;
    private final StateDefinition<Block, BlockState> definition;
    private final BlockState defaultState;

    public Block(boolean solid, boolean hasBlockEntity, Property<?>... properties) {
        this.solid = solid;
        this.hasBlockEntity = hasBlockEntity;
        // Holds only the property list; Minecraft's definition also builds every possible state.
        this.definition = new StateDefinition<>(List.of(properties));
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) values.put(property, property.values().get(0));
        this.defaultState = new BlockState(this, values);
    }

    public BlockState m_49966_() { return defaultState; }
    public StateDefinition<Block, BlockState> m_49965_() { return definition; }
}
