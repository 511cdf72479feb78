// Stand-in for Minecraft's DamageType: only its key and tags (through its Holder) matter here.
package net.minecraft.world.damagesource;

public final class DamageType {
}
