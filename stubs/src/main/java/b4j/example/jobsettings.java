// Stand-in for the printer library's job settings: holds the page layout of a job.
package b4j.example;

public class jobsettings {
	pagelayout pageLayout;

	public void _setpagelayout(pagelayout pl) {
		pageLayout = pl;
	}
}
