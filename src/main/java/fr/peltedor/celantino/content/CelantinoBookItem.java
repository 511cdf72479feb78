/*
 * Defines a written-book item whose title, author and pages are read from a bundled JSON file
 * under /assets/celantino/books/ and written onto the stack's tag. That happens when a fresh stack
 * is built, when the item is used, and when the stored pages are missing. Using it also gives the
 * player, once per stack, a separate ordinary book stack with the same text but no lonkraft data.
 * The per-stack claim flag lives in the lonkraft compound, which applyBookData keeps rather than
 * replaces, so the flag survives each reload of the JSON.
 */
package fr.peltedor.celantino.content;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.WrittenBookItem;
import net.minecraft.world.level.Level;

public final class CelantinoBookItem extends WrittenBookItem {
    private static final Gson GSON = new Gson();
    private static final String COPY_CLAIMED = "readable_copy_claimed";
    private final String dataName;

    public CelantinoBookItem(String dataName, Item.Properties properties) {
        super(properties);
        // For example "celantino_book_03" becomes "celantino_03", so the resource read is
        // /assets/celantino/books/celantino_03.json.
        this.dataName = dataName.replace("celantino_book_", "celantino_");
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = new ItemStack(this);
        applyBookData(stack);
        return stack;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // Data is refreshed before lonkraft is read, and applyBookData carries the existing
        // lonkraft compound over, so a claim flag set on an earlier use is still seen here.
        applyBookData(held);
        CompoundTag lonkraft = held.m_41698_("lonkraft");
        // Each stack hands out a single plain written-book copy.
        if (!level.f_46443_ && !lonkraft.m_128471_(COPY_CLAIMED)) {
            ItemStack copy = createReadableCopy();
            lonkraft.m_128379_(COPY_CLAIMED, true);
            // When m_36054_ returns false for the copy, the copy is passed to m_36176_ instead.
            if (!player.m_150109_().m_36054_(copy)) player.m_36176_(copy, false);
        }
        return InteractionResultHolder.m_19092_(held, level.f_46443_);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        CompoundTag tag = stack.m_41783_();
        // Reloads only when there is no tag, no "pages" entry of NBT list type 9, or a pages list
        // with no string (type 8) elements, so a populated book is not reread from the jar on
        // every call.
        if (tag == null || !tag.m_128425_("pages", 9) || tag.m_128437_("pages", 8).isEmpty()) applyBookData(stack);
    }

    public void applyBookData(ItemStack stack) {
        String resource = "/assets/celantino/books/" + dataName + ".json";
        InputStream stream = CelantinoBookItem.class.getResourceAsStream(resource);
        // A missing resource is thrown here, outside the try block, so it keeps its own message;
        // any parse or tag failure inside, such as JSON without pages leaving the list null, is
        // rethrown wrapped in an IllegalStateException.
        if (stream == null) throw new IllegalStateException("Ressource de livre absente : " + resource);
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            BookJson book = GSON.fromJson(reader, BookJson.class);
            CompoundTag tag = stack.m_41784_();
            tag.m_128359_("title", book.title);
            tag.m_128359_("author", book.author);
            // Each call overwrites title, author, generation and pages, so a changed JSON replaces
            // whatever text the stack held.
            tag.m_128405_("generation", 0);
            tag.m_128379_("resolved", true);
            ListTag pages = new ListTag();
            book.pages.forEach(page -> pages.add(StringTag.m_129297_(page)));
            tag.m_128365_("pages", pages);
            CompoundTag lonkraft = tag.m_128425_("lonkraft", 10) ? tag.m_128469_("lonkraft") : new CompoundTag();
            lonkraft.m_128359_("book_id", book.id);
            tag.m_128365_("lonkraft", lonkraft);
        } catch (Exception error) {
            throw new IllegalStateException("Impossible de charger le livre " + dataName, error);
        }
    }

    private ItemStack createReadableCopy() {
        String resource = "/assets/celantino/books/" + dataName + ".json";
        InputStream stream = CelantinoBookItem.class.getResourceAsStream(resource);
        if (stream == null) throw new IllegalStateException("Ressource de livre absente : " + resource);
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            BookJson book = GSON.fromJson(reader, BookJson.class);
            // The copy gets only the book fields and no lonkraft compound, so it carries neither a
            // book_id nor the claim flag.
            ItemStack stack = new ItemStack(Items.f_42615_);
            CompoundTag tag = stack.m_41784_();
            tag.m_128359_("title", book.title);
            tag.m_128359_("author", book.author);
            tag.m_128405_("generation", 0);
            tag.m_128379_("resolved", true);
            ListTag pages = new ListTag();
            book.pages.forEach(page -> pages.add(StringTag.m_129297_(page)));
            tag.m_128365_("pages", pages);
            return stack;
        } catch (Exception error) {
            throw new IllegalStateException("Impossible de créer la copie lisible de " + dataName, error);
        }
    }

    /**
     * Gson fills this by matching JSON keys to component names; id is stored only as
     * lonkraft.book_id on the original stack.
     */
    private record BookJson(String id, String title, String author, List<String> pages) {}
}
