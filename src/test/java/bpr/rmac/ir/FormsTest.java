/*
 * Tests the menu's selection forms in the running program. Each test opens a form through main's
 * menu, works it with Station clicks, typing and list selection, waits for it to close, and checks
 * the database, the saved settings and main's fields. The helpers change views inside Station.run,
 * and query returns the first column of the first row, or null when there is no row.
 */
package bpr.rmac.ir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4j.objects.SQL;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;

/** The menu's selection forms, each opened from main's menu as the operator does. */
class FormsTest {
	@BeforeAll
	static void start() throws Exception {
		Station.start();
	}

	/** Opens the menu entry and waits for its form, known by a view of its layout. */
	static void open(String entry, String view) throws Exception {
		Station.mouseClick("lblMenu");
		assertTrue(Station.call(() -> main._pnlmenu.getVisible()));
		Station.click("btnSMenu", entry);
		// A form counts as open once Station.find locates the named view, within 5 seconds.
		Station.waitFor(5000, () -> Station.find(view) != null);
	}

	static void closed(String view) throws Exception {
		// A form counts as closed once its view can no longer be found, within 5 seconds.
		Station.waitFor(5000, () -> Station.find(view) == null);
	}

	static void select(String text) {
		ListView<Object> list = Station.find("ListView1");
		Station.run(() -> {
			// Selection is by item value, so text must equal a list entry exactly.
			list.getSelectionModel().select(text);
			return null;
		});
	}

	/** Leaves the list with no selected row. */
	static void deselect() {
		ListView<Object> list = Station.find("ListView1");
		Station.run(() -> {
			list.getSelectionModel().clearSelection();
			return null;
		});
	}

	static void type(String id, String text) {
		TextField field = Station.find(id);
		Station.run(() -> {
			field.setText(text);
			return null;
		});
	}

	static String query(String sql, Object... args) {
		return Station.call(() -> {
			SQL.ResultSetWrapper rs = main._sql1.ExecQuery2(sql, CycleTest.list(args));
			return rs.NextRow() ? rs.GetString2(0) : null;
		});
	}

	@Test
	void selectFormullaActivatesTheFormulaAtThePercentage() throws Exception {
		String other = CycleTest.formula("pick");
		CycleTest.formula("other");
		// "other" was made active last, so "pick" starts out inactive.
		open("Select Formulla", "lblUpF");
		deselect();
		Station.click("btnSelect", null);
		Station.mouseClick("lblSaveDarsad"); // nothing selected: nothing changes
		assertEquals("1", query("SELECT active FROM formulaslist WHERE fname=?", "other"));
		assertTrue(Station.find("lblUpF") != null);
		select(other);
		Station.click("btnSelect", null);
		// From 100 these two clicks reach the 109% checked below.
		Station.click("Add10", null);
		Station.click("Deg1", null);
		javafx.scene.control.Label darsad = Station.find("txtDarsad");
		assertEquals("109%", Station.call(darsad::getText));
		Station.mouseClick("lblSaveDarsad");
		closed("lblUpF");
		Station.waitFor(3000, () -> (other + "-a").equals(mycode._activemterial.materialName));
		assertEquals("1", query("SELECT active FROM formulaslist WHERE fname=?", other));
		assertEquals("0", query("SELECT active FROM formulaslist WHERE fname=?", "other"));
		assertEquals(218.0, mycode._activemterial.target); // 200 g at 109 %
		// Activating a formula resets BachNO to 1.
		assertEquals("1", mycode._getsetting("bpr.dat", "BachNO", ""));
		// Puts the percentage back to 100 for later tests.
		main._darsad = 100;
	}

	@Test
	void selectOperator() throws Exception {
		Station.run(() -> {
			// Reza starts active and Sara inactive.
			main._sql1.ExecNonQuery2("INSERT INTO oprators (opratorname, Active) VALUES (?, ?), (?, ?)", CycleTest.list("Reza", 1, "Sara", 0));
			return null;
		});
		open("Select Operator", "ListView1");
		deselect();
		Station.click("btnSelect", null); // nothing selected: nothing changes
		assertEquals("1", query("SELECT Active FROM oprators WHERE opratorname=?", "Reza"));
		select("Sara");
		Station.click("btnSelect", null);
		closed("ListView1");
		// Choosing Sara saves her name in bpr.dat and on the active material, and deactivates
		// Reza.
		assertEquals("Sara", mycode._getsetting("bpr.dat", "opratorname", ""));
		assertEquals("Sara", mycode._activemterial.operatorName);
		assertEquals("0", query("SELECT Active FROM oprators WHERE opratorname=?", "Reza"));
	}

	@Test
	void selectShift() throws Exception {
		open("Select shift", "btnShift");
		Station.click("btnShift", "C");
		closed("btnShift");
		assertEquals("C", mycode._getsetting("bpr.dat", "shift", ""));
		assertEquals("C", Station.call(() -> main._lblshift.getText()));
	}

	@Test
	void bachNumberRefusesAnEmptyField() throws Exception {
		open("Bach Number", "txtBachNumber");
		type("txtBachNumber", "LOT-7");
		Station.click("btnSave", null);
		closed("txtBachNumber");
		open("Bach Number", "txtBachNumber");
		TextField field = Station.find("txtBachNumber");
		assertEquals("LOT-7", Station.call(field::getText));
		// A single space counts as empty: the save is refused with a dialog, answered with OK, and
		// the earlier LOT-7 stays saved.
		type("txtBachNumber", " ");
		Station.click("btnSave", null);
		Station.answer("OK");
		Station.click("btnBack", null);
		closed("txtBachNumber");
		assertEquals("LOT-7", mycode._getsetting("bpr.dat", "bachnumber", ""));
	}

	@Test
	void scaleLevelTakesOnly500To5000() throws Exception {
		open("Sel Scale Level", "txtLevel");
		// 5001 is above the accepted range, so its dialog is answered and the form stays open.
		// 1000 is then accepted and closes it.
		type("txtLevel", "5001");
		Station.click("btnSave", null);
		Station.answer("OK");
		type("txtLevel", "1000");
		Station.click("btnSave", null);
		closed("txtLevel");
		assertEquals(1000, main._selscallevel);
		// This value is stored under the file name setting,dat, not bpr.dat.
		assertEquals("1000", mycode._getsetting("setting,dat", "sellevelscale", ""));
		Station.run(() -> {
			// Puts the level back to 500, both in main's field and in the stored setting.
			main._selscallevel = 500;
			mycode._setsetting("setting,dat", "sellevelscale", "500");
			return null;
		});
	}

	@Test
	void selectPrinter() throws Exception {
		String before = main._printername;
		open("SelectPrinter", "ListView1");
		ListView<?> list = Station.find("ListView1");
		// The list opens with the current printer already selected.
		assertEquals(before, Station.call(() -> list.getSelectionModel().getSelectedItem()));
		select("BIXOLON_SLP-TX403");
		Station.click("btnSelect", null);
		closed("ListView1");
		assertEquals("BIXOLON_SLP-TX403", main._printername);
		assertEquals("BIXOLON_SLP-TX403", mycode._getsetting("bpr.dat", "selectedPrinter", ""));
		// Restores main's field only; the saved selectedPrinter setting keeps the new name.
		main._printername = before;
	}

	@Test
	void materialSettingDisablesAnItemThatTheCycleThenSkips() throws Exception {
		String f = CycleTest.formula("mat");
		Station.mouseClick("lblSettingMaterial");
		Station.waitFor(5000, () -> Station.find("lblEnableMaterial") != null);
		// One click disables material a of the active formula, stored as enable 0 in formulaskala.
		Station.mouseClick("lblEnableMaterial");
		assertEquals("0", query("SELECT enable FROM formulaskala, materials WHERE row1=idkala AND materialName=?", f + "-a"));
		Station.mouseClick("lblBack");
		closed("lblEnableMaterial");
		// After going back, the cycle passes over the disabled material: b becomes active, and the
		// list holds only b.
		Station.waitFor(3000, () -> (f + "-b").equals(mycode._activemterial.materialName));
		assertEquals(1, mycode._kalalist_formul.getSize());
	}
}
