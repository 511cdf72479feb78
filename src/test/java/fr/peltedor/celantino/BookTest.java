/*
 * Checks the book items. Each default stack carries a tag with a book id, a title, an author and
 * JSON pages. Using a book gives the player one written-book copy and leaves the original in its
 * slot; if the inventory is full, the copy is dropped instead. A plain stack gets its pages filled
 * in on the next tick.
 */
package fr.peltedor.celantino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.peltedor.celantino.content.CelantinoContent;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class BookTest extends ServerTestBase {
    private List<ItemStack> writtenBooks() {
        Inventory inventory = dev.m_150109_();
        // Only slots 0 to 35 are scanned, and only stacks of Items.f_42615_, the item the copy is
        // checked against, are kept.
        return java.util.stream.IntStream.range(0, 36).mapToObj(inventory::m_8020_).filter(stack -> stack.m_150930_(Items.f_42615_)).toList();
    }

    @Test
    void defaultInstanceCarriesTheBookFile() {
        CompoundTag tag = CelantinoContent.BOOKS.get(2).m_7968_().m_41783_();
        // Index 2 is the third book, so its id ends in 03: the ids count from one while the list
        // counts from zero.
        assertEquals("celantino_03", tag.m_128469_("lonkraft").m_128461_("book_id"));
        assertTrue(tag.m_128461_("title").contains("III") && !tag.m_128461_("author").isEmpty());
        // The pages are read as a list of tag type 8 (string), and the first one must be a JSON
        // text component.
        assertTrue(tag.m_128437_("pages", 8).get(0).m_7916_().startsWith("{\"text\""));
    }

    @Test
    void useGivesOneReadableCopyPerStack() {
        Item book = CelantinoContent.BOOKS.get(0);
        dev.m_150109_().setItem(0, book.m_7968_());
        // Two uses of the same stack still give only one copy, so a copy is handed out once per
        // stack, not once per use.
        dev.useItem(InteractionHand.MAIN_HAND);
        dev.useItem(InteractionHand.MAIN_HAND);
        assertEquals(1, writtenBooks().size());
        CompoundTag copy = writtenBooks().get(0).m_41783_(), original = book.m_7968_().m_41783_();
        // Title, author and pages must match the default stack's tag, key by key.
        for (String key : List.of("title", "author", "pages")) assertEquals(original.get(key), copy.get(key));
        assertTrue(dev.m_150109_().m_8020_(0).m_150930_(book));

        // Slots 1 to 35 are filled with 16 of another item, so the copy has no room and must be
        // the only item entity found around dev.
        for (int slot = 1; slot < 36; slot++) dev.m_150109_().setItem(slot, new ItemStack(Items.f_42452_, 16));
        dev.m_150109_().setItem(0, book.m_7968_());
        dev.useItem(InteractionHand.MAIN_HAND);
        List<ItemEntity> dropped = overworld.m_45976_(ItemEntity.class, dev.getBoundingBox().m_82400_(2));
        assertEquals(1, dropped.size());
        assertTrue(dropped.get(0).getItem().m_150930_(Items.f_42615_));
    }

    @Test
    void inventoryTickRefillsMissingPages() {
        // The stack is built directly instead of through m_7968_, so the single tick has to supply
        // the two pages and the id of the sixth book (index 5, id celantino_06).
        dev.m_150109_().setItem(3, new ItemStack(CelantinoContent.BOOKS.get(5)));
        tick(1);
        CompoundTag tag = dev.m_150109_().m_8020_(3).m_41783_();
        assertEquals(2, tag.m_128437_("pages", 8).size());
        assertEquals("celantino_06", tag.m_128469_("lonkraft").m_128461_("book_id"));
    }
}
