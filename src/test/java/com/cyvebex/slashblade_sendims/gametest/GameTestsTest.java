package com.cyvebex.slashblade_sendims.gametest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;
import standin.GameTestRunner;
import standin.StandInHost;

/** The mod's game tests, registered from their GameTestHolder classes and run by the host as Forge's game-test server runs them. */
class GameTestsTest {
    /** The game tests README names as unable to pass in the stand-in world, with the reason for each. */
    private static final Set<String> NAMED_IN_README = Set.of(
            "holyswordgametests.caliburnphysicalbudgetandautomaticfollowup",
            "holyswordgametests.excaliburthreemixedpulses",
            "holyswordgametests.chargecancellationroyalupgradeandpotion",
            "holyswordgametests.nativesuperartandchangedart",
            "holyswordgametests.winddistanceboundaryandcharging",
            "yakumangametests.hiddenmarksandapcommit");

    @Test
    void everyGameTestRunsAndEachOneReadmeDoesNotNamePasses() {
        StandInHost host = StandInHost.load(Dist.CLIENT);
        List<GameTestRunner.Result> results = host.runGameTests();
        // All 22 registered game tests must run; adding or removing one means changing this count.
        assertEquals(22, results.size());
        for (GameTestRunner.Result result : results) {
            // Tests in NAMED_IN_README may pass or fail; every other one must pass, and its
            // message shows on failure.
            if (!NAMED_IN_README.contains(result.name())) assertTrue(result.passed(), result.name() + ": " + result.message());
        }
        // The host log must carry the tally in this form, e.g. "16 passed, 6 failed" when only the
        // six named tests fail.
        assertTrue(host.log().contains(results.stream().filter(GameTestRunner.Result::passed).count() + " passed, "
                + results.stream().filter(result -> !result.passed()).count() + " failed"));
    }
}
