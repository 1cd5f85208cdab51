/*
 * Tests PositionedSlashes, which spawns EntitySlashEffect waves at a chosen point with a radius
 * and damage ratio, then resolves their area hit through damage. BladeWorld supplies the players
 * holding blades and the husks. cut calls damage with knockback cancelled and both flags false,
 * passes the entities already hit, and gets back the ones newly hit. A Group shares hits across
 * its waves, onHit receives each damaged target, and valid can stop a slash.
 */
package com.cyvebex.slashblade_sendims.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.cyvebex.slashblade_sendims.sa.BladeWorld;
import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.registry.SlashArtsRegistry;
import mods.flammpfeil.slashblade.registry.SlashBladeItems;
import mods.flammpfeil.slashblade.util.KnockBacks;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The slashes are driven the way YakumanSlashMixin hands EntitySlashEffect's area attack to PositionedSlashes. */
class PositionedSlashesTest extends BladeWorld {
    /** A player at x holding a blade of base attack 4 (5 in all with the player's own 1). */
    private ServerPlayer player(double x) {
        ServerPlayer player = player(new Vec3(x, 0, 0), SlashArtsRegistry.NONE.getId());
        ISlashBladeState state = state(player);
        state.setBaseAttackModifier(4);
        state.setMaxDamage(10000);
        return player;
    }

    /** A husk without armour, so a cut takes its full damage. */
    private Husk husk(double x, double z) {
        Husk husk = husk(new Vec3(x, 0, z));
        // Setting armour to 0 makes the lost health equal the damage dealt.
        husk.m_21051_(Attributes.f_22284_).m_22100_(0);
        return husk;
    }

    private static List<Entity> cut(EntitySlashEffect wave, List<Entity> alreadyHit) {
        return PositionedSlashes.damage(wave, KnockBacks.cancel.action, false, false, alreadyHit);
    }

    private static float lost(LivingEntity entity) {
        // Health lost is max health minus current health, so 0 means untouched.
        return entity.m_21233_() - entity.m_21223_();
    }

    @Test
    void slashCutsEachTargetInItsRadiusOnceAndSparesOneBeyond() {
        ServerPlayer player = player(100);
        Husk near = husk(100, 4);
        Husk far = husk(100, 8);
        // near sits at the wave's x and z, 1 block below its centre and within radius 2. far is 4
        // blocks away on z, outside the radius.
        EntitySlashEffect wave = PositionedSlashes.at(player, new Vec3(100, 1, 4)).radius(2).ratio(2.5).spawn();
        assertTrue(PositionedSlashes.isPositioned(wave));
        List<Entity> hit = new ArrayList<>(cut(wave, List.of()));
        assertEquals(List.of(near), hit);
        // 12.5 is the total attack of 5 times the ratio of 2.5.
        assertEquals(12.5F, lost(near), 1.0E-4F);
        assertEquals(0.0F, lost(far));
        // With this field reset, only the already-hit list passed in can make the second pass skip
        // near.
        near.f_19802_ = 0;
        assertEquals(List.of(), cut(wave, hit));
        assertEquals(12.5F, lost(near), 1.0E-4F);
    }

    @Test
    void groupHitsEachTargetOnceAcrossItsSlashesAndReportsTheDamaged() {
        ServerPlayer player = player(200);
        Husk target = husk(200, 4);
        PositionedSlashes.Group group = new PositionedSlashes.Group();
        List<LivingEntity> onHit = new ArrayList<>();
        EntitySlashEffect first = PositionedSlashes.at(player, new Vec3(200, 1, 4)).radius(2).ratio(1).group(group).onHit(onHit::add).spawn();
        EntitySlashEffect second = PositionedSlashes.at(player, new Vec3(200, 1, 3)).radius(2).ratio(1).group(group).onHit(onHit::add).spawn();
        cut(first, List.of());
        target.f_19802_ = 0;
        // The second wave is given no already-hit list, yet it skips the target because the group
        // remembers the first hit.
        assertEquals(List.of(), cut(second, List.of()));
        // 5 is the attack of 5 times ratio 1, landed once.
        assertEquals(5.0F, lost(target), 1.0E-4F);
        assertEquals(List.of(target), group.damaged());
        assertEquals(List.of(target), onHit);
    }

    @Test
    void slashStopsOnceItsUserHoldsAnotherBladeOrItsCastIsNoLongerValid() {
        ServerPlayer player = player(300);
        Husk target = husk(300, 4);
        // An array lets the lambda read a value the test could change later. It stays false here.
        boolean[] valid = {false};
        EntitySlashEffect invalid = PositionedSlashes.at(player, new Vec3(300, 1, 4)).radius(2).ratio(1).valid(() -> valid[0]).spawn();
        EntitySlashEffect swapped = PositionedSlashes.at(player, new Vec3(300, 1, 4)).radius(2).ratio(1).spawn();
        // The player now holds a different blade stack, which the swapped slash is expected to
        // notice.
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(SlashBladeItems.SLASHBLADE.get()));
        assertEquals(List.of(), cut(invalid, List.of()));
        assertEquals(List.of(), cut(swapped, List.of()));
        assertEquals(0.0F, lost(target));
    }
}
