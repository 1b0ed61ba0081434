/*
 * Checks that Logger always writes to logcat but writes to log.txt in LOG_EXPORT_PATH only while
 * LOG_EXPORT is on and after flush. Also checks that its shared date format stamps hours on the
 * 24-hour clock.
 */
package com.example.modulemydialog.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void logsToLogcatAndFlushesExportedLinesToLogTxt() throws Exception {
        // These are static fields shared by every caller, so they are set before logging begins.
        Logger.LOG_EXPORT_PATH = folder.getRoot().getAbsolutePath();
        Logger.LOG_EXPORT = true;
        Logger.E("uhf", "reader failed");
        Logger.LOG_EXPORT = false;
        Logger.D("uhf", "not exported");
        Logger.flush();
        // Index 1 is the D line, since the E line went first under the same tag. Each message is
        // followed by " -- " and a timestamp.
        assertTrue(ShadowLog.getLogsForTag("uhf").get(1).msg.startsWith("not exported -- "));
        String text = new String(Files.readAllBytes(new File(folder.getRoot(), "log.txt").toPath()), "UTF-8");
        // The pattern must match the whole file, so the line logged after export was turned off
        // must not be in it.
        assertTrue(text, text.matches("uhf ERROR:  reader failed -- \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d -- \n"));
    }

    @Test
    public void stampsTimesOnTheTwentyFourHourClock() {
        Calendar evening = Calendar.getInstance();
        evening.set(2026, Calendar.DECEMBER, 16, 22, 19, 5);
        // Hour 22 must print as 22; a 12-hour pattern would print 10 and fail.
        assertEquals("2026-12-16 22:19:05", Logger.mDateFormat.format(evening.getTime()));
    }
}
