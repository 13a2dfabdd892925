// Stand-in for the printer library's cssutils module: only its globals are set up by the program.
package b4j.example;

public class cssutils {
	public static String _process_globals() {
		return "";
	}
}
