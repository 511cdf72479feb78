/*
 * Lets a participant of an active ProjectXManager expedition pull every participant back out, paid
 * for with charges from X_REGULATOR stacks. The server checks the expedition and the user's
 * cooldown, then pools the charge left on every regulator in the participants' inventories. It
 * takes one charge per participant, from that participant's own regulator first and then from any
 * stack. On success it writes a two-hour cooldown for everyone before forcing the return.
 */
package fr.peltedor.celantino.content;

import fr.peltedor.projectx.ProjectXManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class XRegulatorItem extends Item
{
    /**
     * Key in each player's persistent data that holds the epoch-millisecond time until which that
     * player's regulator stays locked.
     */
    public static final String COOLDOWN_KEY = "CelantinoRegulatorCooldownUntil";
    /**
     * Two hours: 2 × 60 × 60 × 1000 = 7,200,000 ms.
     */
    private static final long COOLDOWN_MILLIS = 2L * 60L * 60L * 1000L;

    public XRegulatorItem(Properties properties)
    {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
    {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResultHolder.m_19092_(stack, level.f_46443_);

        MinecraftServer server = serverPlayer.f_8924_;
        if (!ProjectXManager.isExpeditionActive() || !ProjectXManager.isParticipant(serverPlayer))
        {
            serverPlayer.m_5661_(Component.m_237113_("Le régulateur ne détecte aucune boucle dimensionnelle active.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        long now = System.currentTimeMillis();
        long cooldownUntil = serverPlayer.getPersistentData().m_128454_(COOLDOWN_KEY);
        if (cooldownUntil > now)
        {
            // Round the remaining time up to whole minutes, at least one
            long remainingMinutes = Math.max(1L, (cooldownUntil - now + 59_999L) / 60_000L);
            // With 61,000 ms left the count is (61,000 + 59,999) / 60,000 = 2, so the message
            // shows 2 min rather than 1.
            serverPlayer.m_5661_(Component.m_237113_("Régulateur en refroidissement : " + remainingMinutes + " min restantes.").m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // Only players in server.m_6846_().m_11314_() are considered, so a participant outside
        // that list neither pays a charge nor counts toward the total.
        List<ServerPlayer> participants = server.m_6846_().m_11314_().stream().filter(ProjectXManager::isParticipant).toList();
        List<StackOwner> regulators = new ArrayList<>();
        int charges = 0;
        for (ServerPlayer p : participants)
        {
            for (int slot = 0; slot < p.m_150109_().m_6643_(); slot++)
            {
                ItemStack candidate = p.m_150109_().m_8020_(slot);
                if (candidate.m_150930_(CelantinoContent.X_REGULATOR))
                {
                    regulators.add(new StackOwner(p, candidate));
                    // Each matching stack contributes m_41776_() minus m_41773_() charges, which
                    // is the same gap that hasCharge and consumeCharge work with.
                    charges += candidate.m_41776_() - candidate.m_41773_();
                }
            }
        }
        // One charge is needed per participant
        int necessary = participants.size();
        if (charges < necessary)
        {
            server.m_6846_().m_240416_(Component.m_237113_("Régulateur de composé X pas assez puissant ou trop faible en charge").m_130940_(ChatFormatting.RED), false);
            return InteractionResultHolder.m_19100_(stack);
        }
        // Example: participants A, B and C hold regulators with 2, 1 and 0 charges left. The first
        // pass takes one from A and one from B, leaving 1, and the second pass takes A's last
        // charge.
        int remaining = necessary;
        // Each participant first pays with their own regulator, the rest is taken from any regulator
        for (ServerPlayer p : participants)
        {
            // Picks the participant's first regulator that still has charge; a participant without
            // one is skipped, and their share falls to the second pass.
            StackOwner personal = regulators.stream().filter(regulator -> regulator.owner.equals(p) && hasCharge(regulator.stack)).findFirst().orElse(null);
            if (personal == null) continue;
            consumeCharge(personal);
            remaining--;
        }
        for (StackOwner regulator : regulators)
        {
            // Drains each regulator fully, in scan order, before moving on; the earlier total
            // check guarantees that remaining reaches zero here.
            while (remaining > 0 && hasCharge(regulator.stack))
            {
                consumeCharge(regulator);
                remaining--;
            }
            if (remaining == 0) break;
        }
        long until = now + COOLDOWN_MILLIS;
        // The cooldown is written for every participant, not only the user, so nobody in the group
        // can trigger the return again for two hours.
        participants.forEach(p -> p.getPersistentData().m_128356_(COOLDOWN_KEY, until));
        ProjectXManager.forceReturnFromExpedition(server);
        return InteractionResultHolder.m_19090_(stack);
    }

    private static boolean hasCharge(ItemStack stack)
    {
        return !stack.m_41619_() && stack.m_41773_() < stack.m_41776_();
    }

    private static void consumeCharge(StackOwner owner)
    {
        // Adds one to m_41773_; once it reaches m_41776_, the stack is shrunk by one and the
        // holder recorded in StackOwner receives a BROKEN_RUSSIAN_CAPSULE.
        owner.stack.m_41721_(owner.stack.m_41773_() + 1);
        if (owner.stack.m_41773_() >= owner.stack.m_41776_())
        {
            owner.stack.m_41774_(1);
            owner.owner.m_150109_().m_36054_(new ItemStack(CelantinoContent.BROKEN_RUSSIAN_CAPSULE));
        }
    }

    private record StackOwner(ServerPlayer owner, ItemStack stack)
    {
    }
}
