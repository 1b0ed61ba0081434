/*
 * Drives the startTest module's RFID reader methods (init, start, stop, close) through a
 * ModuleHost. Tags are placed in the reader's field by writing the file named by UHF_FIELD. The
 * reader reads that file when an inventory starts and reports its tags round after round from its
 * own thread. Answers are collected in order as JSON strings and compared as exact text.
 */
package com.example.pmtest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.example.engine.ModuleHost;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTestTest {

    private ModuleHost host;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new ModuleHost(Robolectric.buildActivity(Activity.class).setup().get());
        call("close", "{}"); // the reader state is static: start each test with it closed
        answers.clear();
    }

    private void field(String... tags) throws Exception {
        // Writes one tag per line as "EPC RSSI TID"; this throws when UHF_FIELD is unset.
        Files.write(Paths.get(System.getenv("UHF_FIELD")), String.join("\n", tags).getBytes("UTF-8"));
    }

    private void call(String method, String args) throws Exception {
        host.call("startTest", method, new JSONObject(args), (ret, del) -> answers.add(ret.toString()));
    }

    /**
     * Waits up to 40 × 50 ms = 2 s for answerCount answers, idling the main looper so answers
     * posted from the reader thread are delivered.
     */
    private void runReader(int answerCount) throws Exception {
        for (int i = 0; i < 40 && answers.size() < answerCount; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200); // reads already queued must not answer again
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAnswersTheFirstTagWithinRangeOnceAndStops() throws Exception {
        // With StandRSSI 40, a read counts when its RSSI is -40 or stronger. The first tag at -45
        // misses and the second at -40 is the first to count. The third at -20 is never answered,
        // because the read stops first.
        field("E200AA01 -45 E2801160", "E200AA02 -40 E2801161", "E200AA03 -20 E2801162");
        call("init", "{\"StandRSSI\":40}");
        call("start", "{}");
        runReader(2);
        assertEquals("{\"InitState\":true,\"InitCount\":0}", answers.get(0));
        assertEquals("{\"isstop\":true,\"success\":true,\"data\":{\"EPC\":\"E200AA02\"}}", answers.get(1));
        // The reader must stop after its one matching read, so no third answer appears even after
        // extra rounds.
        assertEquals(2, answers.size());
        call("stop", "{}");
        assertEquals("{\"isStart\":false,\"errmsg\":\"设备未开启或未开始盘点\"}", answers.get(2));
    }

    @Test
    public void stopAnswersTheReadsWhileNoTagIsInRange() throws Exception {
        // At -70, the tag is always weaker than the -30 limit, so no read ever counts.
        field("E200AA01 -70 E2801160");
        call("init", "{\"StandRSSI\":30}");
        call("start", "{}");
        // A second start while inventory runs answers with an error instead of starting again.
        call("start", "{}");
        runReader(2);
        call("stop", "{}");
        assertEquals("{\"isStart\":false,\"errmsg\":\"设备未开启或正在盘点中2\"}", answers.get(1));
        // Stop reports the reads so far, which is an empty array here.
        assertEquals("{\"isstop\":true,\"data\":[]}", answers.get(2));
    }

    @Test
    public void closeAnswersWhetherTheReaderWasOpen() throws Exception {
        call("init", "{}");
        call("close", "{}");
        // The first close after init succeeds; the second finds the reader already closed and
        // answers an error.
        call("close", "{}");
        assertEquals("{\"isclose\":true}", answers.get(1));
        assertEquals("{\"isclose\":false,\"errmsg\":\"设备未开启或正在盘点中1\"}", answers.get(2));
    }

    @Test
    public void initAfterCloseOpensTheReaderAgain() throws Exception {
        field("E200AA05 -30 E2801165");
        call("init", "{}");
        call("close", "{}");
        call("init", "{}");
        call("start", "{}");
        runReader(4);
        // Answers 0 to 2 are init, close and init, so the read arrives fourth, showing that the
        // reopened reader runs inventories.
        assertEquals("{\"isstop\":true,\"success\":true,\"data\":{\"EPC\":\"E200AA05\"}}", answers.get(3));
    }
}
