// Stand-in for the printer library's dateutils module: only its globals are set up by the program.
package b4j.example;

public class dateutils {
	public static String _process_globals() {
		return "";
	}
}
