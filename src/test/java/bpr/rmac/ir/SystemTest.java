/*
 * Opens the system menu's forms and message boxes through Station and checks what each job prints,
 * writes or ends. Printed output is captured by Station and polled with printed, message boxes are
 * answered with Station.answer, and exits are trapped and their status recorded, so the shared
 * program survives each test.
 */
package bpr.rmac.ir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javafx.scene.control.Label;

/** The system menu's jobs; Windows commands come from the stand-ins in stubs/bin. */
class SystemTest {
	@BeforeAll
	static void start() throws Exception {
		Station.start();
	}

	/**
	 * Runs after every test so a trap turned on by one test never catches a later exit.
	 */
	@AfterEach
	void untrap() {
		Station.trapExit = false;
		Station.exitStatus = null;
	}

	static void printed(String text) throws Exception {
		Station.waitFor(5000, () -> Station.printed.indexOf(text) >= 0);
	}

	@Test
	void setDateWritesTheScriptAndRunsItAndRefusesABadDate() throws Exception {
		FormsTest.open("Set Date", "txtDate");
		// 2025-02-30 is no real date, so saving is refused with a message naming the yyyy-MM-dd
		// format and the form stays open.
		FormsTest.type("txtDate", "2025-02-30");
		Station.click("btnSave", null);
		assertTrue(Station.answer("OK").contains("yyyy-MM-dd"));
		FormsTest.type("txtDate", "2025-03-04");
		FormsTest.type("txtTime", "05:06:07");
		Station.click("btnSave", null);
		FormsTest.closed("txtDate");
		String bat = Files.readString(new File(Station.RMAC, "setdate.bat").toPath());
		// The typed 2025-03-04 is written to the script as "date 03-04-2025".
		assertTrue(bat.startsWith("date 03-04-2025\n\ttime 05:06:07"), bat);
		// The script's time line reaching the log shows the script was run.
		printed("time 05:06:07");
	}

	@Test
	void calibrationModeShowsTheWeightAndTheBoardsMessages() throws Exception {
		FormsTest.open("calibration Mode", "lblMessage");
		Station.packet("wn0.750kg");
		Label weight = Station.find("lblWeight"), message = Station.find("lblMessage");
		// The weight label is read through Station.call, polling until the packet has been handled
		// on the message loop.
		Station.waitFor(3000, () -> "0.750 Kg".equals(Station.call(weight::getText)));
		Station.packet("GetCal 12");
		Station.waitFor(3000, () -> "GetCal 12".equals(Station.call(message::getText)));
		Station.click("btnBack", null);
		FormsTest.closed("lblMessage");
		assertFalse(act_calibrationmode._isshow);
	}

	@Test
	void hotspotAndDeveloperSettings() throws Exception {
		FormsTest.open("Active HotSpot", "lblMenu");
		Station.answer("Yes");
		// Confirming with Yes starts the hotspot, and the log shows the device name used as its
		// ssid.
		printed("ssid=" + main._devicename + " key=CHANGE_ME");
		assertEquals("AP Started Success", Station.answer("OK"));
		FormsTest.open("Stop HotSpot", "lblMenu");
		assertEquals("AP Stoped Success", Station.answer("OK"));
		FormsTest.open("Developer Setting", "btnAutoOn");
		Label device = Station.find("lblDeviceName");
		assertEquals(main._devicename, Station.call(device::getText));
		Station.click("btnAPStart", null);
		assertEquals("AP Started Success", Station.answer("OK"));
		Station.click("btnAPStop", null);
		assertEquals("AP Stoped Success", Station.answer("OK"));
		Station.click("btnAutoOn", null);
		printed("AP_startShortcut.lnk");
		Station.click("btnBack", null);
		FormsTest.closed("btnAutoOn");
	}

	@Test
	void systemOffRunsShutdownAndCountsDown() throws Exception {
		FormsTest.open("System OFF", "lblMenu");
		Station.answer("Yes");
		printed("shutdown -s");
		// The progress bar shows once shutdown is asked and its value drops below 1 within three
		// seconds.
		assertTrue(Station.call(() -> main._progressbar1.getVisible()));
		Station.waitFor(3000, () -> Station.call(() -> main._progressbar1.getProgress()) < 1);
	}

	@Test
	void resetAppEndsTheProgramOnceTheHelperRan() throws Exception {
		Station.trapExit = true;
		FormsTest.open("Reset App", "lblMenu");
		Station.answer("Yes");
		Station.waitFor(10000, () -> Station.exitStatus != null);
		assertEquals(0, Station.exitStatus);
		// The helper's line in the log shows it ran before the program asked to exit with status
		// 0.
		assertTrue(Station.printed.indexOf("would restart") >= 0);
	}

	@Test
	void doubleClickOnTheBatchNumberAsksThenExits() throws Exception {
		Station.trapExit = true;
		// A single click asks nothing; only the double click that follows opens the message box.
		Station.mouseClick("lblBachNo");
		Station.mouseClick("lblBachNo", 2);
		Station.answer("No");
		// Answering No leaves the program running, so no exit status is recorded.
		assertEquals(null, Station.exitStatus);
		Station.mouseClick("lblBachNo", 2);
		Station.answer("Yes");
		Station.waitFor(3000, () -> Station.exitStatus != null);
		assertEquals(0, Station.exitStatus);
	}
}
