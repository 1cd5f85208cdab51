/*
 * Fixed table of yakuman arts, each with a mod id of "yakuman_" plus its path and four numeric
 * tuning values, and a lookup from id back to its spec.
 */
package com.cyvebex.slashblade_sendims.yakuman;

import com.cyvebex.slashblade_sendims.SenDims;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public enum YakumanSpec {
    KOKUSHI("kokushi", 13, 3, 300, .15), SUUANKOU("suuankou", 0, 0, 250, .1),
    DAISANGEN("daisangen", 3, 17, 350, .15), SHOUSUUSHII("shousuushii", 0, 0, 250, .1),
    TSUUIISOU("tsuuiisou", 0, 0, 450, .2), RYUUIISOU("ryuuiisou", 0, 0, 300, .15),
    CHINROUTOU("chinroutou", 0, 0, 250, .1), CHUUREN("chuuren", 9, 0, 300, .15),
    SUUKANTSU("suukantsu", 4, 16, 300, .15), TENHOU("tenhou", 0, 0, 450, .2),
    CHIIHOU("chiihou", 0, 0, 350, .15), DAISUUSHII("daisuushii", 0, 0, 350, .15),
    SANGEN_JIREI("sangen_jirei", 3, 17, 400, .2), CHINROU_SUUKOU("chinrou_suukou", 0, 0, 400, .2),
    HEKIGYOKU_SUUKANTSU("hekigyoku_suukantsu", 4, 12, 400, .2),
    TENJU_KOKUSHI("tenju_kokushi", 13, 3, 600, .25), CHISEI_CHUUREN("chisei_chuuren", 14, 0, 550, .25),
    SUUSHI_JIKOKU("suushi_jikoku", 0, 0, 750, .3), SHISHOU_KIITSU("shishou_kiitsu", 4, 15, 2000, .64);

    public final String path;
    public final ResourceLocation id;
    public final int ammo;
    public final int interval;
    public final int ap;
    public final double apRatio;

    /**
     * Must be declared before the static block below, because that block fills it once all
     * constants exist.
     */
    private static final Map<ResourceLocation, YakumanSpec> LOOKUP = new HashMap<>();
    static {
        for (YakumanSpec spec : values()) {
            LOOKUP.put(spec.id, spec);
        }
    }

    /**
     * The ratio is stored as apRatio; for example SHISHOU_KIITSU carries ap 2000 and ratio 0.64,
     * while many specs carry zero ammo and interval.
     */
    YakumanSpec(String path, int ammo, int interval, int ap, double ratio) {
        this.path = path;
        this.id = SenDims.prefix("yakuman_" + path);
        this.ammo = ammo;
        this.interval = interval;
        this.ap = ap;
        this.apRatio = ratio;
    }

    /**
     * Returns null for any id that belongs to no spec.
     */
    public static YakumanSpec find(ResourceLocation id) {
        return LOOKUP.get(id);
    }
}
