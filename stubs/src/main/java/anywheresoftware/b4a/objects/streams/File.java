// Stand-in for the runtime's File: DirApp is the working directory, DirAssets the classpath folder Files/,
// DirData(name) is <user.home>/<name>; maps are kept as Java properties files.
package anywheresoftware.b4a.objects.streams;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class File {
	private static final String ASSETS = "AssetsDir";

	public static String getDirApp() {
		return System.getProperty("user.dir");
	}

	public static String getDirAssets() {
		return ASSETS;
	}

	/**
	 * In this stub the folder is always name under user.home, unlike B4J, which on Windows gives a
	 * folder under the user's roaming application data.
	 */
	public static String DirData(String name) {
		java.io.File dir = new java.io.File(System.getProperty("user.home"), name);
		dir.mkdirs();
		return dir.getPath();
	}

	public static String Combine(String dir, String fileName) {
		return new java.io.File(dir, fileName).getPath();
	}

	public static boolean Exists(String dir, String fileName) {
		if (ASSETS.equals(dir))
			return File.class.getClassLoader().getResource("Files/" + fileName) != null;
		return new java.io.File(dir, fileName).exists();
	}

	public static boolean Delete(String dir, String fileName) {
		return new java.io.File(dir, fileName).delete();
	}

	public static void MakeDir(String parent, String dir) {
		new java.io.File(parent, dir).mkdirs();
	}

	public static String GetUri(String dir, String fileName) throws FileNotFoundException {
		if (ASSETS.equals(dir)) {
			URL u = File.class.getClassLoader().getResource("Files/" + fileName);
			if (u == null)
				throw new FileNotFoundException(fileName);
			return u.toString();
		}
		return new java.io.File(dir, fileName).toURI().toString();
	}

	private static InputStream open(String dir, String fileName) throws IOException {
		if (ASSETS.equals(dir)) {
			InputStream in = File.class.getClassLoader().getResourceAsStream("Files/" + fileName);
			if (in == null)
				throw new FileNotFoundException(fileName);
			return in;
		}
		return new FileInputStream(new java.io.File(dir, fileName));
	}

	public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
		InputStreamWrapper in = new InputStreamWrapper();
		in.setObject(open(dir, fileName));
		return in;
	}

	public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
		OutputStreamWrapper out = new OutputStreamWrapper();
		out.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
		return out;
	}

	public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
		try (InputStream in = open(dirSource, fileSource);
				OutputStream out = new FileOutputStream(new java.io.File(dirTarget, fileTarget))) {
			in.transferTo(out);
		}
	}

	/**
	 * Neither stream is closed here, unlike B4X, whose Copy2 closes the input stream once the copy
	 * ends.
	 */
	public static void Copy2(InputStream in, OutputStream out) throws IOException {
		in.transferTo(out);
	}

	public static void WriteString(String dir, String fileName, String text) throws IOException {
		Files.writeString(new java.io.File(dir, fileName).toPath(), text, StandardCharsets.UTF_8);
	}

	public static String ReadString(String dir, String fileName) throws IOException {
		try (InputStream in = open(dir, fileName)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static Map ReadMap(String dir, String fileName) throws IOException {
		Properties p = new Properties();
		try (Reader r = new java.io.InputStreamReader(open(dir, fileName), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		Map m = new Map();
		m.Initialize();
		for (String k : p.stringPropertyNames())
			m.Put(k, p.getProperty(k));
		return m;
	}

	public static void WriteMap(String dir, String fileName, Map map) throws IOException {
		Properties p = new Properties();
		for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
			p.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		try (Writer w = new java.io.OutputStreamWriter(new FileOutputStream(new java.io.File(dir, fileName)),
				StandardCharsets.UTF_8)) {
			p.store(w, null);
		}
	}

	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
		public void Close() throws IOException {
			getObject().close();
		}
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void InitializeToBytesArray(int startSize) {
			setObject(new ByteArrayOutputStream(Math.max(startSize, 32)));
		}

		public byte[] ToBytesArray() {
			return ((ByteArrayOutputStream) getObject()).toByteArray();
		}

		public void WriteBytes(byte[] buffer, int start, int length) throws IOException {
			getObject().write(buffer, start, length);
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}
}
