// Stand-in for Minecraft's DefaultAttributes: each living entity type's attribute supplier (not the real class).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new LinkedHashMap<>();

    static {
        // Only player and husk are here; the real map holds every vanilla living type.
        SUPPLIERS.put(EntityType.f_20532_, Player.createAttributes().m_22265_());
        SUPPLIERS.put(EntityType.f_20458_, Husk.createAttributes().m_22265_());
    }

    /** The type's supplier; a type nobody gave attributes has none, so making one of its entities fails. */
    public static synchronized AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No attributes for " + type);
        return supplier;
    }

    /** Sets a type's supplier, as Forge does with what the attribute events gave. */
    public static synchronized void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    /** Every type with a supplier. */
    public static synchronized Map<EntityType<? extends LivingEntity>, AttributeSupplier> all() {
        return Map.copyOf(SUPPLIERS);
    }
}
