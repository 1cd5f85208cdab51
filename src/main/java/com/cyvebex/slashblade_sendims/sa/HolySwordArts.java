/*
 * Tracks timed holy sword casts on the server, one per user UUID in CASTS. begin snapshots a Cast
 * (origin, aim, start time) and calls tick at once. tick then fires Excalibur's three pulses at
 * elapsed 0, 4 and 10, or Caliburn's single opening slash, and finishCaliburn delivers Caliburn's
 * final beam once. Each beam clips its end against blocks, keeps enemies that pass beamContact and
 * a line-of-sight test, and deals damage as ratios of a per-target base cached on the cast. The
 * release listeners cancel casts that cannot start, and the end-of-tick sweep drops invalid casts,
 * sending CANCEL for unfinished ones.
 */
package com.cyvebex.slashblade_sendims.sa;

import com.cyvebex.slashblade_sendims.SenDims;
import com.cyvebex.slashblade_sendims.events.SuperSlashArtsReleaseEvent;
import com.cyvebex.slashblade_sendims.network.HolySwordVisualPacket;
import com.cyvebex.slashblade_sendims.se.HolySwordRules;
import com.cyvebex.slashblade_sendims.se.NamelessSeries;
import com.cyvebex.slashblade_sendims.utils.PositionedSlashes;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.item.SwordType;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.slasharts.SlashArts;
import mods.flammpfeil.slashblade.util.AttackHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Time-based Caliburn/Excalibur casts and their damage. */
@Mod.EventBusSubscriber(modid = "slashblade_sendims")
public final class HolySwordArts {
    public static final ResourceLocation CALIBURN = SenDims.prefix("caliburn");
    public static final ResourceLocation CALIBURN_FINISH = SenDims.prefix("caliburn_finish");
    public static final ResourceLocation EXCALIBUR = SenDims.prefix("excalibur");
    public static final int CALIBURN_CHARGE_TICKS = 9;
    public static final int EXCALIBUR_CHARGE_TICKS = 18;
    /**
     * Horizontal beam radius and vertical tolerance, used both to inflate the search box and
     * inside beamContact.
     */
    public static final double BEAM_RADIUS = 2.0D;
    public static final double BEAM_HALF_HEIGHT = 6.0D;
    /**
     * Keyed by user UUID, so a second begin for the same user replaces the earlier cast.
     */
    private static final Map<UUID,Cast> CASTS = new HashMap<>();
    private HolySwordArts() {}

    /**
     * origin and direction are fixed at start, so the beam does not follow the user's later
     * movement; completed is a bitmask of fired phases and finished marks Caliburn's final strike.
     */
    private static final class Cast {
        final LivingEntity user;
        final ServerLevel level;
        final ItemStack blade;
        final ResourceLocation art;
        final long started;
        final Vec3 origin,direction;
        final Map<UUID,Double> baseDamage = new HashMap<>();
        int completed;
        boolean finished;

        Cast(LivingEntity user,ServerLevel level,ResourceLocation art){
            this.user=user; this.level=level; this.art=art; this.blade=user.m_21205_(); this.started=level.m_46467_();
            // The beam starts a quarter block below the point returned by m_146892_.
            this.origin=user.m_146892_().m_82520_(0D,-0.25D,0D);
            Vec3 look=user.m_20154_();
            // Excalibur aims along the full normalized look vector, pitch included; Caliburn uses
            // its horizontal projection.
            this.direction=EXCALIBUR.equals(art)?look.m_82541_():horizontal(look,user.m_146908_());
        }

        /**
         * The base is computed on a target's first hit with ratio 1 and floored at 0, then reused,
         * so every pulse scales from the same number.
         */
        double base(LivingEntity target){
            return this.baseDamage.computeIfAbsent(target.m_20148_(),ignored->Math.max(0D,AttackHelper.calculateTotalDamage(this.user,target,1,false))).doubleValue();
        }

        /**
         * The held stack is compared by identity, so swapping to another stack ends the cast.
         * Caliburn also stays valid in the CALIBURN_FINISH combo, and any cast expires 40 ticks
         * after it started.
         */
        boolean valid(){
            ISlashBladeState state=NamelessSeries.getBladeState(this.user);
            return this.user.m_6084_()&&!this.user.m_213877_()&&this.user.m_9236_()==this.level&&this.user.m_21205_()==this.blade
                    &&state!=null&&!state.isBroken()&&!state.isSealed()
                    &&(this.art.equals(state.getComboSeq())||CALIBURN.equals(this.art)&&CALIBURN_FINISH.equals(state.getComboSeq()))
                    &&this.level.m_46467_()-this.started<=40L;
        }
    }

    public static boolean isArt(ResourceLocation id){return CALIBURN.equals(id)||EXCALIBUR.equals(id);}
    public static boolean isCombo(ResourceLocation id){return isArt(id)||CALIBURN_FINISH.equals(id);}
    /**
     * Requiring validity means a stale entry not yet swept by cleanUp does not block a new
     * release.
     */
    public static boolean isCasting(LivingEntity user){Cast cast=CASTS.get(user.m_20148_());return cast!=null&&cast.valid();}

    @SubscribeEvent(priority=EventPriority.HIGHEST)
    public static void checkRelease(SlashBladeEvent.PerformSlashArtEvent event){
        // Only server-side, non-failed Caliburn or Excalibur releases are checked; everything else
        // passes through.
        if(event.getEntityLiving().m_9236_().m_5776_()||!isArt(event.getComboState())||event.getType()==SlashArts.ArtsType.Fail)return;
        ISlashBladeState state=event.getSlashBladeState();
        ComboState current=state==null?null:ComboStateRegistry.REGISTRY.get().getValue(state.resolvCurrentComboStateTicks(event.getEntityLiving()).getValue());
        // Cancels when the blade state is missing, broken or sealed, when the current combo has
        // priority 50 or less, or when a cast is already running.
        if(state==null||state.isBroken()||state.isSealed()||current==null
                ||current.getPriority()<=50||isCasting(event.getEntityLiving()))event.setCanceled(true);
    }

    @SubscribeEvent(priority=EventPriority.HIGHEST)
    public static void checkSuperRelease(SuperSlashArtsReleaseEvent event){
        ServerPlayer player=event.getPlayer();ISlashBladeState state=NamelessSeries.getBladeState(player);
        // With no blade state or a non-holy art key the event is left alone rather than cancelled.
        if(state==null||!isArt(state.getSlashArtsKey()))return;
        ComboState current=ComboStateRegistry.REGISTRY.get().getValue(state.resolvCurrentComboStateTicks(player).getValue());
        EnumSet<SwordType> type=SwordType.from(player.m_21205_());
        // On top of the normal gates, the super release needs m_20096_ to hold, zero blade damage,
        // and both the BEWITCHED and FIERCEREDGE sword types.
        if(!player.m_20096_()||state.isBroken()||state.isSealed()||state.getDamage()>0||!type.contains(SwordType.BEWITCHED)||!type.contains(SwordType.FIERCEREDGE)
                ||current==null||current.getPriority()<=50||isCasting(player))event.setCanceled(true);
    }

    public static void begin(LivingEntity user){
        if(!(user.m_9236_() instanceof ServerLevel level)||!(user.m_21205_().m_41720_() instanceof ItemSlashBlade))return;
        ISlashBladeState state=NamelessSeries.getBladeState(user);
        if(state==null||!isArt(state.getComboSeq()))return;
        // The art is taken from the blade's current combo sequence, not from any event.
        Cast cast=new Cast(user,level,state.getComboSeq());CASTS.put(user.m_20148_(),cast);
        // Excalibur only plays sounds here, since its visuals arrive with each pulse; Caliburn
        // sends OPEN toward a point 4 blocks ahead.
        if(EXCALIBUR.equals(cast.art)){
            sound(cast,SoundEvents.f_11736_,1.2F,1.4F);
            sound(cast,SoundEvents.f_12521_,0.7F,1.3F);
        }else{
            HolySwordVisuals.phase(user,cast.started,false,HolySwordVisualPacket.Stage.OPEN,cast.origin,cast.origin.m_82549_(cast.direction.m_82490_(4.0D)));
            sound(cast,SoundEvents.f_12317_,1.2F,0.65F);
        }
        // Ticking immediately lets pulse 0 or the opening fire in the same tick the cast begins.
        tick(user);
    }

    /** Excalibur fires each of its three pulses once its elapsed tick is reached; Caliburn opens once. */
    public static void tick(LivingEntity user){
        if(!(user.m_9236_() instanceof ServerLevel))return;
        Cast cast=CASTS.get(user.m_20148_());
        if(cast==null||!cast.valid())return;
        if(EXCALIBUR.equals(cast.art)){
            // Phases map to bits 1, 2 and 4 and are checked in order, so if elapsed jumps from 3
            // to 11 both pulse 1 and pulse 2 fire in one call; all three fired gives completed ==
            // 7.
            long elapsed=ComboState.getElapsed(user);int[] times={0,4,10};
            for(int phase=0;phase<times.length;phase++)if(elapsed>=times[phase]&&(cast.completed&1<<phase)==0){
                cast.completed|=1<<phase;beamPulse(cast,phase);
            }
        }else if((cast.completed&1)==0){
            cast.completed|=1;opening(cast);
        }
    }

    public static void finishCaliburn(LivingEntity user){
        Cast cast=CASTS.get(user.m_20148_());
        if(cast==null||!cast.valid()||cast.finished)return;
        // finished is set before any damage, so repeated calls cannot strike twice; Caliburn's
        // beam reaches 10 blocks against Excalibur's 36.
        cast.finished=true;Vec3 end=clippedEnd(cast,10.0D);
        for(LivingEntity target:beamTargets(cast,end))damage(cast,target,10F,0F);
        HolySwordVisuals.phase(user,cast.started,false,HolySwordVisualPacket.Stage.FINISH,cast.origin,end);
        sound(cast,SoundEvents.f_12316_,1.3F,0.65F);
        sound(cast,SoundEvents.f_12518_,0.9F,1.1F);
    }

    private static void opening(Cast cast){
        // The slash sits 1.5 blocks ahead and its yaw is atan2(-x, z) in degrees: direction
        // (0,0,1) gives 0 and (1,0,0) gives -90.
        PositionedSlashes.at(cast.user,cast.origin.m_82549_(cast.direction.m_82490_(1.5D))).hidden()
                .yaw((float)Math.toDegrees(Math.atan2(-cast.direction.f_82479_,cast.direction.f_82481_))).size(1.5F).radius(4.5D)
                .lifetime(8).ratio(3.0D).spawn();
    }

    private static void beamPulse(Cast cast,int phase){
        Vec3 end=clippedEnd(cast,36.0D);
        // Each phase takes its own physical and magic ratios from HolySwordRules.
        for(LivingEntity target:beamTargets(cast,end))damage(cast,target,(float)HolySwordRules.excaliburPhysical(phase),
                (float)HolySwordRules.excaliburMagic(phase));
        HolySwordVisuals.phase(cast.user,cast.started,true,phase==0?HolySwordVisualPacket.Stage.PULSE_0
                :phase==1?HolySwordVisualPacket.Stage.PULSE_1:HolySwordVisualPacket.Stage.PULSE_2,cast.origin,end);
        if(phase==2)sound(cast,SoundEvents.f_11913_,1.0F,1.25F);
    }

    private static boolean enemy(LivingEntity user,LivingEntity target){
        // Rejects the user itself and any target failing the chained checks; player targets face
        // two further checks.
        return target!=user&&target.m_6084_()&&!target.m_5833_()&&!user.m_7307_(target)&&target.m_6097_()
                &&!target.m_7313_(user)&&(!(target instanceof Player player)||!player.m_7500_()&&!player.m_5833_());
    }

    private static Vec3 horizontal(Vec3 look,float yaw){Vec3 result=look.m_82542_(1D,0D,1D);
        // Zeroes Y and normalizes; when the squared length is under 1e-6, i.e. looking straight up
        // or down, the aim is rebuilt from yaw with pitch 0.
        return result.m_82556_()<1.0E-6D?Vec3.m_82498_(0F,yaw):result.m_82541_();
    }

    private static Vec3 center(Entity entity){return entity.m_20182_().m_82520_(0D,entity.m_20206_()*0.5D,0D);}

    private static Vec3 clippedEnd(Cast cast,double distance){
        Vec3 end=cast.origin.m_82549_(cast.direction.m_82490_(distance));
        // Block colliders stop the beam and fluids are ignored; with no hit the full-length end is
        // returned.
        return cast.level.m_45547_(new ClipContext(cast.origin,end,ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,cast.user)).m_82450_();
    }

    private static boolean visible(Cast cast,Vec3 from,LivingEntity target){
        // True only when no block collider lies between from and the target's mid-height point.
        return cast.level.m_45547_(new ClipContext(from,center(target),ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,cast.user))
                .m_6662_()==HitResult.Type.MISS;
    }

    private static List<LivingEntity> beamTargets(Cast cast,Vec3 end){
        List<LivingEntity> targets=new ArrayList<>();
        // Broad phase: the box spanning origin to end, inflated by the radius sideways and the
        // half-height vertically.
        for(LivingEntity target:cast.level.m_6443_(LivingEntity.class,new AABB(cast.origin,end).m_82377_(BEAM_RADIUS,BEAM_HALF_HEIGHT,BEAM_RADIUS),
                entity->enemy(cast.user,entity))){
            Vec3 contact=beamContact(cast.origin,end,cast.direction,target.m_20191_());
            // Line of sight from either the contact point or the origin is enough.
            if(contact!=null&&(visible(cast,contact,target)||visible(cast,cast.origin,target)))targets.add(target);
        }
        return targets;
    }

    /** Horizontal circle test against the beam, widened by the box's half-width, plus a vertical band check. */
    public static Vec3 beamContact(Vec3 origin,Vec3 end,Vec3 direction,AABB box){
        // Targets whose center lies behind the origin along the aim are never hit.
        Vec3 center=box.m_82399_();if(center.m_82546_(origin).m_82526_(direction)<0D)return null;
        // The radius grows by the average half-width: a 0.6-wide box gives 2.0 + 0.3 = 2.3.
        Vec3 line=end.m_82546_(origin);double radius=BEAM_RADIUS+(box.m_82362_()+box.m_82385_())*0.25D;
        // Solves |A + t·L|² = r² in the XZ plane with A = origin − center and L = line, for t in
        // [0,1]. Example: origin (0,0,0), end (10,0,0), center (5,·,1), r 2.3 gives bb 100, ab
        // −50, aa 20.71.
        double ax=origin.f_82479_-center.f_82479_,az=origin.f_82481_-center.f_82481_,bb=line.f_82479_*line.f_82479_+line.f_82481_*line.f_82481_,
                ab=ax*line.f_82479_+az*line.f_82481_,aa=ax*ax+az*az-radius*radius;
        double entry,exit,closest;
        // A nearly vertical beam hits only if the center is within the radius horizontally; the
        // whole segment counts and the closest point follows the center's height.
        if(bb<1.0E-6D){
            if(aa>0D)return null;entry=0D;exit=1D;closest=Mth.m_14008_((center.f_82480_-origin.f_82480_)/(line.f_82480_==0D?1D:line.f_82480_),0D,1D);
        }else{
            // Continuing the example: disc 429, root ≈ 20.71, so entry ≈ 0.293, exit ≈ 0.707, and
            // closest = 0.5, giving contact (5,0,0).
            double disc=ab*ab-bb*aa;if(disc<0D)return null;double root=Math.sqrt(disc);
            entry=Math.max(0D,(-ab-root)/bb);exit=Math.min(1D,(-ab+root)/bb);if(entry>exit)return null;
            closest=Mth.m_14008_(-ab/bb,entry,exit);
        }
        double y0=origin.f_82480_+line.f_82480_*entry,y1=origin.f_82480_+line.f_82480_*exit;
        // The box must overlap the heights the beam spans between entry and exit, widened by
        // BEAM_HALF_HEIGHT either way.
        if(box.f_82292_<Math.min(y0,y1)-BEAM_HALF_HEIGHT||box.f_82289_>Math.max(y0,y1)+BEAM_HALF_HEIGHT)return null;
        return origin.m_82549_(line.m_82490_(closest));
    }

    private static void damage(Cast cast,LivingEntity target,float physicalRatio,float magicRatio){
        ISlashBladeState state=NamelessSeries.getBladeState(cast.user);
        if(state==null)return;
        // onClick is forced true during the hit and restored in finally, even on the early returns
        // below.
        boolean wasClicked=state.onClick();state.setOnClick(true);
        try{
            // For players, a false result from Forge's attack hook stops this target.
            if(cast.user instanceof Player player&&!ForgeHooks.onPlayerAttackTarget(player,target))return;
            double base=cast.base(target);
            if(base<=0D)return;float before=target.m_21223_();boolean hit=false;
            if(physicalRatio>0F){
                // The invulnerability timer is cleared before each hit, so the magic hit lands
                // right after the physical one and repeated pulses are not absorbed.
                target.f_19802_=0;DamageSource physical=cast.user instanceof Player player
                        ?cast.user.m_269291_().m_269075_(player):cast.user.m_269291_().m_269333_(cast.user);
                // Damage is base times ratio: base 8 at ratio 10 tries 80.
                hit=target.m_6469_(physical,(float)(base*physicalRatio));
            }
            // The magic hit is skipped when the target fails m_6084_ after the physical hit.
            if(magicRatio>0F&&target.m_6084_()){
                target.f_19802_=0;
                hit|=target.m_6469_(cast.user.m_269291_().m_269104_(cast.user,cast.user),(float)(base*magicRatio));
            }
            if(hit){
                AttackHelper.handleEnchantmentsAndDurability(cast.user,target);
                if(cast.user instanceof Player player){
                    // The stat counts health lost times ten, rounded: 4.5 lost adds 45.
                    player.m_36222_(Stats.f_12928_,Math.round(Math.max(0F,before-target.m_21223_())*10F));
                    player.m_36399_(0.1F);
                }
            }
        }finally{state.setOnClick(wasClicked);}
    }

    private static void sound(Cast cast,SoundEvent sound,float volume,float pitch){
        cast.level.m_5594_(null,cast.user.m_20183_(),sound,SoundSource.PLAYERS,volume,pitch);
    }

    @SubscribeEvent
    public static void cleanUp(TickEvent.ServerTickEvent event){
        // Only invalid casts are removed, so none outlives its 40-tick window by more than a tick;
        // CANCEL goes out only if Excalibur's mask is not 7 or Caliburn never finished.
        if(event.phase==TickEvent.Phase.END)CASTS.values().removeIf(cast->{
            if(cast.valid())return false;
            if(EXCALIBUR.equals(cast.art)?cast.completed!=7:!cast.finished)
                HolySwordVisuals.phase(cast.user,cast.started,EXCALIBUR.equals(cast.art),HolySwordVisualPacket.Stage.CANCEL,
                        cast.origin,cast.origin);
            return true;
        });
    }

    /**
     * Clearing on stop keeps casts holding levels and entities from surviving the server.
     */
    @SubscribeEvent public static void stopped(ServerStoppedEvent event){CASTS.clear();}
}
