// Stand-in for the printer library's page layout: a paper less its margins (points).
package b4j.example;

public class pagelayout {
	public final paper paper;
	public final pageorientation orientation;
	private final double left, right, top, bottom;

	public pagelayout(paper paper, pageorientation orientation, double left, double right, double top, double bottom) {
		this.paper = paper;
		this.orientation = orientation;
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	public double _getprintablewidth() {
		return paper.width - left - right;
	}

	public double _getprintableheight() {
		return paper.height - top - bottom;
	}
}
