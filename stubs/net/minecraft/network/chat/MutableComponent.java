// Stand-in for Minecraft's MutableComponent: text or translation key (colours show nothing without a screen).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text, boolean translatable) { this.text = text; }

    public MutableComponent m_130940_(ChatFormatting style) { return this; }
    @Override public String getString() { return text; }
    @Override public String toString() { return text; }
}
