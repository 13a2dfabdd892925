// Stand-in for the printer library's printer: the one stand-in label printer, printing to PNG files.
package b4j.example;

public class printer {
	private final String name;

	public printer(String name) {
		this.name = name;
	}

	public boolean IsInitialized() {
		return true;
	}

	public String _getname() {
		return name;
	}

	public pagelayout _createpagelayout(paper paper, pageorientation orientation, double left, double right,
			double top, double bottom) {
		return new pagelayout(paper, orientation, left, right, top, bottom);
	}

	/** A4 portrait with 36-point (half inch) margins. */
	public pagelayout _getdefaultpagelayout() {
		return new pagelayout(paper_static._a4, pageorientation_static._portrait, 36, 36, 36, 36);
	}
}
