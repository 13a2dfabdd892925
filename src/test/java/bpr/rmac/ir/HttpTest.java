/*
 * Drives the program's web handlers as a client would and checks both their answers and their
 * effects on the database, files, settings and display. Most handlers take a POST body holding a
 * serialized java.util.HashMap of fields, built by post, and answer plain text; query and command
 * are thin wrappers over post for the /SqlQuery and /Commands handlers, while multipart and the
 * savebach test send other body kinds. Every request goes through request, and text reads the
 * answer from the input or error stream. All tests share the one running program and database, so
 * names from unique keep each test's rows apart.
 */
package bpr.rmac.ir;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.keywords.DateTime;

/** The HTTP handlers on port 51044, through the running program. */
class HttpTest {
	/**
	 * The key the handlers accept: /login answers "OK" for it, and any other value gets "Error :
	 * Api key is invalid.".
	 */
	private static final String KEY = "YOUR_API_KEY";

	/**
	 * Station.start launches the program only on its first call, so every test class here talks to
	 * the same running instance.
	 */
	@BeforeAll
	static void start() throws Exception {
		Station.start();
	}

	@Test
	void pingAndLcdAnswerTheDeviceNameAndTheDisplay() throws Exception {
		assertEquals(main._devicename, get("/ping"));
		// The display text is read through Station.call so it is taken on the message loop, the
		// thread that writes it.
		assertEquals(Station.call(() -> main._show2lcd), get("/lcd"));
	}

	@Test
	void aWrongKeyIsRefused() throws Exception {
		assertEquals("Error : Api key is invalid.", post("/login", "apikey", "wrong"));
		assertEquals("OK", post("/login", "apikey", KEY));
		String name = unique("refused");
		assertEquals("Error : Api key is invalid.", post("/AddMaterial", "apikey", "wrong", "materialName", name, "code", name));
		// A query answer is a header line of column names followed by one line per row, so a lone
		// "row1\n" means the refused insert added no row.
		assertEquals("row1\n", query("SELECT row1 FROM materials WHERE materialName = ?", name));
	}

	@Test
	void aBodyThatIsNotAMapGetsAnErrorAndTheProgramGoesOn() throws Exception {
		// The body is a serialized String, not a map, so the handler fails with status 500; the
		// following ping shows the server still answers afterwards.
		assertEquals(500, request("/login", null, serialized("not a map")).getResponseCode());
		assertEquals(main._devicename, get("/ping"));
	}

	@Test
	void addedMaterialsAndFormulaItemsAreListedBySqlQuery() throws Exception {
		String name = unique("sugar");
		String a = post("/AddMaterial", "apikey", KEY, "materialName", name, "code", name + "A");
		String b = post("/AddMaterial", "apikey", KEY, "materialName", name, "code", name + "B");
		// AddMaterial answers the new row1 id, so two inserts in a row give consecutive ids, for
		// example 41 then 42.
		assertEquals(Integer.parseInt(a) + 1, Integer.parseInt(b));
		assertEquals("row1\tmaterialName\tcode\n" + a + "\t" + name + "\t" + name + "A\n" + b + "\t" + name + "\t" + name + "B\n",
				query("SELECT * FROM materials WHERE materialName = ? ORDER BY row1", name));
		String id = post("/AddFormulaItem", "apikey", KEY, "idf", "9999", "idkala", a, "target", "250", "telorance", "10",
				"TimeStop", "2", "enable", "1", "repeat", "1");
		// target was posted as the text "250" and comes back as "250.0", so the column holds it as
		// a real number.
		assertEquals("idf\tidkala\ttarget\n9999\t" + a + "\t250.0\n", query("SELECT idf, idkala, target FROM formulaskala WHERE id = ?", id));
	}

	@Test
	void sqlNonQueryAnswersOkOrTheError() throws Exception {
		String name = unique("salt");
		String row = post("/AddMaterial", "apikey", KEY, "materialName", name, "code", "x");
		// The args list binds to the ? marks in order: "y" to code, then row to row1.
		assertEquals("OK", post("/SqlNonQuery", "apikey", KEY, "query", "UPDATE materials SET code = ? WHERE row1 = ?", "args", list("y", row)));
		assertEquals("code\ny\n", query("SELECT code FROM materials WHERE row1 = ?", row));
		assertTrue(post("/SqlNonQuery", "apikey", KEY, "query", "not a statement").startsWith("Error : "));
	}

	@Test
	void reportListsTheRowsOfADate() throws Exception {
		String name = unique("report");
		// The active material's name and the date format are saved before _setreport and restored
		// after it, so later tests see the same state; the whole block runs on the message loop.
		Station.run(() -> {
			String format = DateTime.getDateFormat();
			String before = mycode._activemterial.materialName;
			mycode._activemterial.materialName = name;
			mycode._setreport();
			mycode._activemterial.materialName = before;
			DateTime.setDateFormat(format);
			return null;
		});
		// Report dates use yyyy/MM/dd, both in the shiftdate column and in the date parameter.
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		String report = get("/Report");
		assertTrue(report.startsWith("row\tmaterialName\tmaterialcode\tweight\ttarget\toperaor\tshiftdate\t"), report);
		assertTrue(report.lines().anyMatch(l -> l.contains("\t" + name + "\t") && l.contains("\t" + today + "\t")), report);
		assertTrue(get("/Report?date=" + today).contains("\t" + name + "\t"));
		// A date with no report rows must not list the row written today.
		assertFalse(get("/Report?date=2000/01/01").contains("\t" + name + "\t"));
	}

	@Test
	void getBackupDownloadsTheDatabase() throws Exception {
		String name = unique("backup");
		post("/AddMaterial", "apikey", KEY, "materialName", name, "code", "b");
		HttpURLConnection c = request("/GetBackup", null, null);
		assertEquals("attachment; filename=db.db", c.getHeaderField("Content-Disposition"));
		File copy = File.createTempFile("backup", ".db");
		try (InputStream in = c.getInputStream()) {
			Files.write(copy.toPath(), in.readAllBytes());
		}
		// Opening the download through SQLite JDBC proves it is a whole database holding the row
		// added just before.
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + copy);
				PreparedStatement ps = db.prepareStatement("SELECT code FROM materials WHERE materialName = ?")) {
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals("b", rs.getString(1));
		} finally {
			// The copy is deleted in finally so a failed assertion still removes it.
			copy.delete();
		}
	}

	@Test
	void uploadedFilesAreStored() throws Exception {
		String a = unique("a") + ".txt", b = unique("b") + ".txt";
		// FileUpload answers each stored name followed by "</br>", in the order sent, and writes
		// each file under uploaded/ in the working folder.
		assertEquals(a + "</br>" + b + "</br>", text(multipart("/FileUpload", a, "one", b, "two")));
		assertEquals("one", Files.readString(new File(Station.DIR_APP, "uploaded/" + a).toPath()));
		assertEquals("two", Files.readString(new File(Station.DIR_APP, "uploaded/" + b).toPath()));
		String jar = unique("jar"), db = unique("db");
		// UpdateDevice stores app.jar as newupdate.jar and data.db as newdb.db instead of under
		// their own names.
		assertEquals("Please reboot the Device to load new App.", text(multipart("/UpdateDevice", "app.jar", jar, "data.db", db)));
		assertEquals(jar, Files.readString(new File(Station.DIR_APP, "newupdate.jar").toPath()));
		assertEquals(db, Files.readString(new File(Station.DIR_APP, "newdb.db").toPath()));
	}

	@Test
	void saveBachStoresTheNumberAndEchoesIt() throws Exception {
		String n = unique("B");
		// This handler takes a form-encoded body, not a serialized map, and needs no api key.
		HttpURLConnection c = request("/savebach", "application/x-www-form-urlencoded", ("bachnumber=" + n).getBytes(UTF_8));
		assertEquals(" " + n + "</br>", text(c));
		// The number is kept as the bachnumber setting of bpr.dat, read back through _getsetting
		// on the message loop.
		assertEquals(n, Station.call(() -> mycode._getsetting("bpr.dat", "bachnumber", "")));
	}

	@Test
	void commandsSetAndGetTheShiftAndReadTheWeight() throws Exception {
		assertEquals("", command("setshift", "shift", "B"));
		assertEquals("B", Station.call(() -> main._lblshift.getText()));
		assertEquals("B", command("getshift"));
		assertEquals(Station.call(() -> main._show2lcd), command("weight"));
	}

	@Test
	void commandsSetDateWritesTheDateScriptAndRefusesOtherText() throws Exception {
		File bat = new File(Station.RMAC, "setdate.bat");
		// Input of the form yyyy/MM/dd HH:mm:ss answers as yyyy-MM-dd HH:mm:ss, and the script
		// gets the date as MM-dd-yyyy: 2025/03/04 becomes "date 03-04-2025".
		assertEquals("2025-03-04 05:06:07", command("setdate", "date", "2025/03/04 05:06:07"));
		assertEquals("date 03-04-2025\n\ttime 05:06:07\n\t", Files.readString(bat.toPath()));
		// Text that is not a date is refused and the script keeps the contents written before.
		assertEquals("Error : date is invalid.", command("setdate", "date", "tomorrow"));
		assertEquals("date 03-04-2025\n\ttime 05:06:07\n\t", Files.readString(bat.toPath()));
	}

	@Test
	void commandsRestartAndSetFormulaActivateAFormula() throws Exception {
		String name = unique("formula");
		int first = formula(name);
		// active = (idf = ?) gives 1 for the first formula's row and 0 for every other row, so
		// only that formula is active when the program restarts.
		assertEquals("OK", post("/SqlNonQuery", "apikey", KEY, "query", "UPDATE formulaslist SET active = (idf = ?)", "args", list(first)));
		command("restart");
		// The restart completes later, so the test polls until the formula id and the active
		// material, the first item's name-1, both show it.
		Station.waitFor(5000, () -> Station.call(() -> mycode._formuaid == first && (name + "-1").equals(mycode._activemterial.materialName)));

		int second = formula(name + "b");
		command("setformula", "formula", String.valueOf(second));
		Station.waitFor(5000, () -> Station.call(() -> mycode._formuaid == second && (name + "b-1").equals(mycode._activemterial.materialName)));
		assertEquals(String.valueOf(second), command("getformula"));
		// The formula has two items but only its first is enabled, and the list is expected to
		// hold just one.
		assertEquals(1, Station.call(() -> mycode._kalalist_formul.getSize()));
	}

	@Test
	void exitAppAnswersThenEndsTheProgram() throws Exception {
		// While trapExit is set, System.exit throws and records its status, so the program keeps
		// running through all three exits here.
		Station.trapExit = true;
		try {
			assertEquals("OK", get("/exitapp"));
			exited();
			// The status is cleared between steps so exited waits for the next request's own exit.
			Station.exitStatus = null;
			command("exitapp");
			exited();
			Station.exitStatus = null;
			assertEquals("Please reboot the Device to load new App.", command("update"));
			exited();
		} finally {
			Station.trapExit = false;
			Station.exitStatus = null;
		}
	}

	/** The handler asks to end the program after its answer is sent: wait for that. */
	private static void exited() throws Exception {
		// The exit follows the answer, so the status is polled for up to five seconds rather than
		// read at once.
		Station.waitFor(5000, () -> Station.exitStatus != null);
		assertEquals(0, Station.exitStatus);
	}

	/** A formula of two new materials, only the first enabled; returns its idf. */
	private static int formula(String name) throws Exception {
		String a = post("/AddMaterial", "apikey", KEY, "materialName", name + "-1", "code", name + "1");
		String b = post("/AddMaterial", "apikey", KEY, "materialName", name + "-2", "code", name + "2");
		assertEquals("OK", post("/SqlNonQuery", "apikey", KEY, "query", "INSERT INTO formulaslist (fname, active) VALUES (?, 0)", "args", list(name)));
		// The answer is "idf\n<value>\n", so element 1 of the split is the new formula's id.
		int idf = Integer.parseInt(query("SELECT idf FROM formulaslist WHERE fname = ?", name).split("\n")[1]);
		post("/AddFormulaItem", "apikey", KEY, "idf", idf, "idkala", a, "target", "250", "telorance", "10", "TimeStop", "2", "enable", "1", "repeat", "1");
		post("/AddFormulaItem", "apikey", KEY, "idf", idf, "idkala", b, "target", "500", "telorance", "10", "TimeStop", "2", "enable", "0", "repeat", "1");
		return idf;
	}

	private static String command(String query, Object... fields) throws IOException {
		// copyOf pads the four fixed entries with nulls up to the full length and arraycopy fills
		// the rest: command("setshift", "shift", "B") posts apikey, KEY, query, setshift, shift,
		// B.
		Object[] kv = Arrays.copyOf(new Object[] { "apikey", KEY, "query", query }, 4 + fields.length);
		System.arraycopy(fields, 0, kv, 4, fields.length);
		return post("/Commands", kv);
	}

	private static String query(String sql, Object... args) throws IOException {
		// args is sent as an ArrayList, even when empty, so the handler always receives a list of
		// bind values.
		return post("/SqlQuery", "apikey", KEY, "query", sql, "args", list(args));
	}

	private static ArrayList<Object> list(Object... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	private static String unique(String prefix) {
		// The nanoTime suffix keeps names distinct between tests that share one database.
		return prefix + System.nanoTime();
	}

	/** Posts a java.util.HashMap of these key value pairs, as ObjectOutputStream writes it; returns the answer. */
	private static String post(String path, Object... keyValues) throws IOException {
		HashMap<String, Object> m = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2)
			m.put((String) keyValues[i], keyValues[i + 1]);
		return text(request(path, null, serialized(m)));
	}

	private static byte[] serialized(Object o) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		return bytes.toByteArray();
	}

	/** Posts files (name, content, ...) as the upload forms do. */
	private static HttpURLConnection multipart(String path, String... files) throws IOException {
		// A unique boundary cannot occur in the short file contents the tests send.
		String boundary = unique("boundary");
		StringBuilder body = new StringBuilder();
		// Every part uses the field name upfile, and its filename gives the name the file is
		// stored under.
		for (int i = 0; i < files.length; i += 2)
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"upfile\"; filename=\"")
					.append(files[i]).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n").append(files[i + 1]).append("\r\n");
		// The closing boundary ends with "--", which marks the last part.
		body.append("--").append(boundary).append("--\r\n");
		return request(path, "multipart/form-data; boundary=" + boundary, body.toString().getBytes(UTF_8));
	}

	private static String get(String path) throws IOException {
		return text(request(path, null, null));
	}

	/** A GET, or a POST of body when there is one. */
	private static HttpURLConnection request(String path, String contentType, byte[] body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:51044" + path).openConnection();
		if (body != null) {
			// setDoOutput turns the request into a POST; without a body the connection stays a
			// GET, and the answer is only read when the caller asks for it.
			c.setDoOutput(true);
			if (contentType != null)
				c.setRequestProperty("Content-Type", contentType);
			c.getOutputStream().write(body);
		}
		return c;
	}

	private static String text(HttpURLConnection c) throws IOException {
		// Status 400 and up has its body on the error stream, so error answers can be read as text
		// too.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), UTF_8);
		}
	}
}
