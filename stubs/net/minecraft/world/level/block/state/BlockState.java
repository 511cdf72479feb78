// Stand-in for Minecraft's BlockState: a block with values for its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException(property.name() + " is not a property of this block");
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        // Values outside the property's allowed list pass here; Minecraft throws for them.
        changed.put(property, value);
        return new BlockState(block, changed);
    }
}
