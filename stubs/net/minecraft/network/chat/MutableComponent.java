// Stand-in for Minecraft's MutableComponent: text or translation key, with a colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final String text;
    public final boolean translatable;
    public ChatFormatting style;

    MutableComponent(String text, boolean translatable) { this.text = text; this.translatable = translatable; }

    public MutableComponent m_130940_(ChatFormatting style) { this.style = style; return this; }
    @Override public String getString() { return text; }
    @Override public String toString() { return text; }
}
