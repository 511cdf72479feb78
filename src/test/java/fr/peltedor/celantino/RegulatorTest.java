/*
 * Checks what happens when the regulator item is used. giveRegulator puts one in selected slot 5
 * with a damage value of 5 minus the charges left, and enterExpedition sends a player to the
 * newEarth level. Each refusal, whether for no expedition, another player's expedition only, a
 * cooldown or too little charge, must leave the damage and the player's level unchanged. A use
 * with enough charge empties the slot, leaves a broken capsule, and returns every participant with
 * a long cooldown.
 */
package fr.peltedor.celantino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.peltedor.celantino.content.CelantinoContent;
import fr.peltedor.celantino.content.XRegulatorItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class RegulatorTest extends ServerTestBase {
    private ItemStack giveRegulator(ServerPlayer player, int chargesLeft) {
        ItemStack regulator = new ItemStack(CelantinoContent.X_REGULATOR);
        // The charges count down from 5 in the damage value: 1 charge left means damage 4, and 2
        // left means damage 3.
        regulator.m_41721_(5 - chargesLeft);
        player.m_150109_().selected = 5;
        player.m_150109_().setItem(5, regulator);
        return regulator;
    }

    private void enterExpedition(ServerPlayer player) { player.m_8999_(newEarth, 0.5, 64, 0.5, 0, 0); }

    @Test
    void refusalsConsumeNothing() {
        ItemStack regulator = giveRegulator(dev, 1);
        dev.useItem(InteractionHand.MAIN_HAND);
        assertEquals("Le régulateur ne détecte aucune boucle dimensionnelle active.", lastMessage(dev));

        ServerPlayer explorer = server.join("Explorer", 0);
        enterExpedition(explorer);
        dev.messages.clear();
        // Another player being in the expedition is not enough; dev must be in it too.
        dev.useItem(InteractionHand.MAIN_HAND);
        assertEquals("Le régulateur ne détecte aucune boucle dimensionnelle active.", lastMessage(dev));

        enterExpedition(dev);
        // A cooldown 61 seconds ahead is reported as 2 minutes, so the remaining time is rounded
        // up to the next minute.
        dev.getPersistentData().m_128356_(XRegulatorItem.COOLDOWN_KEY, System.currentTimeMillis() + 61_000L);
        dev.useItem(InteractionHand.MAIN_HAND);
        assertEquals("Régulateur en refroidissement : 2 min restantes.", lastMessage(dev));

        // Once the command has cleared the cooldown, a single charge is too weak. The same message
        // reaches the explorer, the damage stays at 4, and dev stays in newEarth.
        server.runCommand(dev, "Lonkraft Delete Cooldown");
        dev.useItem(InteractionHand.MAIN_HAND);
        assertEquals("Régulateur de composé X pas assez puissant ou trop faible en charge", lastMessage(dev));
        assertEquals(lastMessage(dev), lastMessage(explorer));
        assertEquals(4, regulator.m_41773_());
        assertSame(newEarth, dev.m_9236_());
    }

    @Test
    void successfulUseChargesEveryParticipantAndEndsTheExpedition() {
        ServerPlayer partner = server.join("Partner", 0);
        ItemStack regulator = giveRegulator(dev, 2);
        enterExpedition(dev);
        enterExpedition(partner);
        dev.useItem(InteractionHand.MAIN_HAND);
        // Two charges are enough: the regulator stack empties and slot 0 receives the broken
        // capsule.
        assertTrue(regulator.m_41619_());
        assertTrue(dev.m_150109_().m_8020_(0).m_150930_(CelantinoContent.BROKEN_RUSSIAN_CAPSULE));
        for (ServerPlayer player : new ServerPlayer[] {dev, partner}) {
            assertSame(overworld, player.m_9236_());
            // The cooldown is kept in wall-clock milliseconds, so each player's value must be more
            // than 7,000,000 ms past the current time.
            assertTrue(player.getPersistentData().m_128454_(XRegulatorItem.COOLDOWN_KEY) > System.currentTimeMillis() + 7_000_000L);
        }
    }
}
