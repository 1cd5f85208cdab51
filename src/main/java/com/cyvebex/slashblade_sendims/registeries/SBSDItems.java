package com.cyvebex.slashblade_sendims.registeries;

import com.cyvebex.slashblade_sendims.items.BlessingPetals;
import com.cyvebex.slashblade_sendims.items.BloodMarrow;
import com.cyvebex.slashblade_sendims.items.IntegralComponent;
import com.cyvebex.slashblade_sendims.items.PrincipleOfSwordArts;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's items.
 */
public final class SBSDItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "slashblade_sendims");

    /** Adds its proud souls to a blade it is clicked with. */
    public static final RegistryObject<BloodMarrow> BLOOD_MARROW = ITEMS.register("blood_marrow", () -> new BloodMarrow(new Item.Properties()));
    /** Curio: attack damage that grows with its item counts. */
    public static final RegistryObject<PrincipleOfSwordArts> PRINCIPLE_OF_SWORD_ARTS = ITEMS.register("principle_of_sword_arts", () -> new PrincipleOfSwordArts(new Item.Properties().m_41487_(1)));
    /** Curio: collects the items in its tag. */
    public static final RegistryObject<BlessingPetals> BLESSING_PETALS = ITEMS.register("blessing_petals", () -> new BlessingPetals(new Item.Properties().m_41487_(1)));
    /** CoFH upgrade augment; the tree gives no base modifier, so this is the first upgrade tier's 1.5. */
    public static final RegistryObject<IntegralComponent> INTEGRAL_COMPONENT = ITEMS.register("integral_component", () -> new IntegralComponent(new Item.Properties(), 1.5F));
    /** Curio: its wearer gets food for each kill. */
    public static final RegistryObject<Item> TOFU_HUNTER_KNIFE = ITEMS.register("tofu_hunter_knife", () -> new Item(new Item.Properties().m_41487_(1)));
    /** Curio: mending and food for its wearer's ore mining. */
    public static final RegistryObject<Item> TOFU_MINER_LANTERN = ITEMS.register("tofu_miner_lantern", () -> new Item(new Item.Properties().m_41487_(1)));

    private SBSDItems() {
    }
}
