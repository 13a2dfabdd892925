/*
 * Serves remote-control requests for the application: each request body is a serialized map whose
 * "apikey" must match a fixed string and whose "query" picks one action. Actions restart or exit
 * the app, read or store the formula and shift settings, return the current display text, cancel
 * all print jobs, or set the system date and time through batch files run by cmd. The date shell
 * is created with event name "js", so its completion arrives in _js_processcompleted. _initialize
 * must run first, since _handle passes the instance's BA to shells and exception logging.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class commands extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
    /**
     * Static, so the sub table is loaded by reflection once, for the first instance, and every
     * later instance reuses it.
     */
    public static HashMap<String, Method> htSubs;
	/**
	 * The BA is built only when still null, so a repeated call skips setup but still reruns
	 * class_globals.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.commands", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        // In shell mode class_globals is invoked by reflection with a null argument; otherwise it
        // is raised as an event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			this.getClass().getMethod("_class_globals", commands.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public b4j.example.paper_static _paper_static = null;
public b4j.example.pageorientation_static _pageorientation_static = null;
public b4j.example.printer_static _printer_static = null;
public b4j.example.printerjob_static _printerjob_static = null;
public b4j.example.dateutils _dateutils = null;
public b4j.example.cssutils _cssutils = null;
public bpr.rmac.ir.main _main = null;
public bpr.rmac.ir.act_bachnumber _act_bachnumber = null;
public bpr.rmac.ir.act_calibrationmode _act_calibrationmode = null;
public bpr.rmac.ir.externalprinter _externalprinter = null;
public bpr.rmac.ir.act_materialsetting _act_materialsetting = null;
public bpr.rmac.ir.act_rebooting _act_rebooting = null;
public bpr.rmac.ir.act_selectshift _act_selectshift = null;
public bpr.rmac.ir.act_selformulla _act_selformulla = null;
public bpr.rmac.ir.act_seloperator _act_seloperator = null;
public bpr.rmac.ir.act_selscallevel _act_selscallevel = null;
public bpr.rmac.ir.act_setdate _act_setdate = null;
public bpr.rmac.ir.act_setprinter _act_setprinter = null;
public bpr.rmac.ir.act_setting _act_setting = null;
public bpr.rmac.ir.bixolon _bixolon = null;
public bpr.rmac.ir.checkweightmdl _checkweightmdl = null;
public bpr.rmac.ir.dbutils _dbutils = null;
public bpr.rmac.ir.formutils _formutils = null;
public bpr.rmac.ir.mycode _mycode = null;
public bpr.rmac.ir.printermdl _printermdl = null;
public bpr.rmac.ir.showmenu _showmenu = null;
public bpr.rmac.ir.xuiviewsutils _xuiviewsutils = null;
public String  _class_globals() throws Exception{
return "";
}
/**
 * Returns "" for every path; any reply goes out only through _resp.Write, and a query matching no
 * case writes nothing.
 */
public String  _handle(anywheresoftware.b4j.object.JServlet.ServletRequestWrapper _req,anywheresoftware.b4j.object.JServlet.ServletResponseWrapper _resp) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _outt = null;
anywheresoftware.b4j.objects.Shell _shl = null;
anywheresoftware.b4a.objects.collections.Map _data = null;
String _period = "";
String[] _mdate = null;
String[] _dateparts = null;
String _month = "";
String _days = "";
String _years = "";
String _newdate = "";
String _bat = "";
_outt = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_shl = new anywheresoftware.b4j.objects.Shell();
_data = new anywheresoftware.b4a.objects.collections.Map();
_period = "";
// The request body is a serialized map holding the api key, the query and its arguments.
_data = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_main._readobject(_req.getInputStream()))));
if (_data.Get((Object)("apikey")).equals("YOUR_API_KEY") == false) { 
_resp.Write("Error : Api key is invalid.");
 }else {
// The query is matched against the listed names in order, giving 0 to 9 (for example "getshift"
// gives 4); an unlisted query gives -1 and no case runs.
switch (BA.switchObjectToInt(_data.Get((Object)("query")),"restart","setformula","getformula","setshift","getshift","weight","exitapp","update","clearjobs","setdate")) {
case 0: {
// A failed restart is only logged, so the request still ends normally with an empty reply.
try { 
_mycode._startapp();
 } 
       catch (Exception e) {
			ba.setLastException(e); 
anywheresoftware.b4a.keywords.Common.LogImpl("815073290",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 };
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.LogImpl("815073294","set="+BA.ObjectToString(_data.Get((Object)("formula"))),0);
_mycode._set_formula(BA.ObjectToString(_data.Get((Object)("formula"))));
 break; }
case 2: {
_mycode._get_formula();
// _get_formula runs before the stored value is read; if bpr.dat has no formula entry the reply is
// "1".
_resp.Write(_mycode._getsetting("bpr.dat","formula","1"));
 break; }
case 3: {
anywheresoftware.b4a.keywords.Common.LogImpl("815073302","set="+BA.ObjectToString(_data.Get((Object)("shift"))),0);
// The new shift is saved to bpr.dat and also copied into the active material in memory, so both
// agree before the main form refreshes it.
String _ss = BA.ObjectToString(_data.Get((Object)("shift")));
_mycode._setsetting("bpr.dat","shift",_ss);
_mycode._activemterial.shift = _ss;
_mycode._newlog("Update shift :"+_ss);
_main._updateshift();
 break; }
case 4: {
anywheresoftware.b4a.keywords.Common.LogImpl("815073311","get="+_mycode._getsetting("bpr.dat","shift","A"),0);
// Replies "A" when no shift has been stored.
_resp.Write(_mycode._getsetting("bpr.dat","shift","A"));
 break; }
case 5: {
_resp.Write(_main._show2lcd);
 break; }
case 6: {
anywheresoftware.b4a.keywords.Common.ExitApplication();
 break; }
case 7: {
anywheresoftware.b4a.keywords.Common.LogImpl("815073322","Update Application",0);
// The reply is written and the stream closed before the message loop stops, so the client receives
// it before the process exits.
_resp.Write("Please reboot the Device to load new App.");
_resp.getOutputStream().Close();
anywheresoftware.b4a.keywords.Common.StopMessageLoop(ba);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 break; }
case 8: {
_mycode._newlog("Remote Clear Printer Jobs ");
_shl = new anywheresoftware.b4j.objects.Shell();
// Cancels every job on the configured printer; a timeout of -1 lets the command run without a
// limit.
_shl.Initialize("sh2","cancel",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{"-a",_main._printername}));
_shl.Run(ba,(long) (-1));
_main._setbazer(500);
 break; }
case 9: {
// Slashes become dashes and the text passes through _fa2en before the pattern check, so both
// separators are accepted.
_period = BA.ObjectToString(_data.Get((Object)("date"))).replace("/","-");
_period = _mycode._fa2en(_period);
// Expected form: "year-month-day hour:minute[:second]" in digits; anything else is refused, so only
// a date and a time reach setdate.bat.
if (_period.matches("\\d+-\\d+-\\d+ \\d+:\\d+(:\\d+)?") == false) { 
_resp.Write("Error : date is invalid.");
 break; }
// Example: "1-2-3 4:5" splits into "1-2-3" and "4:5", and the date part into "1", "2", "3".
_mdate = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_period);
_dateparts = anywheresoftware.b4a.keywords.Common.Regex.Split("-",_mdate[(int) (0)]);
// The normalized date text is echoed back as the reply.
_resp.Write(_period);
_mycode._newlog("Remote Set Date to "+_period);
anywheresoftware.b4a.keywords.Common.LogImpl("815073342",_period,0);
_month = _dateparts[(int) (1)];
_days = _dateparts[(int) (2)];
_years = _dateparts[(int) (0)];
// Reorders year-month-day to month-day-year; for the example above this gives "2-3-1".
_newdate = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_month))+"-"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_days))+"-"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_years));
// Writes the date and time commands to setdate.bat, then runs setdatelink.bat through cmd.
_bat = "date "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_newdate))+"\n"+"\ttime "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mdate[(int) (1)]))+"\n"+"\t";
// Opened with append false, so each request replaces the whole file.
_outt = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_outt = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),"setdate.bat",false);
_outt.WriteBytes(_bat.getBytes("UTF8"),(int) (0),_bat.getBytes("UTF8").length);
_outt.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("815073352",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),"setdate.bat")),0);
_shl = new anywheresoftware.b4j.objects.Shell();
// Event name "js" routes this shell's completion to _js_processcompleted; quotes are passed
// unchanged, and the working directory is the same RMAC data folder.
_shl.InitializeDoNotHandleQuotes("js","cmd",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{"/c",anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),"setdatelink.bat")}));
_shl.setWorkingDirectory(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"));
anywheresoftware.b4a.keywords.Common.LogImpl("815073357",_newdate,0);
anywheresoftware.b4a.keywords.Common.LogImpl("815073358",_mdate[(int) (1)],0);
_shl.Run(ba,(long) (-1));
// Run does not wait for cmd to finish, so this call happens straight away, before the completion
// event.
_main._setbazer(50);
 break; }
}
;
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Logs the outcome of the date command; _setbazer(1500) is called only when the process reports
 * success.
 */
public String  _js_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("815138817",BA.ObjectToString(_success),0);
anywheresoftware.b4a.keywords.Common.LogImpl("815138818",_stdout,0);
anywheresoftware.b4a.keywords.Common.LogImpl("815138819",_stderr,0);
if (_success) { 
_main._setbazer(1500);
 };
return "";
}

	/**
	 * Records the sender, then reports SubNotFound for every sub name.
	 */
	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
