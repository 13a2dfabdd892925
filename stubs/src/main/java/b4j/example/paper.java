// Stand-in for the printer library's paper: a paper size in points (1/72 inch).
package b4j.example;

public class paper {
	public final String name;
	public final double width;
	public final double height;

	public paper(String name, double width, double height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}
}
