// Stand-in for Brigadier's CommandDispatcher: literal command trees, run word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public final class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    /** Runs the command line for the source; -1 when no runnable command matches or the source lacks permission. */
    public int execute(String line, S source) {
        LiteralArgumentBuilder<S> node = root;
        for (String word : line.trim().split(" +")) {
            node = node.children.get(word);
            if (node == null || !node.requirement.test(source)) return -1;
        }
        return node.command == null ? -1 : node.command.run(new CommandContext<>(source));
    }
}
