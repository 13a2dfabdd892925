// Stand-in for the printer library's printer lookup: the stand-in printer is the only and default one.
package b4j.example;

import anywheresoftware.b4a.objects.collections.List;

public class printer_static {
	private static final printer STAND_IN = new printer("Stand-in label printer (PNG files in printed/)");

	public static String _process_globals() {
		return "";
	}

	public static printer _getdefaultprinter() {
		return STAND_IN;
	}

	public static List _getallprinters() {
		List l = new List();
		l.Initialize();
		l.Add(STAND_IN);
		return l;
	}
}
