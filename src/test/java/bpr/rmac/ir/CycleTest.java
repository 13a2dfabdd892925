/*
 * Drives the real program through its weighing cycle, with Station running the application and a
 * Board standing in for the scale on UDP. formula inserts two materials and an active formula and
 * restarts the cycle. The tests then change the reading and wait for printed lines, report rows
 * and saved batch numbers, or call mycode's wait steps directly with fixed weights. Program fields
 * are read and changed inside Station.call or Station.run.
 */
package bpr.rmac.ir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4j.objects.SQL;
import javafx.scene.control.Label;

/** The weighing cycle from the program's own start, with a board on UDP. */
class CycleTest {
	@BeforeAll
	static void start() throws Exception {
		Station.start();
	}

	/** Makes a two-material formula (200 g ± 5 and 1500 g ± 20) the active one and restarts the cycle. */
	static String formula(String name) {
		// Station.call runs the block and returns its value, here the name. The name also prefixes
		// the material codes, so "cycle" gives the codes cycleA and cycleB.
		return Station.call(() -> {
			SQL sql = main._sql1;
			sql.ExecNonQuery2("INSERT INTO materials (materialName, code) VALUES (?, ?)", list(name + "-a", name + "A"));
			int a = row(sql);
			sql.ExecNonQuery2("INSERT INTO materials (materialName, code) VALUES (?, ?)", list(name + "-b", name + "B"));
			int b = row(sql);
			// Clearing every active flag first leaves the new formula as the only active one.
			sql.ExecNonQuery("UPDATE formulaslist SET active=0");
			sql.ExecNonQuery2("INSERT INTO formulaslist (fname, active) VALUES (?, 1)", list(name));
			int f = row(sql);
			// Material a gets target 200 with tolerance 5 and material b gets 1500 with tolerance
			// 20. Both have TimeStop 2, enable 1 and repeat 1.
			sql.ExecNonQuery2("INSERT INTO formulaskala (idf, idkala, target, telorance, TimeStop, enable, repeat) VALUES (?, ?, 200, 5, 2, 1, 1)", list(f, a));
			sql.ExecNonQuery2("INSERT INTO formulaskala (idf, idkala, target, telorance, TimeStop, enable, repeat) VALUES (?, ?, 1500, 20, 2, 1, 1)", list(f, b));
			// At 100 the targets stay as inserted; FormsTest shows 109 turning 200 into 218.
			main._darsad = 100;
			mycode._startapp();
			return name;
		});
	}

	static anywheresoftware.b4a.objects.collections.List list(Object... o) {
		return anywheresoftware.b4a.keywords.Common.ArrayToList(o);
	}

	static int row(SQL sql) throws Exception {
		// last_insert_rowid gives the id SQLite assigned to the row most recently inserted on this
		// connection.
		SQL.ResultSetWrapper rs = sql.ExecQuery("SELECT last_insert_rowid()");
		rs.NextRow();
		return rs.GetInt2(0);
	}

	static int reportRows(String code) {
		return Station.call(() -> {
			// One report row is expected for each accepted weighing of a material code.
			SQL.ResultSetWrapper rs = main._sql1.ExecQuery2("SELECT count(*) FROM report WHERE materialcode=?", list(code));
			rs.NextRow();
			return rs.GetInt2(0);
		});
	}

	@Test
	void aBatchPrintsHeaderLinesLabelsAndSumAndCountsTheBatch() throws Exception {
		try (Board board = new Board()) {
			String f = formula("cycle");
			int bach = printermdl._bachno;
			// The pauses let the restarted cycle settle and several 200 ms readings arrive before
			// the weight changes.
			Thread.sleep(1500);
			board.grams(300); // outside the window: nothing is printed
			Thread.sleep(1500);
			assertFalse(board.got("Bach Number"));
			board.grams(200);
			// 200 lies inside the 195 to 205 window of material a, so it is accepted and its line
			// is sent to the board.
			Station.waitFor(8000, () -> board.got("Name:" + f + "A   Weight1:200 gr"));
			assertTrue(board.got("No : " + bach));
			assertEquals(1, reportRows(f + "A"));
			Station.waitFor(3000, () -> new File(Station.RMAC, "label.png").exists());
			File[] printed = new File(Station.DIR_APP, "printed").listFiles();
			assertTrue(printed != null && printed.length > 0);
			// Dropping to zero lets the cycle move on to material b before 1500 arrives.
			board.grams(0);
			Thread.sleep(1500);
			board.grams(1500);
			// The sum line adds both weights: 200 + 1500 = 1700.
			Station.waitFor(10000, () -> board.got("Totally(gr):1700"));
			assertTrue(board.got("Name:" + f + "B   Weight2:1.500 Kg"));
			assertTrue(board.got("Number:2"));
			assertEquals(1, reportRows(f + "B"));
			// A completed batch raises the batch number by one, and the new value is saved under
			// BachNO and shown on lblBachNO.
			assertEquals(bach + 1, printermdl._bachno);
			assertEquals(String.valueOf(bach + 1), mycode._getsetting("bpr.dat", "BachNO", ""));
			assertEquals(String.valueOf(bach + 1), Station.call(() -> main._lblbachno.getText()));

			// print Last Report of the batch just weighed
			board.received.clear();
			Station.run(() -> {
				main._lblfaktorno.setText(String.valueOf(bach));
				return null;
			});
			// The + button steps the shown number up from bach to bach+1. The second + leaves it
			// there, and - steps it back to bach.
			Station.click("btnSMenu", "+");
			Station.waitFor(2000, () -> Station.call(() -> main._lblfaktorno.getText()).equals(String.valueOf(bach + 1)));
			Station.click("btnSMenu", "+"); // no further than the current batch number
			Station.click("btnSMenu", "-");
			Station.waitFor(2000, () -> Station.call(() -> main._lblfaktorno.getText()).equals(String.valueOf(bach)));
			Station.click("btnSMenu", "print Last Report");
			Station.waitFor(5000, () -> board.got("Sign area"));
			assertTrue(board.got("< No : " + bach + " >"));
			// The reprint gives both weights in kilograms, so 200 g appears as 0.200 Kg.
			assertTrue(board.got("Name:" + f + "A   Weight1:0.200 Kg"));
			assertTrue(board.got("Name:" + f + "B   Weight2:1.500 Kg"));
		}
	}

	@Test
	void nextMaterialSkipsWithThePlaceholderLine() throws Exception {
		try (Board board = new Board()) {
			String f = formula("skip");
			// Waits until the cycle has made the first material active before skipping it.
			Station.waitFor(3000, () -> (f + "-a").equals(mycode._activemterial.materialName));
			Station.mouseClick("lblNextMaterial");
			// A skipped material prints a zero-weight placeholder line in place of its reading.
			Station.waitFor(3000, () -> board.got("Name:" + f + "A  Weight1(g):000.000"));
			// the skipped material's label shows its target
			assertEquals(" Weight:200 gr", Station.call(() -> externalprinter._lblweightn.getText()));
			assertTrue(Station.call(() -> externalprinter._lblweightn.getVisible()));
			Station.waitFor(3000, () -> (f + "-b").equals(mycode._activemterial.materialName));
			// Index 1 is the second material in the formula's list.
			assertEquals(1, mycode._idkalaof_list);
		}
	}

	@Test
	void tareAndAutoZero() throws Exception {
		try (Board board = new Board()) {
			Thread.sleep(500);
			Station.click("btnTare", null);
			// The tare button is seen by the board as a decoded datagram starting with "tare".
			Station.waitFor(3000, () -> board.got("tare|"));
			boolean before = checkweightmdl._autozero;
			// Each click on AutoZeroPan flips the flag and its check mark, so two clicks restore
			// the starting state.
			Station.mouseClick("AutoZeroPan");
			assertEquals(!before, checkweightmdl._autozero);
			Label checked = Station.find("lblCheckedAutoZero");
			assertEquals(!before, Station.call(() -> checked.isVisible()));
			Station.mouseClick("AutoZeroPan");
			assertEquals(before, checkweightmdl._autozero);
		}
	}

	@Test
	void waitToWeightEdges() {
		Station.run(() -> {
			mycode._material_ saved = mycode._activemterial;
			double weight = checkweightmdl._weight;
			try {
				mycode._material_ m = new mycode._material_();
				m.Initialize();
				mycode._activemterial = m;
				m.target = 5;
				m.telorance = 5;
				// With target 5 and weight 5, _wait2weight refuses and main shows Low Weight.
				checkweightmdl._weight = 5;
				assertFalse(mycode._wait2weight());
				assertEquals("Low Weight", main._show2lcd);
				// With target 200, tolerance 5 and slepTim 1, the first in-window reading (205)
				// only starts the wait and the next one (195) completes it. 194 lies outside the
				// window and resets the counter to 0, and 206 is refused.
				m.target = 200;
				m.slepTim = 1;
				mycode._waitcounter = 0;
				checkweightmdl._weight = 205;
				assertFalse(mycode._wait2weight());
				checkweightmdl._weight = 195;
				assertTrue(mycode._wait2weight());
				checkweightmdl._weight = 194;
				assertFalse(mycode._wait2weight());
				assertEquals(0, mycode._waitcounter);
				checkweightmdl._weight = 206;
				assertFalse(mycode._wait2weight());
			} finally {
				mycode._activemterial = saved;
				checkweightmdl._weight = weight;
			}
			return null;
		});
	}

	@Test
	void waitToZeroEdges() throws Exception {
		try (Board board = new Board()) {
			formula("zero");
			board.reading = "Get nothing"; // the board speaks, so the program knows where to answer
			Thread.sleep(500);
			Station.run(() -> {
				double weight = checkweightmdl._weight;
				int index = mycode._idkalaof_list;
				boolean zero = mycode._tmrcheckzero.getEnabled(), scale = mycode._tmrcheckweight.getEnabled();
				// Both timers are stopped so that only the direct calls below move the counter;
				// their states are put back in finally.
				mycode._tmrcheckzero.setEnabled(false);
				mycode._tmrcheckweight.setEnabled(false);
				try {
					mycode._idkalaof_list = 0;
					mycode._waitcounter = 0;
					checkweightmdl._weight = 0;
					// At weight 0 the wait returns false _zerosleep times and succeeds on the next
					// call.
					for (int i = 0; i < mycode._zerosleep; i++)
						assertFalse(mycode._wait2zero());
					assertTrue(mycode._wait2zero());
					// A reading of 3 is not zero, so the wait fails and its counter restarts at 0.
					checkweightmdl._weight = 3;
					assertFalse(mycode._wait2zero());
					assertEquals(0, mycode._waitcounter);
					// below zero once every material is weighed: tare after the same wait
					mycode._idkalaof_list = mycode._kalalist_formul.getSize();
					checkweightmdl._weight = -4;
					for (int i = 0; i < mycode._zerosleep; i++)
						assertFalse(mycode._wait2zero());
					assertTrue(mycode._wait2zero());
				} finally {
					checkweightmdl._weight = weight;
					mycode._idkalaof_list = index;
					mycode._tmrcheckzero.setEnabled(zero);
					mycode._tmrcheckweight.setEnabled(scale);
				}
				return null;
			});
			// The successful below-zero wait is expected to send tare to the board.
			Station.waitFor(3000, () -> board.got("tare|"));
		}
	}

	@Test
	void escPosBytesReachThePrinterPort() throws Exception {
		escposprinter p = new escposprinter();
		// A new escposprinter starts with an empty _bold.
		assertEquals("", p._bold);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Points the printer's output at an in-memory buffer so the bytes it sends can be
		// compared.
		p._out = out;
		Station.run(() -> {
			String serial = main._printserial;
			escposprinter saved = printermdl._printer1;
			try {
				printermdl._printer1 = p;
				main._printserial = "";
				printermdl._feedpage(); // the UDP mode sends nothing to the port
				main._printserial = "COM3";
				printermdl._feedpage();
				p._setjustify(1);
			} finally {
				main._printserial = serial;
				printermdl._printer1 = saved;
			}
			return null;
		});
		// Only the bytes from the COM3 _feedpage call and from _setjustify(1) are expected, in
		// that order.
		assertEquals("1b 40 20 0a 20 0a 20 0a 1b 61 01", hex(out.toByteArray()));
	}

	/**
	 * Two lowercase hex digits per byte, separated by spaces, so the bytes 0x1b and 0x40 give "1b
	 * 40".
	 */
	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(sb.length() > 0 ? " " : "").append(String.format("%02x", x));
		return sb.toString();
	}
}
