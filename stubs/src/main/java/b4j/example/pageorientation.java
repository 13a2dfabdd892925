// Stand-in for the printer library's page orientation.
package b4j.example;

public class pageorientation {
	public final String name;

	public pageorientation(String name) {
		this.name = name;
	}
}
