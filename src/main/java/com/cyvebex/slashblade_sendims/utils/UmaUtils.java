/*
 * Handles two Umapyoi actions. checkSprint spends action points from the player's uma soul for a
 * sprint; it fails with a message when points are short, and fails silently while a cooldown
 * stored in persistent data is above zero. areaSkill applies a consumer to each living entity that
 * Umapyoi's selector targets around an entity.
 */
package com.cyvebex.slashblade_sendims.utils;

import com.cyvebex.slashblade_sendims.SBSDValues;
import com.cyvebex.slashblade_sendims.registeries.SBSDAttributes;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.tracen.umapyoi.api.TargetSelector;
import net.tracen.umapyoi.api.UmapyoiAPI;
import net.tracen.umapyoi.utils.UmaSoulUtils;

public class UmaUtils {
    public static boolean checkSprint(ServerPlayer serverPlayer) {
        ItemStack umaSoul = UmapyoiAPI.getUmaSoul(serverPlayer);
        if (umaSoul == null || umaSoul.m_41619_()) {
            SBSDValues.notifyPlayer(serverPlayer, Component.m_237115_("text.slashblade_sendims.no_ap"));
            return false;
        }
        int soulCurrentAp = UmaSoulUtils.getActionPoint(umaSoul);
        int soulMaxAp = UmaSoulUtils.getMaxActionPoint(umaSoul);
        CompoundTag serverPlayerNBT = serverPlayer.getPersistentData();
        // Base cost is 100 plus 5% of max points, truncated: a max of 1000 gives 150.
        int needCost = (int) (100 + 0.05 * soulMaxAp);
        // Points are checked against the base cost, before the attribute reduction below.
        if (soulCurrentAp - needCost < 0) {
            SBSDValues.notifyPlayer(serverPlayer, Component.m_237115_("text.slashblade_sendims.no_ap"));
            return false;
        }
        // This method only sets the cooldown; a missing key or any value of zero or less counts as
        // ready.
        if (!serverPlayerNBT.m_128441_("sbsd.sprint.cd") || serverPlayerNBT.m_128451_("sbsd.sprint.cd") <= 0) {
            // Cooldown scales by 1 minus the SPRINT_CD attribute, with a floor of 0.02: an
            // attribute of 0.3 gives 50 * 0.7 = 35, and 1.0 or more gives 1.
            double sprintCdRate = Math.max(0.02, 1D - SBSDAttributes.getAttributeValue(serverPlayer, SBSDAttributes.SPRINT_CD.get()));
            // Adding 0.5 before the int cast rounds the positive value to the nearest whole
            // number.
            serverPlayerNBT.m_128405_("sbsd.sprint.cd",(int) (50D * sprintCdRate + 0.5D));
            serverPlayerNBT.m_128379_("sbsd.sprint.cd_success", false);
            AttributeInstance attributeInstance = serverPlayer.m_21051_(SBSDAttributes.AP_REDUCE_AMOUNT.get());
            if (attributeInstance != null) {
                double reduceAmount = attributeInstance.m_22135_();
                // 最少消耗100
                needCost = (int) Math.max(100, needCost - reduceAmount);
            }
            UmaSoulUtils.addActionPoint(umaSoul, -needCost);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 对用户周围区域内可作为目标的生物应用技能效果
     */
    public static void areaSkill(Level level, LivingEntity livingEntity, Consumer<LivingEntity> consumer) {
        // The search box is the entity's box grown by 25 blocks on each side.
        double distance = 25D;
        AABB aabb = livingEntity.m_20191_().m_82400_(distance);
        List<Entity> entities = TargetSelector.getTargettableEntitiesWithinAABB(level, livingEntity, aabb, TargetSelector.getResolvedReach(livingEntity) + 32D);
        for (Entity entity : entities) {
            // Non-living entities returned by the selector are skipped.
            if (entity instanceof LivingEntity livingEntity1) {
                consumer.accept(livingEntity1);
            }
        }
    }
}
