// Stand-in for Minecraft's SimpleParticleType (particles show nothing without a screen).
package net.minecraft.core.particles;

public class SimpleParticleType {
}
