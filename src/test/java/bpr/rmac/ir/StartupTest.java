/*
 * Checks what the program does at launch: the working folder and the RMAC folder in the home hold
 * the files it lays out, the web server serves index.html, and board readings in both text formats
 * reach the display and the stored weight.
 */
package bpr.rmac.ir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartupTest {
	@BeforeAll
	static void start() throws Exception {
		Station.start();
	}

	@Test
	void startUpLaysOutTheWorkingFolderAndServesThePages() throws Exception {
		for (String f : new String[] { "db.db", "www/index.html", "AP_start.bat", "AP_stop.bat", "runLnkStart.bat",
				"runLnkStop.bat", "RunAppAgain.jar" })
			assertTrue(new File(Station.DIR_APP, f).exists(), f);
		assertTrue(new File(Station.RMAC, "logs.txt").exists());
		assertTrue(new File(Station.RMAC, "setdatelink.bat").exists());
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:51044/index.html").openConnection();
		assertEquals(200, c.getResponseCode());
	}

	@Test
	void bothReadingFormatsReachTheDisplay() throws Exception {
		// "wn1.250kg" shows as "1.250 Kg" and stores 1250.0, the weight in thousandths of a
		// kilogram.
		Station.packet("wn1.250kg");
		Station.waitFor(2000, () -> "1.250 Kg".equals(main._show2lcd));
		assertEquals(1250.0, checkweightmdl._weight);
		// The seven-digit format also counts thousandths: "+0000300" shows "0.300 Kg".
		Station.packet("+0000300");
		Station.waitFor(2000, () -> "0.300 Kg".equals(main._show2lcd));
		assertEquals("0.300 Kg", Station.call(() -> main._lbllcd.getText()));
		// A zero reading brings the stored weight back to 0.
		Station.packet("+0000000");
		Station.waitFor(2000, () -> checkweightmdl._weight == 0);
	}
}
