// Stand-in for the printer library's printer job: each page is written as a PNG in <working dir>/printed/.
package b4j.example;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ImageWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;

public class printerjob {
	private final printer printer;
	private final jobsettings settings = new jobsettings();

	public printerjob(printer printer) {
		this.printer = printer;
	}

	public jobsettings _getjobsettings() {
		return settings;
	}

	/** Writes a snapshot of the node to printed/label-<timestamp>.png and logs its path. */
	public void _printpage(NodeWrapper.ConcreteNodeWrapper node) throws Exception {
		java.io.File dir = new java.io.File(File.getDirApp(), "printed");
		dir.mkdirs();
		java.io.File f = new java.io.File(dir,
				"label-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + ".png");
		ImageWrapper img = new ImageWrapper();
		BA.runAndWait(() -> img.setObject(node.getObject().snapshot(null, null)));
		try (OutputStream out = new FileOutputStream(f)) {
			img.WriteToStream(out);
		}
		pagelayout pl = settings.pageLayout;
		System.out.println("Printed on " + printer._getname() + ": " + f.getPath()
				+ (pl == null ? "" : " (" + pl.paper.name + ")"));
	}

	public void _endjob() {
	}
}
