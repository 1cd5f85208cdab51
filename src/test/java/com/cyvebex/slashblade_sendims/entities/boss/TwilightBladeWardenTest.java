/*
 * Checks the Twilight Blade Warden boss on live entities. It covers leader registration, the blue
 * and red telegraphs with their action-bar hints, the shape of the strikes, a parry in the red
 * window, the two items that switch hints per player, and the phase threshold. Every entity is
 * made through add, which places it and records it so it is discarded after each test. Each test
 * stands at its own x so the entities of different tests do not interact. tickUntil advances the
 * host one tick at a time, up to 3000 ticks, and fails if the condition never holds.
 */
package com.cyvebex.slashblade_sendims.entities.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import com.cyvebex.slashblade_sendims.api.leader.LeaderApi;
import com.cyvebex.slashblade_sendims.api.leader.LeaderProfile;
import com.cyvebex.slashblade_sendims.api.leader.client.ClientLeaderIndicatorApi;
import com.cyvebex.slashblade_sendims.registeries.SBSDEntities;
import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInHost;

class TwilightBladeWardenTest {
    /**
     * Prefix of the hint message keys. The last part of each key is blue, red or disabled.
     */
    private static final String HINT = "message.slashblade_sendims.parry_tutorial.";

    private final StandInHost host = StandInHost.load(Dist.CLIENT);
    private final ServerLevel level = host.overworld();
    private final List<Entity> made = new ArrayList<>();

    @AfterEach
    void discardMadeEntities() {
        made.forEach(Entity::m_146870_);
    }

    private <T extends Entity> T add(T entity, double x, double y, double z) {
        entity.m_146884_(new Vec3(x, y, z));
        entity.m_6853_(true);
        level.m_7967_(entity);
        made.add(entity);
        return entity;
    }

    private TwilightBladeWarden warden(double x) {
        return add(SBSDEntities.TWILIGHT_BLADE_WARDEN.get().m_20615_(level), x, 0, 0);
    }

    private ServerPlayer player(double x, double y, double z) {
        return add(new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Duelist")), x, y, z);
    }

    /** A player that lives through a long duel. */
    private ServerPlayer sturdyPlayer(double x, double z) {
        ServerPlayer player = player(x, 0, z);
        // Max health and current health are both raised to 1000, so the warden's attacks during
        // long waits do not kill the player.
        player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        player.m_21153_(1000);
        return player;
    }

    private void tickUntil(BooleanSupplier done) {
        // The condition is checked before each tick, so one that already holds costs no tick.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            host.tick(1);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> hints(ServerPlayer player) {
        // Only action-bar messages count as hints. Their text is compared against HINT plus a
        // suffix.
        return player.messages().stream().filter(ServerPlayer.Message::actionBar).map(m -> m.text().getString()).toList();
    }

    private void hit(ServerPlayer player, TwilightBladeWarden warden) {
        // Setting f_19802_ to 0 first lets each test hit land even when hits come close together.
        warden.f_19802_ = 0;
        warden.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
    }

    @Test
    void spawnsAsALeaderAndTelegraphsABlueRunThenARed() {
        TwilightBladeWarden warden = warden(0);
        assertEquals(200.0F, warden.m_21233_());
        assertEquals(10.0, warden.m_21133_(Attributes.f_22284_));
        assertTrue(LeaderApi.isLeader(warden));
        // Registering EXTERNAL for the warden's type returns true. A second, different profile for
        // the same type is refused.
        assertTrue(LeaderApi.registerLeaderType(warden.m_6095_(), LeaderProfile.EXTERNAL));
        assertFalse(LeaderApi.registerLeaderType(warden.m_6095_(), LeaderProfile.MANAGED));
        ServerPlayer player = sturdyPlayer(0, 6);
        host.tick(40);
        // For the first 40 ticks the warden shows no telegraph and the player gets no hint.
        assertEquals(TelegraphKind.NONE, warden.getTelegraphKind());
        assertEquals(List.of(), hints(player));
        tickUntil(() -> warden.getTelegraphKind() == TelegraphKind.BLUE);
        tickUntil(() -> warden.getTelegraphKind() == TelegraphKind.RED);
        List<String> hints = hints(player);
        // Between two and four blue hints come first, then exactly one red hint at the end.
        assertTrue(hints.size() >= 3 && hints.size() <= 5, hints::toString);
        assertEquals(HINT + "red", hints.get(hints.size() - 1));
        assertTrue(hints.subList(0, hints.size() - 1).stream().allMatch((HINT + "blue")::equals), hints::toString);
        // Early in the red wind-up the warden cannot be parried yet.
        assertFalse(LeaderApi.isParryable(warden));
        // The client's leader indicator shows the red wind-up: negative before its final stretch.
        assertTrue(ClientLeaderIndicatorApi.externalWarning(warden).getAsDouble() < 0.0);
        tickUntil(() -> LeaderApi.isParryable(warden));
        assertEquals(TelegraphKind.RED, warden.getTelegraphKind());
        // Once the warden is parryable, the client indicator reports the warden's own
        // redWarningProgress, which is now at least 0.
        assertEquals(warden.redWarningProgress(), ClientLeaderIndicatorApi.externalWarning(warden));
        assertTrue(warden.redWarningProgress().getAsDouble() >= 0.0);
    }

    @Test
    void strikesHurtPlayersInsideTheirShapeOnly() {
        TwilightBladeWarden warden = warden(1000);
        // Worked: the player at z 4 stands 4 blocks in front and is hit. The player at z -4 is
        // behind, and the one at z 7.5 is past 6.0, so both stay at 20.
        warden.setFacing(0.0F);
        ServerPlayer front = player(1000, 0, 4);
        ServerPlayer behind = player(1000, 0, -4);
        ServerPlayer beyond = player(1000, 0, 7.5);
        // This player is 2 blocks out and 4.5 up, a straight-line distance of about 4.9, which is
        // under the circle's 5.5. The assertion still expects no damage.
        ServerPlayer above = player(1002, 4.5, 0);
        WardenCombat.strikeSector(warden, 6.0, 60.0, 1.0F, false);
        assertTrue(front.m_21223_() < 20.0F);
        assertEquals(20.0F, behind.m_21223_());
        assertEquals(20.0F, beyond.m_21223_());
        WardenCombat.strikeCircle(warden, warden.m_20182_(), 5.5, 1.0F, true);
        // The circle of 5.5 catches the player behind at 4 but not the one beyond at 7.5.
        assertTrue(behind.m_21223_() < 20.0F);
        assertEquals(20.0F, beyond.m_21223_());
        assertEquals(20.0F, above.m_21223_());
    }

    @Test
    void aHitInTheRedWindowParriesAndTheWardenStandsStillFor80Ticks() {
        TwilightBladeWarden warden = warden(2000);
        ServerPlayer player = sturdyPlayer(2000, 5);
        tickUntil(() -> warden.getTelegraphKind() == TelegraphKind.BLUE);
        // A hit during the blue telegraph does not parry.
        hit(player, warden);
        assertFalse(LeaderApi.isParried(warden));
        tickUntil(() -> LeaderApi.isParryable(warden));
        hit(player, warden);
        assertTrue(LeaderApi.isParried(warden));
        Vec3 position = warden.m_20182_();
        float health = player.m_21223_();
        // For the 79 ticks after the parry, the warden shows no telegraph, does not move and deals
        // no damage. The 80th tick ends the parry.
        for (int i = 0; i < 79; i++) {
            host.tick(1);
            assertEquals(TelegraphKind.NONE, warden.getTelegraphKind());
        }
        assertTrue(LeaderApi.isParried(warden));
        assertEquals(position, warden.m_20182_());
        assertEquals(health, player.m_21223_());
        host.tick(1);
        assertFalse(LeaderApi.isParried(warden));
    }

    @Test
    void theTwoItemsSwitchTheHintOffAndOnForTheirUserOnly() {
        TwilightBladeWarden warden = warden(3000);
        ServerPlayer user = player(3000, 0, 10);
        ServerPlayer other = player(3000, 0, -10);
        ServerPlayer far = player(3040, 0, 0);
        user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42692_));
        // Using the first item on the warden consumes the interaction, turns hints off for this
        // user, and sends the disabled message.
        assertEquals(InteractionResult.CONSUME, user.interactOn(warden, InteractionHand.MAIN_HAND));
        assertTrue(ParryTutorial.isDisabled(user));
        assertEquals(HINT + "disabled", user.messages().get(0).text().getString());
        // Other, 10 blocks away, gets the blue hint for ENGETSU. Far, 40 blocks away, gets
        // nothing, and the user gets nothing while disabled.
        ParryTutorial.announce(warden, WardenAttacks.Move.ENGETSU);
        assertEquals(List.of(), hints(user));
        assertEquals(List.of(HINT + "blue"), hints(other));
        assertEquals(List.of(), hints(far));
        // The second item switches the user's hints back on, so SANJU_FUJIN's red hint reaches
        // them.
        user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42415_));
        user.interactOn(warden, InteractionHand.MAIN_HAND);
        ParryTutorial.announce(warden, WardenAttacks.Move.SANJU_FUJIN);
        assertEquals(List.of(HINT + "red"), hints(user));
    }

    @Test
    void crossingAPhaseThresholdStopsAt70PercentAndGrantsInvulnerability() {
        TwilightBladeWarden warden = warden(4000);
        ServerPlayer player = player(4000, 0, 20);
        // Worked: 150 - 40 would leave 110, but the hit stops at 140, which is 70% of 200, and
        // moves the warden into phase 1.
        warden.m_21153_(150.0F);
        warden.m_6469_(player.m_269291_().m_269075_(player), 40.0F);
        assertEquals(140.0F, warden.m_21223_());
        assertEquals(1, warden.getPhase());
        host.tick(1);
        // One tick after crossing the threshold, the warden takes no damage.
        hit(player, warden);
        assertEquals(140.0F, warden.m_21223_());
        host.tick(40);
        // After 40 more ticks, a hit lowers the warden's health again.
        hit(player, warden);
        assertTrue(warden.m_21223_() < 140.0F);
    }
}
