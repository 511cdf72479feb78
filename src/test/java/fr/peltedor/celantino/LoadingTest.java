/*
 * Checks what loading the mod registers, and that the cooldown command needs an operator. The
 * first test reads the item and entity-type registries, the default attributes, the creative tabs
 * and the renderer map. The second runs the command as dev at permission level 4 and as a level 1
 * guest, then compares the return values and the stored cooldowns.
 */
package fr.peltedor.celantino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.peltedor.celantino.client.GeneralCelantinoRenderer;
import fr.peltedor.celantino.content.XRegulatorItem;
import fr.peltedor.celantino.registry.ModEntities;

import java.util.List;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadingTest extends ServerTestBase {
    private static List<String> contents(String tab) {
        CreativeModeTab creativeTab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation(tab));
        // Turns each stack in the tab into its item's registry id, keeping the tab's order.
        return creativeTab.contents.stream().map(stack -> ForgeRegistries.ITEMS.getKey(stack.getItem()).toString()).toList();
    }

    @Test
    void loadingRegistersItemsEntitiesAttributesTabsAndRenderers() {
        List<String> items = ForgeRegistries.ITEMS.getValues().stream().map(item -> ForgeRegistries.ITEMS.getKey(item).toString()).filter(id -> id.startsWith("celantino:")).toList();
        List<String> expected = List.of("celantino:celantino_book_01", "celantino:celantino_book_02", "celantino:celantino_book_03", "celantino:celantino_book_04",
                "celantino:celantino_book_05", "celantino:celantino_book_06", "celantino:broken_russian_x_capsule", "celantino:x_regulation_technology");
        // There are nine items in the namespace: the eight listed here plus the spawn egg, which
        // is checked on its own.
        assertEquals(9, items.size());
        assertTrue(items.containsAll(expected) && items.contains("celantino:general_celantino_spawn_egg"));
        assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("celantino", "general_celantino")));
        assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("celantino", "celantino_snowball")));
        // The boss's default value for Attributes.f_22276_ is 500, the health ArenaTest reads
        // after spawning.
        assertEquals(500.0, DefaultAttributes.SUPPLIERS.get(ModEntities.GENERAL_CELANTINO.get()).getValue(Attributes.f_22276_));
        // The main tab holds the eight listed items plus the spawn egg, with the egg first.
        assertEquals(expected.size() + 1, contents("celantino:main").size());
        assertEquals("celantino:general_celantino_spawn_egg", contents("celantino:main").get(0));
        assertTrue(contents("celantino:main").containsAll(expected));
        // The tools tab holds exactly the capsule and the regulator technology, in that order.
        assertEquals(List.of("celantino:broken_russian_x_capsule", "celantino:x_regulation_technology"), contents("tools_and_utilities"));
        assertInstanceOf(GeneralCelantinoRenderer.class, ModLoader.RENDERERS.get(ModEntities.GENERAL_CELANTINO.get()));
        assertInstanceOf(ThrownItemRenderer.class, ModLoader.RENDERERS.get(ModEntities.CELANTINO_SNOWBALL.get()));
    }

    @Test
    void deleteCooldownCommandNeedsAnOperator() {
        // For the operator, the command returns 1 and removes the key even when it holds
        // Long.MAX_VALUE.
        dev.getPersistentData().m_128356_(XRegulatorItem.COOLDOWN_KEY, Long.MAX_VALUE);
        assertEquals(1, server.runCommand(dev, "Lonkraft Delete Cooldown"));
        assertFalse(dev.getPersistentData().m_128441_(XRegulatorItem.COOLDOWN_KEY));
        assertEquals("Cooldown du régulateur supprimé.", lastMessage(dev));

        ServerPlayer guest = server.join("Guest", 1);
        guest.getPersistentData().m_128356_(XRegulatorItem.COOLDOWN_KEY, 5L);
        // The level 1 guest gets -1, and the stored value 5 stays.
        assertEquals(-1, server.runCommand(guest, "Lonkraft Delete Cooldown"));
        assertEquals(5L, guest.getPersistentData().m_128454_(XRegulatorItem.COOLDOWN_KEY));
    }
}
