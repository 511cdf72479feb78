// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource extends Random {
    public int m_188503_(int bound) { return nextInt(bound); }
    public long m_188505_() { return nextLong(); }
}
