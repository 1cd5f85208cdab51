// Stand-in for Minecraft's ItemStack: an item, a count, a tag and the item's capabilities (not the real class).
package net.minecraft.world.item;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;

public final class ItemStack implements ICapabilityProvider {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;
    private ICapabilityProvider capabilities;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item, count, null);
    }

    private ItemStack(ItemLike item, int count, @Nullable CompoundTag tag) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        this.tag = tag;
    }

    /** getItem: AIR for an empty stack */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** getDescriptionId: the item's translation key for this stack */
    public String m_41778_() {
        return m_41720_().m_5671_(this);
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int value) {
        count = value;
    }

    /** shrink */
    public void m_41774_(int amount) {
        count -= amount;
    }

    /** copy: the same item, count and a copy of the tag */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        return new ItemStack(item, count, tag == null ? null : tag.m_6426_());
    }

    /** copyWithCount */
    public ItemStack m_255036_(int count) {
        ItemStack copy = m_41777_();
        if (!copy.m_41619_()) copy.m_41764_(count);
        return copy;
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().getMaxStackSize();
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack first, ItemStack second) {
        if (first.m_41720_() != second.m_41720_()) return false;
        // An empty tag counts as no tag here; Minecraft compares the stored tags.
        CompoundTag a = first.m_41782_() ? first.tag : null;
        CompoundTag b = second.m_41782_() ? second.tag : null;
        return a == null ? b == null : a.equals(b);
    }

    /** Mojang's name for m_41619_, as one of the mod's files calls it. */
    public boolean isEmpty() {
        return m_41619_();
    }

    /** Mojang's name for m_41613_. */
    public int getCount() {
        return m_41613_();
    }

    /** Mojang's name for m_41774_. */
    public void shrink(int amount) {
        m_41774_(amount);
    }

    /** Mojang's name for m_255036_. */
    public ItemStack copyWithCount(int count) {
        return m_255036_(count);
    }

    /** is(item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** is(tag) */
    public boolean m_204117_(TagKey<Item> itemTag) {
        return RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.ITEMS).store().isIn(itemTag, m_41720_());
    }

    /** hasTag */
    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128431_().isEmpty();
    }

    /** getTag */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** isEnchanted: the tag lists enchantments */
    public boolean m_41793_() {
        return !m_41619_() && tag != null && !tag.m_128437_("Enchantments", Tag.TAG_COMPOUND).isEmpty();
    }

    /** enchant: adds the enchantment at the level to the tag's Enchantments list */
    public void m_41663_(Enchantment enchantment, int level) {
        if (!m_41784_().m_128425_("Enchantments", Tag.TAG_LIST)) tag.m_128365_("Enchantments", new ListTag());
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment)));
        // Stored as an int here; Minecraft stores the level as a short.
        entry.m_128405_("lvl", level);
        tag.m_128437_("Enchantments", Tag.TAG_COMPOUND).add(entry);
    }

    /** getOrCreateTagElement: the compound under the key in the stack's tag, stored when new */
    public CompoundTag m_41698_(String key) {
        if (m_41784_().m_128425_(key, CompoundTag.TAG_COMPOUND)) return tag.m_128469_(key);
        CompoundTag element = new CompoundTag();
        tag.m_128365_(key, element);
        return element;
    }

    /** getTagElement: the compound under the key, or null */
    @Nullable
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, CompoundTag.TAG_COMPOUND) ? tag.m_128469_(key) : null;
    }

    /** getMaxDamage */
    public int m_41776_() {
        return m_41720_().getMaxDamage(this);
    }

    /** isDamageableItem */
    public boolean m_41763_() {
        return !m_41619_() && m_41776_() > 0 && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    /** isDamaged */
    public boolean m_41768_() {
        return m_41763_() && m_41773_() > 0;
    }

    /** getDamageValue */
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /** save: the item's id, the count and the tag */
    public CompoundTag m_41739_(CompoundTag into) {
        into.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        into.m_128344_("Count", (byte) count);
        if (tag != null) into.m_128365_("tag", tag.m_6426_());
        return into;
    }

    /** of: the stack a saved tag describes; EMPTY for an unknown item */
    public static ItemStack m_41712_(CompoundTag saved) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(saved.m_128461_("id")));
        if (item == null) return f_41583_;
        return new ItemStack(item, saved.m_128445_("Count"), saved.m_128425_("tag", 10) ? saved.m_128469_("tag").m_6426_() : null);
    }

    /** Forge: the level of the enchantment in the stack's Enchantments list, 0 when absent */
    public int getEnchantmentLevel(Enchantment enchantment) {
        if (tag == null) return 0;
        String id = String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment));
        ListTag enchantments = tag.m_128437_("Enchantments", 10);
        for (int i = 0; i < enchantments.size(); i++) {
            CompoundTag entry = enchantments.m_128728_(i);
            // No clamp to 0–255 here, unlike Minecraft.
            if (id.equals(entry.m_128461_("id"))) return entry.m_128451_("lvl");
        }
        return 0;
    }

    /**
     * hurtAndBreak: wears the stack by the amount the item lets through; once worn out the callback runs and the
     * stack is used up. Nothing wears on a client, for an undamageable stack or in a creative player's hands.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Checks isCreative; Minecraft checks the instabuild ability instead.
        if (entity.m_9236_().m_5776_() || !m_41763_() || (entity instanceof Player player && player.m_7500_())) return;
        amount = m_41720_().damageItem(this, amount, entity, onBroken);
        if (amount <= 0) return;
        // No Unbreaking roll here; Minecraft may spare each point of wear.
        m_41721_(m_41773_() + amount);
        if (m_41773_() < m_41776_()) return;
        onBroken.accept(entity);
        // Minecraft also awards a player the item-broken stat here.
        m_41774_(1);
        m_41721_(0);
    }

    /** Forge: the item's capabilities for this stack, made on first use. */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        if (m_41619_()) return LazyOptional.empty();
        if (capabilities == null) {
            // Made on first call here; Forge makes a stack's capabilities as the stack is built.
            ICapabilityProvider made = item.initCapabilities(this, null);
            capabilities = made != null ? made : new ICapabilityProvider() {
                @Override
                public <C> LazyOptional<C> getCapability(Capability<C> cap, @Nullable Direction direction) {
                    return LazyOptional.empty();
                }
            };
        }
        return capabilities.getCapability(capability, side);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + ForgeRegistries.ITEMS.getKey(m_41720_());
    }
}
