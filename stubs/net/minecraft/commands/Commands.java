// Stand-in for Minecraft's Commands: builds literal nodes for command sources.
package net.minecraft.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public final class Commands {
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String literal) { return LiteralArgumentBuilder.literal(literal); }
}
