/*
 * Checks that the "Needed Fame" row follows the synced JUJUTSUUPGRADEDIFFICULTY rule and fame
 * advancements, counting each server sync by the "sent PlayerVariablesSyncMessage" lines that get
 * printed. The first two tests type commands into a fresh client, where each "tick" may send a
 * sync and each "frame" prints the draw lines. The third test calls
 * PlayerTickEventProcedure.execute directly on two players while it captures System.out, which
 * shows that syncs and the stored fame gate tier are kept per player. The last test checks the
 * black flash roll count against the player's name.
 */
package net.belrenex.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.PlayerTickEventProcedure;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class FameSyncTest {
    /**
     * Splitting on the marker gives one more piece than there are markers between other text, so
     * the count is the piece count minus one: two markers give three pieces and a count of 2.
     */
    private static int syncs(String out) {
        return out.split("sent PlayerVariablesSyncMessage").length - 1;
    }

    @Test
    void neededFameFollowsTheSyncedRule() throws Exception {
        // Frame 0 comes before any tick and reads 1000. Rule 3 then gives 1500 and rule 4 gives
        // 2000. The fame_4 advancement keeps 2000 but still changes what is synced, so the three
        // ticks send three syncs.
        String out = new Client().run("var PlayerFame 100", "var PlayerLevel 5", "frame", "rule JUJUTSUUPGRADEDIFFICULTY 3", "tick", "frame",
                "rule JUJUTSUUPGRADEDIFFICULTY 4", "tick", "frame", "advancement jujutsucraft:fame_4", "tick", "frame");
        assertTrue(Client.frame(out, 0).contains("\"Needed Fame: 1000\""), out);
        assertTrue(Client.frame(out, 1).contains("\"Needed Fame: 1500\""), out);
        assertTrue(Client.frame(out, 2).contains("\"Needed Fame: 2000\""), out);
        assertTrue(Client.frame(out, 3).contains("\"Needed Fame: 2000\""), out);
        assertEquals(3, syncs(out), out);
    }

    @Test
    void syncStartsAtTheFirstTickAndRepeatsOnlyOnAChange() throws Exception {
        // Before any tick the row reads the server's rule itself; once synced, the synced value wins until the next sync.
        String out = new Client().run("var PlayerFame 100", "var PlayerLevel 5", "rule JUJUTSUUPGRADEDIFFICULTY 3", "frame", "tick", "tick",
                "rule JUJUTSUUPGRADEDIFFICULTY 4", "frame", "tick", "tick");
        // Frame 0 already reads 1500 even though no tick has run, because the row reads the
        // server's rule directly. The text before the first "begin frame" must hold no "sent "
        // line.
        assertTrue(Client.frame(out, 0).contains("\"Needed Fame: 1500\"") && !out.split("begin frame")[0].contains("sent "), out);
        // The rule is now 4, but no tick has run since, so the synced 1500 still wins.
        assertTrue(Client.frame(out, 1).contains("\"Needed Fame: 1500\""), out);
        // The first tick syncs and the second does not. After the rule change, the next tick syncs
        // once more and the one after it stays quiet.
        assertTrue(out.contains("sent PlayerVariablesSyncMessage\ntick\ntick\nrule") && out.endsWith("sent PlayerVariablesSyncMessage\ntick\ntick\nbye\n"), out);
        assertEquals(2, syncs(out), out);
    }

    @Test
    void eachPlayerSyncsOnItsOwnChangesWithItsOwnFameTier() {
        // Two players on one server, only the second with a fame advancement, each ticked twice in turn.
        IntegratedServer server = new IntegratedServer();
        JujutsucraftModVariables.PlayerVariables[] vars = new JujutsucraftModVariables.PlayerVariables[2];
        List<ServerPlayer> players = List.of(new ServerPlayer(server), new ServerPlayer(server));
        // Each player gets its own PlayerVariables through the capability. It is kept in vars so
        // that its NBT can be read after the ticks.
        for (int i = 0; i < 2; i++) players.get(i).attach(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, vars[i] = new JujutsucraftModVariables.PlayerVariables());
        players.forEach(server.m_129783_()::addEntity);
        players.get(1).m_8960_().m_135996_(server.m_129889_().m_136041_(new ResourceLocation("jujutsucraft:fame_4"))).grant();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The sync marker is printed on System.out, so output is swapped for a capturing stream.
        // The finally block restores it even if a tick throws.
        System.setOut(new PrintStream(printed, true));
        try {
            // This runs two rounds of each player ticked once. That makes one sync per player on
            // its first tick and none on the second, so two syncs in all.
            for (int tick = 0; tick < 2; tick++) {
                for (ServerPlayer p : players) PlayerTickEventProcedure.execute(null, server.m_129783_(), 0, 0, 0, p);
            }
        } finally {
            System.setOut(out);
        }
        assertEquals(2, syncs(printed.toString()), printed.toString());
        // The tier is read back from each player's written NBT: 0 for the player with no
        // advancement and 2 for the one granted fame_4.
        assertEquals(0, ((CompoundTag) vars[0].writeNBT()).m_128451_("JujutsuInsightFameGateTier"));
        assertEquals(2, ((CompoundTag) vars[1].writeNBT()).m_128451_("JujutsuInsightFameGateTier"));
    }

    @Test
    void developerGetsTheRaisedBlackFlashRollCount() throws Exception {
        // The base roll count is set to 10. Naming the player SampleDeveloper raises it to 64, and
        // switching to any other name drops it back to 10.
        String out = new Client().run("proc RangeAttackProcedure 10", "attack", "name SampleDeveloper", "attack", "name Someone", "attack");
        assertTrue(out.contains("black flash rolls 10\nname SampleDeveloper\nblack flash rolls 64\nname Someone\nblack flash rolls 10\n"), out);
    }
}
