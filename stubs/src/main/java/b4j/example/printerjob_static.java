// Stand-in for the printer library's printer job factory.
package b4j.example;

public class printerjob_static {
	public static String _process_globals() {
		return "";
	}

	public static printerjob _createprinterjob2(printer p) {
		return new printerjob(p);
	}
}
