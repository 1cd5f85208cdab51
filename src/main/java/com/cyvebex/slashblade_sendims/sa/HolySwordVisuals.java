/*
 * Sends holy sword visual packets to players within 192 blocks for Excalibur, 128 otherwise.
 * HolySwordArts calls phase for each cast stage, and beam stages carry the open sky height above
 * the origin. charge runs on each server player tick and keeps one Charge per player in CHARGES.
 * It sends CHARGE on start and whenever m_21252_ is a multiple of 10, and sends STOP_CHARGE when
 * charging ends or the blade or art changes.
 */
package com.cyvebex.slashblade_sendims.sa;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.network.HolySwordVisualPacket;
import com.cyvebex.slashblade_sendims.se.HolySwordEffects;
import com.cyvebex.slashblade_sendims.se.NamelessSeries;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/** Sends holy sword charge and cast visuals to nearby players. */
@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class HolySwordVisuals {
    private HolySwordVisuals(){}

    /**
     * id is the level time when charging began and travels in every CHARGE and STOP_CHARGE packet
     * for that charge.
     */
    private record Charge(ItemStack blade,boolean ex,long id){}
    private static final Map<UUID,Charge> CHARGES=new HashMap<>();

    public static void phase(LivingEntity user,long id,boolean ex,HolySwordVisualPacket.Stage stage,Vec3 origin,Vec3 end){
        if(!(user.m_9236_() instanceof ServerLevel level))return;
        // Only FINISH and the three PULSE stages measure sky height, capped at 96 for Excalibur
        // and 64 otherwise; other stages send 0.
        float height=stage!=HolySwordVisualPacket.Stage.FINISH&&stage!=HolySwordVisualPacket.Stage.PULSE_0
                &&stage!=HolySwordVisualPacket.Stage.PULSE_1&&stage!=HolySwordVisualPacket.Stage.PULSE_2
                ?0F:skyHeight(level,user,origin,ex?96F:64F);
        send(level,new HolySwordVisualPacket(level.m_46472_().m_135782_(),user.m_20148_(),user.m_19879_(),id,stage,ex,
                origin,end,height,0));
    }

    private static float skyHeight(ServerLevel level,LivingEntity user,Vec3 origin,float max){
        // The cast height is also limited by the distance from the origin up to m_151558_.
        double height=Math.min(max,level.m_151558_()-origin.f_82480_),clearance=height;
        // Five rays go up: the origin and points 1.5 blocks off in ±X and ±Z; the lowest clearance
        // wins.
        for(int i=0;i<5;i++){
            Vec3 start=origin.m_82520_(i==1?1.5D:i==2?-1.5D:0D,0D,i==3?1.5D:i==4?-1.5D:0D);
            Vec3 hit=level.m_45547_(new ClipContext(start,start.m_82520_(0D,height,0D),ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,user)).m_82450_();
            clearance=Math.min(clearance,hit.f_82480_-start.f_82480_);
        }
        // A 0.2 margin is taken off and the result floored at 0: rays hitting at 10 and 12 blocks
        // give 9.8.
        return (float)Math.max(0D,clearance-0.2D);
    }

    private static void send(ServerLevel level,HolySwordVisualPacket p){
        double range=p.excalibur()?192D:128D;
        // Squared distances avoid a square root: 192 blocks compares against 36864.
        for(ServerPlayer observer:level.m_6907_())if(observer.m_20182_().m_82557_(p.origin())<=range*range)
            SenDims.NETWORK.send(PacketDistributor.PLAYER.with(()->observer),p);
    }

    @SubscribeEvent
    public static void charge(LivingEvent.LivingTickEvent event){
        if(!(event.getEntity() instanceof ServerPlayer player))return;
        ISlashBladeState state=NamelessSeries.getBladeState(player);
        Charge old=CHARGES.get(player.m_20148_());
        boolean charging=HolySwordEffects.charging(player,state)&&HolySwordArts.isArt(state.getSlashArtsKey());
        boolean ex=charging&&HolySwordArts.EXCALIBUR.equals(state.getSlashArtsKey());
        // Switching between Caliburn and Excalibur stops the old charge, and a new one starts on
        // the same tick.
        if(old!=null&&(!charging||old.blade!=player.m_21205_()||old.ex!=ex)){
            phase(player,old.id,old.ex,HolySwordVisualPacket.Stage.STOP_CHARGE,player.m_146892_(),player.m_146892_());
            CHARGES.remove(player.m_20148_());old=null;
        }
        if(!charging)return;
        boolean fresh=old==null;
        if(fresh){old=new Charge(player.m_21205_(),ex,player.m_9236_().m_46467_());CHARGES.put(player.m_20148_(),old);}
        // The end point lies 1.2 blocks along the look vector, and m_21252_ is sent as the last
        // field.
        if(fresh||player.m_21252_()%10==0){
            Vec3 origin=player.m_146892_().m_82520_(0D,-0.25D,0D);
            ServerLevel level=player.m_284548_();
            send(level,new HolySwordVisualPacket(level.m_46472_().m_135782_(),player.m_20148_(),player.m_19879_(),old.id,
                    HolySwordVisualPacket.Stage.CHARGE,ex,origin,origin.m_82549_(player.m_20154_().m_82490_(1.2D)),0F,
                    player.m_21252_()));
        }
    }

    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event){CHARGES.remove(event.getEntity().m_20148_());}
    @SubscribeEvent public static void stopped(ServerStoppedEvent event){CHARGES.clear();}
}
