// The example, standing in for Minecraft's dedicated server launcher: loads the mods on the classpath, starts a
// server with the overworld and ProjectX's two dimensions, joins the op player Dev, then runs each line of standard
// input as Dev's command and ticks one second; what players are sent is printed.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;

public final class Main {
    public static void main(String[] args) throws IOException {
        ModLoader.load(false);
        MinecraftServer server = new MinecraftServer(20240611L);
        server.addLevel(new ResourceLocation("overworld"), 64, 63, "plains");
        server.addLevel(new ResourceLocation("lonkraft_projectx", "new_earth_v4"), 64, 63, "plains");
        server.addLevel(new ResourceLocation("lonkraft_projectx", "expedition/v3/no_mans_land"), 64, 63, "plains");
        server.start();
        ServerPlayer dev = server.join("Dev", 4);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            server.runCommand(dev, line.startsWith("/") ? line.substring(1) : line);
            for (int tick = 0; tick < 20; tick++) server.tick();
        }
    }
}
