/*
 * Shows the device name and this machine's IP, and each button runs one batch script from the
 * application folder: AP_start.bat or AP_stop.bat for the hotspot, runLnkStart.bat or
 * runLnkStop.bat for the automatic start.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

/**
 * Developer settings: the device name and IP, the hotspot and the automatic start. The scripts run
 * through cmd with the event name js on main's BA, so main._js_processcompleted reports them.
 */
public class act_setting {
	public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_setting", null);
	static {
		ba.loadHtSubs(act_setting.class);
	}

	public static Class<?> getObject() {
		return act_setting.class;
	}
	public static Form _frm1 = null;
	public static LabelWrapper _lbldevicename = null;
	public static LabelWrapper _lblip = null;

public static String  _ap_start() throws Exception{
_runbat("AP_start.bat");
return "";
}
public static String  _ap_stop() throws Exception{
_runbat("AP_stop.bat");
return "";
}
public static String  _runbat(String _bat) throws Exception{
// Each run is logged before the script starts, so the log records the attempt even if the script
// fails.
mycode._newlog("Run "+_bat);
anywheresoftware.b4j.objects.Shell _shl = new anywheresoftware.b4j.objects.Shell();
_shl.InitializeDoNotHandleQuotes("js","cmd",Common.ArrayToList(new Object[]{"/c",_bat}));
// The script name is relative, so cmd finds it in the application folder set as the working
// directory.
_shl.setWorkingDirectory(Common.File.getDirApp());
// Run returns at once and a timeout of -1 sets no limit, so the form stays usable while the script
// runs.
_shl.Run(main.ba,(long) (-1));
return "";
}
public static String  _btnapstart_click() throws Exception{
main._setbazer(50);
_ap_start();
return "";
}
public static String  _btnapstop_click() throws Exception{
main._setbazer(50);
_ap_stop();
return "";
}
public static String  _btnautoon_click() throws Exception{
main._setbazer(50);
_runbat("runLnkStart.bat");
return "";
}
public static String  _btnautooff_click() throws Exception{
main._setbazer(50);
_runbat("runLnkStop.bat");
return "";
}
public static String  _btnback_click() throws Exception{
main._setbazer(50);
_frm1.Close();
return "";
}
public static String  _frm1_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
formutils._setfullscreenexithint(_frm1,"");
formutils._setfullscreen(_frm1,Common.True);
 };
return "";
}
public static String  _process_globals() throws Exception{
_frm1 = new Form();
_lbldevicename = new LabelWrapper();
_lblip = new LabelWrapper();
return "";
}
public static String  _show() throws Exception{
_frm1.Initialize(ba,"FRM1",480,320);
_frm1.getRootPane().LoadLayout(ba,"L_Setting");
// The device name is the value main._devicename holds when the form opens.
_lbldevicename.setText(main._devicename);
anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _s = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
// The server socket is created on port 0 here to read the machine's address with GetMyIP.
_s.Initialize(ba,(int) (0),"");
_lblip.setText(_s.GetMyIP());
_frm1.ShowAndWait();
return "";
}
}
