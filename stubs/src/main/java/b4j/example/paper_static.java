// Stand-in for the printer library's paper sizes.
package b4j.example;

public class paper_static {
	public static paper _a4 = new paper("A4", 595, 842);
	public static paper _a6 = new paper("A6", 298, 420);

	public static String _process_globals() {
		return "";
	}
}
