/*
 * Main JavaFX entry module of a weighing app: it boots the runtime and shows the main form. On
 * startup it copies asset files, opens the SQLite database, starts an HTTP server on port 51044
 * and a UDP socket on 51142, and has sibling modules open the printer and scale ports. All state
 * lives in static fields created by _process_globals, which initializeProcessGlobals runs once
 * before the form exists, so every handler here shares the same labels, lists and counters.
 * Control enters through start, which raises appstart; _appstart then fires the resumable
 * _appintializa, whose Sleep calls split startup into three steps a second apart. After that the
 * class only reacts to events: menu buttons, label clicks, UDP packets, a progress timer and shell
 * process completions, most of them with a beep from _setbazer.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import javafx.application.Application;
import javafx.scene.control.Button;
import javafx.stage.Screen;
import javafx.stage.Stage;

/**
 * Extends Application, so launch in main hands control to start on the JavaFX application thread.
 */
public class main extends Application {

	public static main mostCurrent = new main();
	/**
	 * Shared BA context passed to every library call and resumable sub in this class, built from
	 * the package name and this class's full name.
	 */
	public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.main", null);
	static {
		// Registers this class's subs with ba so events raised by name, such as appstart, can
		// reach them; only under the shell variant of BA are the SHELL and CREATE events raised at
		// class load.
		ba.loadHtSubs(main.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
		    ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.main", ba);
        }
	}

public static anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Name of the last serial port containing COM that _findserial found; it stays empty when no such
 * port is listed.
 */
public static String _printserial = "";
public static String _tserial1 = "";
public static String _tserial2 = "";
/**
 * Set in _process_globals; used as the hotspot SSID in the generated AP_start.bat and shown in
 * lblvertion.
 */
public static String _devicename = "";
/**
 * Loaded from bpr.dat in _appstart; one exact name sends next-material printing to the bixolon
 * module, and any other name sends it to externalprinter.
 */
public static String _printername = "";
public static anywheresoftware.b4j.objects.JFX _fx = null;
public static anywheresoftware.b4j.objects.Form _mainform = null;
public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pane1 = null;
public static anywheresoftware.b4j.object.ServerWrapper _srvr = null;
public static anywheresoftware.b4j.objects.SQL _sql1 = null;
public static String _filesfolder = "";
public static anywheresoftware.b4a.objects.collections.List _sampleweight = null;
public static long _lastrepno = 0L;
public static int _keymode = 0;
/**
 * Text that _show_weghit copies to the main weight label and, while calibration mode is showing,
 * to its weight label; this class only resets it to empty.
 */
public static String _show2lcd = "";
public static anywheresoftware.b4j.objects.LabelWrapper _lbllcd = null;
/**
 * Shown as a percentage after the formula and item number; _process_globals sets it to 100 and
 * nothing else in this class changes it.
 */
public static int _darsad = 0;
/**
 * Threshold in grams between gram and kilogram display of the target; _appintializa replaces the
 * initial 1 with the stored setting, clamped to 500..5000.
 */
public static int _selscallevel = 0;
/**
 * Index into _lstmenu of the entry shown in lblmenu; the up and down buttons keep it within
 * 0..size-1 by wrapping around.
 */
public static int _menu = 0;
public static anywheresoftware.b4j.objects.LabelWrapper _lblmenu = null;
public static anywheresoftware.b4a.objects.collections.List _lstmenu = null;
public static anywheresoftware.b4a.objects.collections.List _lstprinter = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lblactiveop_shift = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lblf_material = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lbldatetime = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lbltarget = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lblnextmaterial = null;
public static anywheresoftware.b4j.objects.LabelWrapper _f1n1 = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lblvertion = null;
public static anywheresoftware.b4j.serial.Serial _serial1 = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _lbldwn = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lblstatus = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lbl_inputserial = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lblshift = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lblbachno = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _lblup = null;
public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _autozeropan = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lblenableautozero = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lblcheckedautozero = null;
public static anywheresoftware.b4j.objects.ProgressIndicatorWrapper.ProgressBarWrapper _progressbar1 = null;
/**
 * 1000 ms timer that drains _progressbar1 once _startprogress enables it.
 */
public static anywheresoftware.b4a.objects.Timer _progressbartmr = null;
public static anywheresoftware.b4a.objects.SocketWrapper.UDPSocket _usocket = null;
public static bpr.rmac.ir.b4rserializator _ser = null;
/**
 * Address and port of the sender of the latest UDP packet; tare and print messages go back to it,
 * and before any packet arrives they hold the empty string and 0.
 */
public static String _hostip = "";
public static int _hostport = 0;
public static anywheresoftware.b4j.objects.LabelWrapper _lblip = null;
public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pnlmenu = null;
public static anywheresoftware.b4j.objects.LabelWrapper _lblfaktorno = null;
/**
 * Pair of indicators switched by _show_weghit: stabaler is visible while the weight is nonzero,
 * and stabaleg while it is exactly zero.
 */
public static anywheresoftware.b4j.objects.ButtonWrapper _stabaler = null;
public static anywheresoftware.b4j.objects.ButtonWrapper _stabaleg = null;
public static b4j.example.paper_static _paper_static = null;
public static b4j.example.pageorientation_static _pageorientation_static = null;
public static b4j.example.printer_static _printer_static = null;
public static b4j.example.printerjob_static _printerjob_static = null;
public static b4j.example.dateutils _dateutils = null;
public static b4j.example.cssutils _cssutils = null;
public static bpr.rmac.ir.act_bachnumber _act_bachnumber = null;
public static bpr.rmac.ir.act_calibrationmode _act_calibrationmode = null;
public static bpr.rmac.ir.externalprinter _externalprinter = null;
public static bpr.rmac.ir.act_materialsetting _act_materialsetting = null;
public static bpr.rmac.ir.act_rebooting _act_rebooting = null;
public static bpr.rmac.ir.act_selectshift _act_selectshift = null;
public static bpr.rmac.ir.act_selformulla _act_selformulla = null;
public static bpr.rmac.ir.act_seloperator _act_seloperator = null;
public static bpr.rmac.ir.act_selscallevel _act_selscallevel = null;
public static bpr.rmac.ir.act_setdate _act_setdate = null;
public static bpr.rmac.ir.act_setprinter _act_setprinter = null;
public static bpr.rmac.ir.act_setting _act_setting = null;
public static bpr.rmac.ir.bixolon _bixolon = null;
public static bpr.rmac.ir.checkweightmdl _checkweightmdl = null;
public static bpr.rmac.ir.dbutils _dbutils = null;
public static bpr.rmac.ir.formutils _formutils = null;
public static bpr.rmac.ir.mycode _mycode = null;
public static bpr.rmac.ir.printermdl _printermdl = null;
public static bpr.rmac.ir.showmenu _showmenu = null;
public static bpr.rmac.ir.xuiviewsutils _xuiviewsutils = null;

/**
 * Standard JavaFX launch; start runs once the toolkit is up.
 */
public static void main(String[] args) {
    launch(args);
}
@Override
public void start(Stage stage) {
	try {
    // Turns off LCD sub-pixel text rendering in JavaFX; it has to be set before any text is drawn.
    System.setProperty("prism.lcdtext", "false");
    FxBA.application = this;
    // Sets the scale density from the primary screen's DPI so layout sizes follow the display.
    Common.setDensity(Screen.getPrimary().getDpi());
    Common.LogDebug("Program started.");
	// Runs every module's _process_globals before the form is built, so the wrappers that appstart
	// and the layout use already exist.
	initializeProcessGlobals();
        anywheresoftware.b4j.objects.Form f1 = new anywheresoftware.b4j.objects.Form();

        // Wraps the primary stage in a 900 by 600 form, then raises appstart with the raw
        // command-line arguments, which reaches _appstart through the subs registered in the
        // static block.
        f1.initWithStage(ba, stage, 900 , 600);
        ba.raiseEvent(null, "appstart", f1, getParameters().getRaw().toArray(new String[0]));
    } catch (Throwable t) {
        // Any failure during startup is printed and ends the process with exit code 1, because
        // nothing can run without the form.
        BA.printException(t, true);
        System.exit(1);
    }
}

public static Class<?> getObject() {
	return main.class;
}
/**
 * Starts the startup state machine; step 0 runs synchronously inside this call up to its first
 * Sleep, so the server and sockets are already open when _appstart continues.
 */
public static void _appintializa() throws Exception{
new ResumableSub_AppIntializa(null).resume(ba, null);
}
/**
 * Resumable sub: state selects the step to run, Sleep stores this object for a later resume and
 * returns, and -1 ends it. Step 0 prepares files, database, server and sockets; step 1, a second
 * later, checks the hotspot; step 2, another second later, hands control to mycode._startapp.
 */
public static class ResumableSub_AppIntializa extends BA.ResumableSub {
public ResumableSub_AppIntializa(main parent) {
this.parent = parent;
}
main parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_mycode._newlog("Start App");
_stabaler.setTag((Object)(anywheresoftware.b4a.keywords.Common.True));
// Files left over from an earlier update download are removed on each start before anything else
// is prepared.
anywheresoftware.b4a.objects.streams.File.Delete(anywheresoftware.b4a.objects.streams.File.getDirApp(),"newdb.db");
anywheresoftware.b4a.objects.streams.File.Delete(anywheresoftware.b4a.objects.streams.File.getDirApp(),"newupdate.jar");
// The stored level is parsed as a double and then truncated, so a stored 750.0 yields 750; text
// that is not a number makes parseDouble throw here.
_selscallevel = (int)(Double.parseDouble(_mycode._getsetting("setting,dat","sellevelscale",BA.NumberToString(500))));
// Out-of-range levels fall back to 500: a stored 200 and a stored 9000 both become 500.
if (_selscallevel<500 || _selscallevel>5000) { 
_selscallevel = (int)(500);
 };
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"AP_start.bat",anywheresoftware.b4a.objects.streams.File.getDirApp(),"AP_start.bat");
// Script that brings up the Windows hosted network (hotspot) named after the device.
anywheresoftware.b4a.objects.streams.File.WriteString(anywheresoftware.b4a.objects.streams.File.getDirApp(),"AP_start.bat","ping 127.0.0.1 -n 6 > nul\n"+"netsh wlan set hostednetwork mode=allow ssid="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_devicename))+" key=CHANGE_ME keyUsage=persistent\n"+"ping 127.0.0.1 -n 2 > nul\n"+"netsh wlan delete filter permission = block ssid="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_devicename))+"  networktype = infrastructure\n"+"ping 127.0.0.1 -n 2 > nul\n"+"NETSH WLAN start hostednetwork");
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"AP_stop.bat",anywheresoftware.b4a.objects.streams.File.getDirApp(),"AP_stop.bat");
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"runBridge.bat",anywheresoftware.b4a.objects.streams.File.getDirApp(),"runBridge.bat");
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"b4j-bridge.jar",anywheresoftware.b4a.objects.streams.File.getDirApp(),"b4j-bridge.jar");
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"runLnkStart.bat",anywheresoftware.b4a.objects.streams.File.getDirApp(),"runLnkStart.bat");
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"runLnkStop.bat",anywheresoftware.b4a.objects.streams.File.getDirApp(),"runLnkStop.bat");
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"AP_startShortcut.lnk",anywheresoftware.b4a.objects.streams.File.getDirApp(),"AP_startShortcut.lnk");
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"AP_stopShortcut.lnk",anywheresoftware.b4a.objects.streams.File.getDirApp(),"AP_stopShortcut.lnk");
// The set-date helpers go to the RMAC data folder instead of the app folder.
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"setdate.bat",anywheresoftware.b4a.objects.streams.File.DirData("RMAC"),"setdate.bat");
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"setdate.lnk",anywheresoftware.b4a.objects.streams.File.DirData("RMAC"),"setdate.lnk");
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"setdatelink.bat",anywheresoftware.b4a.objects.streams.File.DirData("RMAC"),"setdatelink.bat");
// The wrapper made in _process_globals is empty until Initialize is called, so this must run
// before any sample weight is added.
_sampleweight.Initialize();
// The bundled database is copied only when no db.db exists, so an existing database and its
// records survive restarts.
if (!anywheresoftware.b4a.objects.streams.File.Exists(anywheresoftware.b4a.objects.streams.File.getDirApp(),"db.db")) { 
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"db.db",anywheresoftware.b4a.objects.streams.File.getDirApp(),"db.db");
 };
anywheresoftware.b4a.objects.streams.File.MakeDir(anywheresoftware.b4a.objects.streams.File.getDirApp(),"www");
// Web pages are overwritten on each start; the leading slash in the target names puts them inside
// the www folder made above.
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"index.html",anywheresoftware.b4a.objects.streams.File.getDirApp(),"/www/index.html");
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"Batch.html",anywheresoftware.b4a.objects.streams.File.getDirApp(),"/www/Batch.html");
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"FileUpload.html",anywheresoftware.b4a.objects.streams.File.getDirApp(),"/www/FileUpload.html");
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"Update.html",anywheresoftware.b4a.objects.streams.File.getDirApp(),"/www/Update.html");
// The old RunAppAgain.jar is deleted and recopied from the assets, so _closeapp launches the
// bundled copy.
if (anywheresoftware.b4a.objects.streams.File.Exists(anywheresoftware.b4a.objects.streams.File.getDirApp(),"RunAppAgain.jar")) { 
anywheresoftware.b4a.objects.streams.File.Delete(anywheresoftware.b4a.objects.streams.File.getDirApp(),"RunAppAgain.jar");
 };
anywheresoftware.b4a.objects.streams.File.Copy(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"RunAppAgain.jar",anywheresoftware.b4a.objects.streams.File.getDirApp(),"RunAppAgain.jar");
// True lets SQLite create db.db if it is missing, although the copy above normally supplies it.
_sql1.InitializeSQLite(anywheresoftware.b4a.objects.streams.File.getDirApp(),"db.db",anywheresoftware.b4a.keywords.Common.True);
// HTTP server on port 51044 that serves the www folder as static files and writes its logs to the
// logs folder; each AddHandler maps a URL path to a handler class, and True marks the handler
// single-threaded.
_srvr.Initialize(ba,"srvr");
_srvr.setPort((int) (51044));
_srvr.setStaticFilesFolder(anywheresoftware.b4a.objects.streams.File.Combine(anywheresoftware.b4a.objects.streams.File.getDirApp(),"www"));
_srvr.setLogsFileFolder(anywheresoftware.b4a.objects.streams.File.Combine(anywheresoftware.b4a.objects.streams.File.getDirApp(),"logs"));
_srvr.AddHandler("/GetBackup","GetBackup",anywheresoftware.b4a.keywords.Common.True);
_srvr.AddHandler("/FileUpload","FileUpload",anywheresoftware.b4a.keywords.Common.True);
_srvr.AddHandler("/login","login",anywheresoftware.b4a.keywords.Common.True);
_srvr.AddHandler("/AddMaterial","AddMaterial",anywheresoftware.b4a.keywords.Common.True);
_srvr.AddHandler("/AddFormulaItem","AddFormulaItem",anywheresoftware.b4a.keywords.Common.True);
_srvr.AddHandler("/Report","Report",anywheresoftware.b4a.keywords.Common.True);
_srvr.AddHandler("/SqlQuery","SqlQuery",anywheresoftware.b4a.keywords.Common.True);
_srvr.AddHandler("/SqlNonQuery","SqlNonQuery",anywheresoftware.b4a.keywords.Common.True);
_srvr.AddHandler("/ping","Ping",anywheresoftware.b4a.keywords.Common.True);
_srvr.AddHandler("/lcd","lcd",anywheresoftware.b4a.keywords.Common.True);
_srvr.AddHandler("/Commands","Commands",anywheresoftware.b4a.keywords.Common.True);
_srvr.AddHandler("/savebach","savebach",anywheresoftware.b4a.keywords.Common.True);
_srvr.AddHandler("/UpdateDevice","UpdateDevice",anywheresoftware.b4a.keywords.Common.True);
_srvr.AddHandler("/exitapp","exitapp",anywheresoftware.b4a.keywords.Common.True);
// Start comes after all handlers are registered, so every path is live as soon as the server
// accepts requests.
_srvr.Start();
// The printer and scale serial ports are opened by their own modules once the server is running.
_printermdl._openport();
_checkweightmdl._openport();
// The serializator must be initialized before _btntare_click or _send_udprint builds an outgoing
// UDP message.
_ser._initialize(ba);
anywheresoftware.b4a.keywords.Common.LogImpl("8131145","usocket.Initialized 51142",0);
// UDP socket on port 51142 with an 8192-byte buffer; incoming packets raise usocket_PacketArrived,
// handled by _usocket_packetarrived.
_usocket.Initialize(ba,"usocket",(int) (51142),(int) (8192));
_mycode._getactiveopratorandshift();
// Sleep stores this sub for resumption after 1000 ms and returns, so _appstart finishes building
// the menu and labels in the meantime.
Common.Sleep(ba,this,(int) (1000));
this.state = 1;
return;

case 1:
this.state = -1;
// The hotspot check runs one second after the services start; it may start the hotspot and the
// progress countdown.
_checkaccesspointisactive();
Common.Sleep(ba,this,(int) (1000));
this.state = 2;
return;

case 2:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("8131153","Monitoring Pin2 state",0);
// Last step: control passes to mycode._startapp, and this sub then ends.
_mycode._startapp();
break;

            }
        }
    }
}
/**
 * Handler for the appstart event raised by start. It shows the form built from Layout1, then
 * starts _appintializa, then fills the menu and labels; the layout is loaded first because
 * LoadLayout is what binds the label and button fields used below.
 */
public static String  _appstart(anywheresoftware.b4j.objects.Form _form1,String[] _args) throws Exception{
_mainform = _form1;
_mainform.getRootPane().LoadLayout(ba,"Layout1");
_mainform.Show();
_mainform.setTitle("acme.example");
// Serial ports are scanned before the printer name and the startup sequence are read.
_findserial();
_printername = _mycode._getsetting("bpr.dat","selectedPrinter","TSC_TTP-246M_Pro");
// Only the first startup step runs here; the later steps resume after the rest of this method has
// finished.
_appintializa();
_lstmenu.Initialize();
// These 15 entries are the order the up and down buttons step through, and the same texts appear
// as button texts in _btnsmenu_click.
_lstmenu = anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"print Last Report","Select Formulla","Select Operator","Select shift","Bach Number","Sel Scale Level","calibration Mode","Active HotSpot","Stop HotSpot","Set Date","SelectPrinter","Reset App","System Reset","System OFF","Developer Setting"});
// Dates shown on screen use the yyyy-MM-dd pattern from here on.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
_lblvertion.setText(_devicename);
// The batch number is read twice from bpr.dat, once for the label and once parsed into
// printermdl._bachno; the report label starts one lower, so BachNO 12 shows 12 and 11.
_lblbachno.setText(_mycode._getsetting("bpr.dat","BachNO",BA.NumberToString(1)));
_printermdl._bachno = (int)(Double.parseDouble(_mycode._getsetting("bpr.dat","BachNO",BA.NumberToString(1))));
_lblfaktorno.setText(BA.NumberToString(_printermdl._bachno-1));
// Auto-zero starts off: the unchecked label shows and checkweightmdl._autozero is False, the state
// _autozeropan_mouseclicked later reads back from label visibility.
_lblcheckedautozero.setVisible(anywheresoftware.b4a.keywords.Common.False);
_lblenableautozero.setVisible(anywheresoftware.b4a.keywords.Common.True);
_checkweightmdl._autozero = anywheresoftware.b4a.keywords.Common.False;
// The progress timer is created disabled, and the bar is hidden until _startprogress enables both.
_progressbartmr.Initialize(ba,"ProgressBartmr",(long) (1000));
_progressbar1.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Stream events are accepted and ignored in this class.
 */
public static String  _astream_error() throws Exception{
return "";
}
public static String  _astream_newdata(byte[] _buffer) throws Exception{
return "";
}
public static String  _astream_terminated() throws Exception{
return "";
}
/**
 * Toggles auto-zero, using the visibility of the checked label as the current state: hidden means
 * off, so a click turns it on, and the next click turns it off again.
 */
public static String  _autozeropan_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
if (_lblcheckedautozero.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_lblcheckedautozero.setVisible(anywheresoftware.b4a.keywords.Common.True);
_lblenableautozero.setVisible(anywheresoftware.b4a.keywords.Common.False);
_checkweightmdl._autozero = anywheresoftware.b4a.keywords.Common.True;
 }else {
_lblcheckedautozero.setVisible(anywheresoftware.b4a.keywords.Common.False);
_lblenableautozero.setVisible(anywheresoftware.b4a.keywords.Common.True);
_checkweightmdl._autozero = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Hides the menu panel with a short beep; every menu action except + and - ends here.
 */
public static String  _btnhidemenu_click() throws Exception{
_pnlmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
_setbazer((int) (50));
return "";
}
/**
 * Dispatches on the text of the button that raised the click, found through Sender. The + and -
 * entries change the report number and return early, leaving the menu open; every other entry, and
 * unknown text, which maps to -1 and matches no case, falls through to _btnhidemenu_click.
 */
public static String  _btnsmenu_click() throws Exception{
anywheresoftware.b4j.objects.ButtonWrapper _button_pressed = null;
int _lvl = 0;
_setbazer((int) (300));
_button_pressed = (anywheresoftware.b4j.objects.ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.ButtonWrapper(), (Button) anywheresoftware.b4a.keywords.Common.Sender(ba));
// Case numbers follow each text's position in this argument list, so reordering the strings
// changes which action runs; for example, Set Date is index 8.
switch (BA.switchObjectToInt(_button_pressed.getText(),"+","-","Select Formulla","Select Operator","Select shift","print Last Report","Sel Scale Level","calibration Mode","Set Date","SelectPrinter","Bach Number","System OFF","Reset App","System Reset","Active HotSpot","Developer Setting","Stop HotSpot")) {
case 0: {
// + raises the report number by one but never past the stored batch number: 7 with BachNO 8
// becomes 8, and 8 stays 8.
_lvl = (int)(Double.parseDouble(_lblfaktorno.getText()));
_printermdl._bachno = (int)(Double.parseDouble(_mycode._getsetting("bpr.dat","BachNO",BA.NumberToString(1))));
if (_lvl<_printermdl._bachno) { 
_lvl = (int)(_lvl+1);
 };
_lblfaktorno.setText(BA.NumberToString(_lvl));
return ""; }
case 1: {
// - lowers the report number by one, but not below 1.
_lvl = (int)(Double.parseDouble(_lblfaktorno.getText()));
_printermdl._bachno = (int)(Double.parseDouble(_mycode._getsetting("bpr.dat","BachNO",BA.NumberToString(1))));
if (_lvl>1) { 
_lvl = (int)(_lvl-1);
 };
_lblfaktorno.setText(BA.NumberToString(_lvl));
return ""; }
case 2: {
_act_selformulla._show();
 break; }
case 3: {
_act_seloperator._show();
 break; }
case 4: {
_act_selectshift._show();
 break; }
case 5: {
// Reprints the report whose number lblfaktorno shows.
_printermdl._printcopy((int)(Double.parseDouble(_lblfaktorno.getText())));
 break; }
case 6: {
_act_selscallevel._show();
 break; }
case 7: {
_act_calibrationmode._show();
 break; }
case 8: {
_act_setdate._show();
 break; }
case 9: {
_act_setprinter._show();
 break; }
case 10: {
_act_bachnumber._show();
 break; }
case 11: {
// System OFF: after confirmation, shutdown -s runs through a shell with event prefix js, so its
// completion reaches _js_processcompleted; the progress bar then counts down.
if (_fx.Msgbox2(_mainform,"Are you sure?","Turn off","Yes","","No",_fx.MSGBOX_CONFIRMATION)==_fx.DialogResponse.POSITIVE) { 
anywheresoftware.b4j.objects.Shell _sh3 = new anywheresoftware.b4j.objects.Shell();
_sh3.InitializeDoNotHandleQuotes("js","shutdown",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"-s"}));
_sh3.Run(ba,(long) (-1));
_setbazer((int) (1000));
_startprogress();
 };
 break; }
case 12: {
if (_fx.Msgbox2(_mainform,"Are you sure?","Turn off","Yes","","No",_fx.MSGBOX_CONFIRMATION)==_fx.DialogResponse.POSITIVE) { 
// Reset App: relaunches through _closeapp, and when that process completes successfully
// _sh3_processcompleted exits this instance.
_closeapp();
_setbazer((int) (1000));
_startprogress();
 };
 break; }
case 13: {
if (_fx.Msgbox2(_mainform,"Are you sure?","reset","Yes","","No",_fx.MSGBOX_CONFIRMATION)==_fx.DialogResponse.POSITIVE) { 
anywheresoftware.b4j.objects.Shell _sh3 = new anywheresoftware.b4j.objects.Shell();
// System Reset: the same flow as System OFF, but with -r, so the machine restarts.
_sh3.InitializeDoNotHandleQuotes("js","shutdown",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"-r"}));
_sh3.Run(ba,(long) (-1));
_setbazer((int) (1000));
_startprogress();
 };
 break; }
case 14: {
if (_fx.Msgbox2(_mainform,"Are you sure turn on Automatic an Start System?","reset","Yes","","No",_fx.MSGBOX_CONFIRMATION)==_fx.DialogResponse.POSITIVE) { 
// Active HotSpot starts the hosted network through act_setting only after confirmation.
_act_setting._ap_start();
 };
 break; }
case 15: {
_act_setting._show();
 break; }
case 16: {
_act_setting._ap_stop();
 break; }
}
;
// Reached by every entry except + and -.
_btnhidemenu_click();
return "";
}
/**
 * Sends a tare command to the sender of the last UDP packet: six strings (the word tare, four
 * blanks and a fixed tag) serialized by _ser, the same six-field layout that _send_udprint uses.
 */
public static String  _btntare_click() throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _up = null;
_up = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket();
_up.Initialize(_ser._convertarraytobytes((Object[])(new String[]{"tare"," "," "," "," ","hx001"})),_hostip,_hostport);
_usocket.Send(_up);
_setbazer((int) (1000));
return "";
}
/**
 * Opens a throwaway server socket on port 0 only so that it can read the local address through
 * GetMyIP.
 */
public static String  _checkaccesspointisactive() throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _socket_confirm = null;
_socket_confirm = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_socket_confirm.Initialize(ba,(int) (0),"");
anywheresoftware.b4a.keywords.Common.LogImpl("82031619",BA.ObjectToString(_socket_confirm.GetMyIP()),0);
// No usable IPv4 address means the hotspot is not up, so start it.
if (_socket_confirm.GetMyIP().indexOf(":")>-1 || _socket_confirm.GetMyIP().length()>(int) (15)) { 
_lblip.setText("Do not start WiFi");
// Starting the hotspot also starts the countdown; when it runs out, _progressbartmr_tick calls
// this method again, so the check repeats until an IPv4 address shows up.
_act_setting._ap_start();
_startprogress();
 }else {
_lblip.setText(_socket_confirm.GetMyIP());
 };
return "";
}
/**
 * Starts RunAppAgain.jar with java and a timeout of -1, meaning no time limit; the event prefix
 * sh3 routes its completion to _sh3_processcompleted, which exits this app on success.
 */
public static String  _closeapp() throws Exception{
anywheresoftware.b4j.objects.Shell _sh2 = null;
_sh2 = new anywheresoftware.b4j.objects.Shell();
_sh2.Initialize("sh3","java",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"-jar",anywheresoftware.b4a.objects.streams.File.Combine(anywheresoftware.b4a.objects.streams.File.getDirApp(),"RunAppAgain.jar")}));
_sh2.Run(ba,(long) (-1));
return "";
}
/**
 * Scans the listed serial ports: each name containing COM, such as COM3, is opened briefly at 9600
 * baud with the given framing, recorded in _printserial and closed again, so with several matches
 * the last one wins.
 */
public static String  _findserial() throws Exception{
anywheresoftware.b4a.objects.collections.List _devices = null;
int _i = 0;
String _p = "";
_serial1.Initialize("Serial1");
_devices = new anywheresoftware.b4a.objects.collections.List();
_devices = _serial1.ListPorts();
_lblstatus.setText("");
{
final int step7 = 1;
// With an empty port list the limit is -1 and the loop body never runs, so _printserial and the
// status label stay empty.
final int limit7 = (int) (_devices.getSize()-1);
for (_i = (int) (0) ; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
anywheresoftware.b4a.keywords.Common.LogImpl("8917510",BA.ObjectToString(_devices.Get(_i)),0);
_p = "";
_p = BA.ObjectToString(_devices.Get(_i));
if (_p.indexOf("COM")>-1) { 
_serial1.Initialize("Serial");
_serial1.Open(_p);
_serial1.SetParams((int) (9600),(int) (8),(int) (0),(int) (1));
_printserial = _p;
anywheresoftware.b4a.keywords.Common.LogImpl("8917526",_p,0);
_lblstatus.setText(">Tprinter>OK");
_serial1.Close();
 };
 }
};
// The two tserial values are only logged here, next to the chosen print port.
anywheresoftware.b4a.keywords.Common.LogImpl("8917541","tserial1="+_tserial1,0);
anywheresoftware.b4a.keywords.Common.LogImpl("8917542","tserial2="+_tserial2,0);
anywheresoftware.b4a.keywords.Common.LogImpl("8917543","PrintSerial="+_printserial,0);
return "";
}
/**
 * Logs the result of a js shell process, then shows a message when stdout contains the phrase for
 * the hosted network stopping or starting; indexOf must return more than 0, so a phrase at
 * position 0 shows nothing.
 */
public static String  _js_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("8589825",("Success: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success))+","+"\n"+"Out: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_stdout)+"\n"+"Error: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_stderr)+""),0);
if (_stdout.indexOf("network stopped")>0) { 
_fx.Msgbox(_mainform,"AP Stoped Success","Acme");
 };
if (_stdout.indexOf("network started")>0) { 
_fx.Msgbox(_mainform,"AP Started Success","Acme");
 };
return "";
}
/**
 * Only a double-click on the batch label, followed by confirmation, exits the app.
 */
public static String  _lblbachno_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
if (_eventdata.getClickCount()==2) { 
if (_fx.Msgbox2(_mainform,"Are you sure?","Exit App","Yes","","No",_fx.MSGBOX_CONFIRMATION)==_fx.DialogResponse.POSITIVE) { 
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
 };
return "";
}
/**
 * Moves to the next menu entry and wraps to 0 after the last one: with 15 entries, index 14 goes
 * to 0.
 */
public static String  _lbldwn_click() throws Exception{
_setbazer((int) (100));
if (_menu<_lstmenu.getSize()-1) { 
_menu = (int)(_menu+1);
_lblmenu.setText(BA.ObjectToString(_lstmenu.Get(_menu)));
 }else {
_menu = (int) (0);
_lblmenu.setText(BA.ObjectToString(_lstmenu.Get(_menu)));
 };
return "";
}
/**
 * Clicking the menu label opens the menu panel that _btnhidemenu_click closes.
 */
public static String  _lblmenu_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_pnlmenu.setVisible(anywheresoftware.b4a.keywords.Common.True);
_setbazer((int) (50));
return "";
}
public static void _lblnextmaterial_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
new ResumableSub_lblNextMaterial_MouseClicked(null,_eventdata).resume(ba, null);
}
/**
 * Step 0 records and prints the current item, advances the item index and reloads the formula's
 * materials, then hides the button for 500 ms; step 1 shows it again.
 */
public static class ResumableSub_lblNextMaterial_MouseClicked extends BA.ResumableSub {
public ResumableSub_lblNextMaterial_MouseClicked(main parent,anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) {
this.parent = parent;
this._eventdata = _eventdata;
}
main parent;
anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_setbazer((int) (50));
// The order matters: the report is set first, then printermdl prepares the next-material print,
// then the chosen printer module prints it.
_mycode._setreport();
_printermdl._printnextmaterial();
// An exact match on one printer name selects the bixolon module; any other name, including the
// default read in _appstart, goes to externalprinter.
if (_printername.equals("BIXOLON_SLP-TX403")) _bixolon._print(anywheresoftware.b4a.keywords.Common.True); else _externalprinter._print(anywheresoftware.b4a.keywords.Common.True);
// Moves to the next material of the active formula; _show_weghit displays this index plus one as
// the N number.
_mycode._idkalaof_list++;
_mycode._getactiveformula_materials();
// Hide the button briefly so it cannot be pressed twice in a row.
_lblnextmaterial.setVisible(anywheresoftware.b4a.keywords.Common.False);
Common.Sleep(ba,this,(int) (500));
this.state = 1;
return;

case 1:
this.state = -1;
_lblnextmaterial.setVisible(anywheresoftware.b4a.keywords.Common.True);
break;

            }
        }
    }
}
public static String  _lblsettingmaterial_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
_setbazer((int) (100));
anywheresoftware.b4a.keywords.Common.LogImpl("8786434","lblSettingMaterial_MouseClicked",0);
_act_materialsetting._show();
return "";
}
/**
 * Moves to the previous menu entry and wraps from 0 to the last one: with 15 entries, index 0 goes
 * to 14.
 */
public static String  _lblup_click() throws Exception{
_setbazer((int) (100));
if (_menu>0) { 
_menu = (int)(_menu-1);
_lblmenu.setText(BA.ObjectToString(_lstmenu.Get(_menu)));
 }else {
_menu = (int)(_lstmenu.getSize()-1);
_lblmenu.setText(BA.ObjectToString(_lstmenu.Get(_menu)));
 };
return "";
}
/**
 * Closing the main form ends the whole application.
 */
public static String  _mainform_closed() throws Exception{
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
/**
 * Each time the form regains focus, it returns to full screen with an empty exit hint and comes to
 * the front, for example after a message box closes.
 */
public static String  _mainform_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
_formutils._setfullscreenexithint(_mainform,"");
_formutils._setfullscreen(_mainform,anywheresoftware.b4a.keywords.Common.True);
_formutils._tofront(_mainform);
};
return "";
}
/**
 * Builds one string from all request parameters: each key's values are joined with leading spaces,
 * keys are left out and each key ends with a line break tag; a=[1,2] and b=[3] give " 1 2</br>
 * 3</br>", in the order the map returns the keys.
 */
public static String  _printallparameters(anywheresoftware.b4j.object.JServlet.ServletRequestWrapper _req) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.collections.Map _parameters = null;
anywheresoftware.b4a.BA.IterableList group2;
int index2;
int groupLen2;
String _key = "";
String[] _value = null;
String _v = "";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_parameters = new anywheresoftware.b4a.objects.collections.Map();
// Each value in this map is the String array of all values sent under that key.
_parameters = _req.getParameterMap();
group2 = _parameters.Keys();
index2 = 0;
groupLen2 = group2.getSize();
while (index2 < groupLen2) {
_key = BA.ObjectToString(group2.Get(index2));
index2++;
_value = ((String[])_parameters.Get((Object)(_key)));
{
final String[] group7 = _value;
final int groupLen7 = group7.length
;int index7 = 0;
;
for (; index7 < groupLen7;index7++){
_v = group7[index7];
_sb.Append(" ").Append(_v);
 }
};
_sb.Append("</br>");
 }
;
return _sb.ToString();
}
/**
 * Runs each module's _process_globals once, in the fixed order below; later calls do nothing, and
 * a checked exception is rethrown as a RuntimeException.
 */
public static void initializeProcessGlobals() {
                if (main.processGlobalsRun == false) {
	                    // The flag is set before the calls, so a failure part-way is not retried
	                    // by a later call.
	                    main.processGlobalsRun = true;
		try {
		        		b4j.example.paper_static._process_globals();
b4j.example.pageorientation_static._process_globals();
b4j.example.printer_static._process_globals();
b4j.example.printerjob_static._process_globals();
b4j.example.dateutils._process_globals();
b4j.example.cssutils._process_globals();
main._process_globals();
bpr.rmac.ir.act_bachnumber._process_globals();
bpr.rmac.ir.act_calibrationmode._process_globals();
bpr.rmac.ir.externalprinter._process_globals();
bpr.rmac.ir.act_materialsetting._process_globals();
bpr.rmac.ir.act_rebooting._process_globals();
bpr.rmac.ir.act_selectshift._process_globals();
bpr.rmac.ir.act_selformulla._process_globals();
bpr.rmac.ir.act_seloperator._process_globals();
bpr.rmac.ir.act_selscallevel._process_globals();
bpr.rmac.ir.act_setdate._process_globals();
bpr.rmac.ir.act_setprinter._process_globals();
bpr.rmac.ir.act_setting._process_globals();
bpr.rmac.ir.bixolon._process_globals();
bpr.rmac.ir.checkweightmdl._process_globals();
bpr.rmac.ir.dbutils._process_globals();
bpr.rmac.ir.formutils._process_globals();
bpr.rmac.ir.mycode._process_globals();
bpr.rmac.ir.printermdl._process_globals();
bpr.rmac.ir.showmenu._process_globals();
bpr.rmac.ir.xuiviewsutils._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
                }
    }
private static boolean processGlobalsRun;
/**
 * Creates every shared wrapper and sets the defaults; it runs once before _appstart, which then
 * binds the layout's views to these fields and overwrites some values from settings.
 */
public static String  _process_globals() throws Exception{
_printserial = "";
_tserial1 = "";
_tserial2 = "";
_fx = new anywheresoftware.b4j.objects.JFX();
_mainform = new anywheresoftware.b4j.objects.Form();
_pane1 = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_srvr = new anywheresoftware.b4j.object.ServerWrapper();
_sql1 = new anywheresoftware.b4j.objects.SQL();
_filesfolder = "uploaded";
_sampleweight = new anywheresoftware.b4a.objects.collections.List();
_lastrepno = 0L;
_keymode = (int) (0);
_show2lcd = "";
_lbllcd = new anywheresoftware.b4j.objects.LabelWrapper();
_darsad = (int) (100);
_selscallevel = (int) (1);
_menu = (int) (0);
_lblmenu = new anywheresoftware.b4j.objects.LabelWrapper();
_lstmenu = new anywheresoftware.b4a.objects.collections.List();
_lstprinter = new anywheresoftware.b4a.objects.collections.List();
// Printer names available for selection; the chosen name is stored in bpr.dat and read back into
// _printername.
_lstprinter = anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"TSC_TTP-246M_Pro","TSC_TTP-246M_epl","TSC_TTP-246M_Zpl","BIXOLON_SLP-TX403","MicrosoftPrinttoPDF"});
_lblactiveop_shift = new anywheresoftware.b4j.objects.LabelWrapper();
_lblf_material = new anywheresoftware.b4j.objects.LabelWrapper();
_lbldatetime = new anywheresoftware.b4j.objects.LabelWrapper();
_lbltarget = new anywheresoftware.b4j.objects.LabelWrapper();
_lblnextmaterial = new anywheresoftware.b4j.objects.LabelWrapper();
_f1n1 = new anywheresoftware.b4j.objects.LabelWrapper();
_lblvertion = new anywheresoftware.b4j.objects.LabelWrapper();
_serial1 = new anywheresoftware.b4j.serial.Serial();
_lbldwn = new anywheresoftware.b4j.objects.ButtonWrapper();
_lblstatus = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl_inputserial = new anywheresoftware.b4j.objects.LabelWrapper();
_lblshift = new anywheresoftware.b4j.objects.LabelWrapper();
_lblbachno = new anywheresoftware.b4j.objects.LabelWrapper();
_lblup = new anywheresoftware.b4j.objects.ButtonWrapper();
_autozeropan = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_lblenableautozero = new anywheresoftware.b4j.objects.LabelWrapper();
_lblcheckedautozero = new anywheresoftware.b4j.objects.LabelWrapper();
_progressbar1 = new anywheresoftware.b4j.objects.ProgressIndicatorWrapper.ProgressBarWrapper();
_progressbartmr = new anywheresoftware.b4a.objects.Timer();
_usocket = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket();
_ser = new bpr.rmac.ir.b4rserializator();
_hostip = "";
_hostport = (int) (0);
_lblip = new anywheresoftware.b4j.objects.LabelWrapper();
_devicename = "ACME.EXAMPLE-V-143";
_printername = "";
_pnlmenu = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_lblfaktorno = new anywheresoftware.b4j.objects.LabelWrapper();
_stabaler = new anywheresoftware.b4j.objects.ButtonWrapper();
_stabaleg = new anywheresoftware.b4j.objects.ButtonWrapper();
return "";
}
/**
 * Lowers the progress by 0.05 on each one-second tick, so a bar starting at 1 empties in about
 * twenty seconds; once it drops below 0 the timer stops, the bar hides and the hotspot check runs
 * again.
 */
public static String  _progressbartmr_tick() throws Exception{
_progressbar1.setProgress(_progressbar1.getProgress()-0.05);
if (_progressbar1.getProgress()<0.0) { 
_progressbartmr.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_progressbar1.setVisible(anywheresoftware.b4a.keywords.Common.False);
_checkaccesspointisactive();
 };
return "";
}
/**
 * Buffers the whole input stream into a byte array, then reads one serialized object from position
 * 0 through RandomAccessFile, so the data must be in the format its WriteObject produces.
 */
public static Object  _readobject(anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in) throws Exception{
Object _obj = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out.InitializeToBytesArray((int) (0));
anywheresoftware.b4a.objects.streams.File.Copy2((java.io.InputStream)(_in.getObject()),(java.io.OutputStream)(_out.getObject()));
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize3(_out.ToBytesArray(),anywheresoftware.b4a.keywords.Common.False);
_obj = _raf.ReadObject((long) (0));
_raf.Close();
return _obj;
}
public static void _send_udprint(int _clr,int _printtype,String _txt1,String _txt2,String _txt3) throws Exception{
new ResumableSub_send_UDPrint(null,_clr,_printtype,_txt1,_txt2,_txt3).resume(ba, null);
}
/**
 * Step 0 copies the arguments into six strings: the word print, _clr, _printtype and the three
 * texts. It then sleeps 0 ms so that the send happens on a later pass of the message loop. Step 1
 * serializes the strings and sends them to the last UDP sender.
 */
public static class ResumableSub_send_UDPrint extends BA.ResumableSub {
public ResumableSub_send_UDPrint(main parent,int _clr,int _printtype,String _txt1,String _txt2,String _txt3) {
this.parent = parent;
this._clr = _clr;
this._printtype = _printtype;
this._txt1 = _txt1;
this._txt2 = _txt2;
this._txt3 = _txt3;
}
main parent;
int _clr;
int _printtype;
String _txt1;
String _txt2;
String _txt3;
anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _up = null;
String _s1 = "";
String _s2 = "";
String _s3 = "";
String _s4 = "";
String _s5 = "";
String _s6 = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_up = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket();
_s1 = "print";
_s2 = BA.NumberToString(_clr);
_s3 = BA.NumberToString(_printtype);
_s4 = _txt1;
_s5 = _txt2;
_s6 = _txt3;
Common.Sleep(ba,this,(int) (0));
this.state = 1;
return;

case 1:
this.state = -1;
_up.Initialize(_ser._convertarraytobytes((Object[])(new String[]{_s1,_s2,_s3,_s4,_s5,_s6})),_hostip,_hostport);
_usocket.Send(_up);
break;

            }
        }
    }
}
/**
 * Plays the bundled beep from the assets folder and returns a wrapper that callers can Wait For;
 * _tmr is only logged, so every call plays the same sound whatever value is passed.
 */
public static Common.ResumableSubWrapper  _setbazer(int _tmr) throws Exception{
ResumableSub_SetBazer rsub = new ResumableSub_SetBazer(null,_tmr);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Hand-built try/catch: catchState names the state to jump to when step 3 throws, the outer catch
 * switches to it and stores the exception, and step 5 logs it; with catchState 0 the exception is
 * rethrown.
 */
public static class ResumableSub_SetBazer extends BA.ResumableSub {
public ResumableSub_SetBazer(main parent,int _tmr) {
this.parent = parent;
this._tmr = _tmr;
}
main parent;
int _tmr;
anywheresoftware.b4j.objects.MediaPlayerWrapper _mp = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("8393217","SetBazer",0);
break;

case 1:
this.state = 6;
this.catchState = 5;
this.state = 3;
break;

case 3:
this.state = 6;
this.catchState = 5;
_mp = new anywheresoftware.b4j.objects.MediaPlayerWrapper();
_mp.Initialize(ba,"MP",anywheresoftware.b4a.objects.streams.File.GetUri(anywheresoftware.b4a.objects.streams.File.getDirAssets(),"beep-08b.mp3"));
_mp.Play();
anywheresoftware.b4a.keywords.Common.LogImpl("8393222",BA.NumberToString(_tmr),0);
break;

case 5:
this.state = 6;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("8393224",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
break;

case 6:
this.state = -1;
this.catchState = 0;
// The completion value 0 reaches any Wait For on the returned wrapper, whether or not the beep
// played.
Common.ReturnFromResumableSub(this, 0);
return;

            }
        } catch (Exception e) {
            if (catchState == 0) {
                throw e;
            }
            state = catchState;
            ba.setLastException(e);
        }
    }
}
}
public static void _sh3_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception{
ResumableSub_sh3_ProcessCompleted rsub = new ResumableSub_sh3_ProcessCompleted(null,_success,_exitcode,_stdout,_stderr);
rsub.resume(ba, null);
}
/**
 * Logs the result; on success it waits 500 ms and then exits this instance, and on failure it ends
 * without exiting.
 */
public static class ResumableSub_sh3_ProcessCompleted extends BA.ResumableSub {
public ResumableSub_sh3_ProcessCompleted(main parent,boolean _success,int _exitcode,String _stdout,String _stderr) {
this.parent = parent;
this._success = _success;
this._exitcode = _exitcode;
this._stdout = _stdout;
this._stderr = _stderr;
}
main parent;
boolean _success;
int _exitcode;
String _stdout;
String _stderr;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("81245185",BA.ObjectToString(_success),0);
anywheresoftware.b4a.keywords.Common.LogImpl("81245186",_stdout,0);
anywheresoftware.b4a.keywords.Common.LogImpl("81245187",_stderr,0);
break;

case 1:
this.state = 4;
if (_success) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (500));
this.state = 5;
return;
case 5:
this.state = 4;
anywheresoftware.b4a.keywords.Common.ExitApplication();
break;

case 4:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Refreshes the main screen from shared state: the weight text, operator and material names,
 * formula and item label, the clock, the stability indicators and the target, which is shown in
 * grams or kilograms depending on _selscallevel.
 */
public static String  _show_weghit() throws Exception{
_lbllcd.setText(_show2lcd);
if (_act_calibrationmode._isshow) { 
_act_calibrationmode._lblweight.setText(_show2lcd);
 };
_lblactiveop_shift.setText(_mycode._activemterial.operatorName);
_lblf_material.setText(_mycode._activemterial.materialName);
// For example, idf 3, item index 0 and _darsad 100 give F3-N1 - 100%.
_f1n1.setText("F"+_mycode._activemterial.idf+"-"+"N"+BA.NumberToString(_mycode._idkalaof_list+1)+" - "+BA.NumberToString(_darsad)+"%");
_lbldatetime.setText(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" - "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
// A weight of exactly zero shows stabaleg; any other value, negative ones included, shows stabaler
// and sets its tag to True.
if (_checkweightmdl._weight!=0.0) { 
_stabaleg.setVisible(anywheresoftware.b4a.keywords.Common.False);
_stabaler.setVisible(anywheresoftware.b4a.keywords.Common.True);
_stabaler.setTag((Object)(anywheresoftware.b4a.keywords.Common.True));
 }else {
_stabaleg.setVisible(anywheresoftware.b4a.keywords.Common.True);
_stabaler.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
// While mycode._checkzero is True, a wait message replaces the target.
if (_mycode._checkzero==anywheresoftware.b4a.keywords.Common.True) { 
_lbltarget.setText("Wait to Zero");
 }else {
// Targets below the scale level are shown in grams, the rest in kilograms.
if (_mycode._activemterial.target<_selscallevel) { 
// With level 500, a target of 350 shows as 350 gr, with no decimals.
_lbltarget.setText(anywheresoftware.b4a.keywords.Common.NumberFormat2(_mycode._activemterial.target,(int) (1),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.True)+" gr");
 }else {
// A target of 1250 is divided by 1000 and shown with exactly three decimals, as 1.250 Kg.
_lbltarget.setText(anywheresoftware.b4a.keywords.Common.NumberFormat2(_mycode._activemterial.target/(double)1000,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.True)+" Kg");
 };
 };
return "";
}
/**
 * Shows at most the first 13 characters: a 20-character input shows its first 13, and inputs of 13
 * or fewer are shown whole.
 */
public static String  _showdata(String _str) throws Exception{
if (_str.length()>12) { 
_lbl_inputserial.setText(_str.substring((int) (0),(int) (13)));
 }else {
_lbl_inputserial.setText(_str);
 };
return "";
}
/**
 * Restarts the countdown from full; _progressbartmr_tick drains the bar and runs the hotspot check
 * when it empties.
 */
public static String  _startprogress() throws Exception{
_progressbar1.setProgress(1);
_progressbartmr.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_progressbar1.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Same batch logic as _appstart: the label shows BachNO and the report label one lower, so this is
 * called after the stored batch number changes.
 */
public static String  _updatebachno() throws Exception{
_lblbachno.setText(_mycode._getsetting("bpr.dat","BachNO",BA.NumberToString(1)));
_printermdl._bachno = (int)(Double.parseDouble(_mycode._getsetting("bpr.dat","BachNO",BA.NumberToString(1))));
_lblfaktorno.setText(BA.NumberToString(_printermdl._bachno-1));
return "";
}
/**
 * The shift stored in bpr.dat is shown, or A when none is stored.
 */
public static String  _updateshift() throws Exception{
_lblshift.setText(_mycode._getsetting("bpr.dat","shift","A"));
return "";
}
/**
 * Remembers the sender so that replies go back to it, decodes the payload as ASCII and routes it
 * by content.
 */
public static String  _usocket_packetarrived(anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _up) throws Exception{
String _str = "";
_hostip = _up.getHostAddress();
_hostport = _up.getPort();
_str = anywheresoftware.b4a.keywords.Common.BytesToString(_up.getData(),_up.getOffset(),_up.getLength(),"ASCII");
// Calibration requests go to calibration mode, everything else to the weight reader.
if (_str.indexOf("Get")>-1) { 
_act_calibrationmode._getdata(_str);
 }else {
// The bytes go to checkweightmdl.AStream1_NewData through CallSubDelayed2, so that handler runs
// after this event returns rather than inside it.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,bpr.rmac.ir.checkweightmdl.getObject(),"AStream1_NewData",(Object)(_str.getBytes("UTF8")));
 };
return "";
}
}
