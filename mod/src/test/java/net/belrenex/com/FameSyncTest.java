package net.belrenex.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FameSyncTest {
    private static int syncs(String out) {
        return out.split("sent PlayerVariablesSyncMessage").length - 1;
    }

    @Test
    void neededFameFollowsTheSyncedRule() throws Exception {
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
        assertTrue(Client.frame(out, 0).contains("\"Needed Fame: 1500\"") && !out.split("begin frame")[0].contains("sent "), out);
        assertTrue(Client.frame(out, 1).contains("\"Needed Fame: 1500\""), out);
        assertTrue(out.contains("sent PlayerVariablesSyncMessage\ntick\ntick\nrule") && out.endsWith("sent PlayerVariablesSyncMessage\ntick\ntick\nbye\n"), out);
        assertEquals(2, syncs(out), out);
    }

    @Test
    void developerGetsTheRaisedBlackFlashRollCount() throws Exception {
        String out = new Client().run("proc RangeAttackProcedure 10", "attack", "name SampleDeveloper", "attack", "name Someone", "attack");
        assertTrue(out.contains("black flash rolls 10\nname SampleDeveloper\nblack flash rolls 64\nname Someone\nblack flash rolls 10\n"), out);
    }
}
