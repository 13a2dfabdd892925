// Stand-in for the printer library's page orientations; only portrait is used.
package b4j.example;

public class pageorientation_static {
	public static pageorientation _portrait = new pageorientation("PORTRAIT");

	public static String _process_globals() {
		return "";
	}
}
