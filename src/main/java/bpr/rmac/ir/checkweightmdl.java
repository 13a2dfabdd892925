/*
 * Reads weights from a scale over serial ports and pushes them to the display. _process_globals
 * must run first because it creates the port, stream, list and timer objects that _openport then
 * opens. _openport opens up to two ports and wraps each in an asynchronous stream whose events
 * call the Astream1_ and Astream2_ handlers. Only stream 1 is parsed: it stores the weight in
 * grams in _weight, copies it to mycode._lastweight and main._show2lcd, and sets _signall. The
 * one-second timer clears _signall on each tick and shows "No Signal" if nothing arrived since the
 * previous tick.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

public class checkweightmdl {
	public static checkweightmdl mostCurrent = new checkweightmdl();
	public static BA ba;
	static {
		// The null instance makes this a static module: every handler below is static and shares
		// the same fields.
		ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.checkweightmdl", null);
		ba.loadHtSubs(checkweightmdl.class);
		// In shell mode the SHELL and CREATE events are raised so the shell runtime registers this
		// module.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, 
                "CREATE", true, "bpr.rmac.ir.checkweightmdl", ba);
		}
	}

	public static Class<?> getObject() {
		return checkweightmdl.class;
	}
public static Common __c = null;
public static String _readstring = "";
public static anywheresoftware.b4j.serial.Serial _sp1 = null;
public static anywheresoftware.b4j.serial.Serial _sp2 = null;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream1 = null;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream2 = null;
public static anywheresoftware.b4a.objects.collections.List _uart_list = null;
public static double _weight = 0;
public static anywheresoftware.b4a.objects.Timer _tmr = null;
public static double _lastweight1 = 0;
public static double _lastweight2 = 0;
public static boolean _signall = false;
public static boolean _autozero = false;
public static b4j.example.paper_static _paper_static = null;
public static b4j.example.pageorientation_static _pageorientation_static = null;
public static b4j.example.printer_static _printer_static = null;
public static b4j.example.printerjob_static _printerjob_static = null;
public static b4j.example.dateutils _dateutils = null;
public static b4j.example.cssutils _cssutils = null;
public static bpr.rmac.ir.main _main = null;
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
public static bpr.rmac.ir.dbutils _dbutils = null;
public static bpr.rmac.ir.formutils _formutils = null;
public static bpr.rmac.ir.mycode _mycode = null;
public static bpr.rmac.ir.printermdl _printermdl = null;
public static bpr.rmac.ir.showmenu _showmenu = null;
public static bpr.rmac.ir.xuiviewsutils _xuiviewsutils = null;
/**
 * Stream 1 is closed but, unlike stream 2, its terminated handler is not called, so only the error
 * is logged.
 */
public static String  _astream1_error() throws Exception{
Common.LogImpl("814221313","Error1: " + BA.ObjectToString(Common.LastException(ba)),0);
_astream1.Close();
return "";
}
/**
 * Each call parses only the bytes of this one event; nothing is buffered between calls, so a frame
 * split across two events matches neither format. _signall is set before parsing, so even text
 * that cannot be parsed counts as a signal for the timer.
 */
public static String  _astream1_newdata(byte[] _data) throws Exception{
int _poskata = 0;
int _posend = 0;
String _getstr = "";
_poskata = 0;
_posend = 0;
_getstr = "";
_signall = anywheresoftware.b4a.keywords.Common.True;
_readstring = anywheresoftware.b4a.keywords.Common.BytesToString(_data,(int) (0),_data.length,"UTF8");
try { 
 // Format "wn<value>kg": value in kilograms
_poskata = _readstring.indexOf("wn");
// If "kg" comes before "wn", substring throws; the catch below logs it and _weight keeps its
// previous value.
_posend = _readstring.indexOf("kg");
if (_poskata>-1 && _posend>-1) { 
_getstr = _readstring.substring((int) (_poskata+2),(int) (_posend));
if (anywheresoftware.b4a.keywords.Common.IsNumber(_getstr)==anywheresoftware.b4a.keywords.Common.True) { 
// The kilogram value becomes grams, e.g. "wn12.345kg" gives "12.345", then 12345.0, then 12345.
_lastweight2 = (double)(Double.parseDouble(_getstr)*1000);
_weight = anywheresoftware.b4a.keywords.Common.Round(_lastweight2);
 };
 }else {
 // Format "+<7 characters>": value in grams
_poskata = _readstring.indexOf("+");
if (_poskata>-1) { 
// This takes exactly the 7 characters after "+", e.g. "+0012345" gives 12345 grams. With fewer
// than 7 characters after "+", substring throws and the catch keeps the old weight.
_getstr = _readstring.substring((int) (_poskata+1),(int) (_poskata+8));
if (anywheresoftware.b4a.keywords.Common.IsNumber(_getstr)==anywheresoftware.b4a.keywords.Common.True) { 
_lastweight1 = (double)(Double.parseDouble(_getstr));
_weight = anywheresoftware.b4a.keywords.Common.Round(_lastweight1);
 };
 };
 };
 } 
       catch (Exception e151) {
			ba.setLastException(e151);Common.LogImpl("814155804",BA.ObjectToString(Common.LastException(ba)),0);
 };
mycode._lastweight = anywheresoftware.b4a.keywords.Common.Round(_weight);
main._show2lcd = anywheresoftware.b4a.keywords.Common.NumberFormat2(_weight/(double)1000,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False)+" Kg";
main._show_weghit();
main._showdata(_readstring);
return "";
}
public static String  _astream1_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("814286849","Connection1 is broken.",0);
anywheresoftware.b4a.keywords.Common.LogImpl("814286850","Status1: Close",0);
return "";
}
/**
 * Closing the stream and then calling the terminated handler logs both the error and the broken
 * connection.
 */
public static String  _astream2_error() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("814417921","Error2: "+BA.ObjectToString(Common.LastException(ba)),0);
_astream2.Close();
_astream2_terminated();
return "";
}
/**
 * Stream 2 data is only forwarded as text and never changes the weight or _signall.
 */
public static String  _astream2_newdata(byte[] _data) throws Exception{
_readstring = anywheresoftware.b4a.keywords.Common.BytesToString(_data,(int) (0),_data.length,"UTF8");
main._showdata(_readstring);
return "";
}
public static String  _astream2_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("814483457","Connection2 is broken.",0);
anywheresoftware.b4a.keywords.Common.LogImpl("814483458","Status2: Close",0);
return "";
}
/**
 * Both ports share one try block, so a failure on port 1 leaves port 2 unopened. The timer is
 * still started after any failure.
 */
public static String  _openport() throws Exception{
try {
_uart_list.Initialize();
// An empty port name skips that port.
if (main._tserial1.length()>0) { 
main._setbazer((int) (500));
_sp1.Initialize("sp1");
_sp1.Open(main._tserial1);
// The settings are 9600 baud, 8 data bits, 1 stop bit and parity value 0.
_sp1.SetParams((int) (9600),(int) (8),(int) (1),(byte) (0));
_astream1.Initialize(ba,(java.io.InputStream)(_sp1.GetInputStream().getObject()),(java.io.OutputStream)(_sp1.GetOutputStream().getObject()),"Astream1");
anywheresoftware.b4a.keywords.Common.LogImpl("814090249","Status: Open="+main._tserial1,0);
 };
if (main._tserial2.length()>0) { 
main._setbazer((int) (500));
_sp2.Initialize("sp2");
_sp2.Open(main._tserial2);
_sp2.SetParams((int) (9600),(int) (8),(int) (1),(byte) (0));
_astream2.Initialize(ba,(java.io.InputStream)(_sp2.GetInputStream().getObject()),(java.io.OutputStream)(_sp2.GetOutputStream().getObject()),"Astream2");
anywheresoftware.b4a.keywords.Common.LogImpl("814090258","Status: Open="+main._tserial2,0);
 };
 } 
       catch (Exception e14) {
			ba.setLastException(e14);Common.LogImpl("814090261",Common.LastException(ba).getMessage(),0);
 };
 // Checks once per second whether data arrived from the scale
_tmr.Initialize(ba,"tmr",(long) (1000));
_tmr.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _process_globals() throws Exception{
_readstring = "";
_sp1 = new anywheresoftware.b4j.serial.Serial();
_sp2 = new anywheresoftware.b4j.serial.Serial();
_astream1 = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_astream2 = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_uart_list = new anywheresoftware.b4a.objects.collections.List();
_weight = 0;
_tmr = new anywheresoftware.b4a.objects.Timer();
_lastweight1 = 0;
_lastweight2 = 0;
_signall = false;
_autozero = false;
return "";
}
/**
 * Example: data at 0.3 s sets the flag, and the tick at 1 s clears it. If nothing arrives before
 * the tick at 2 s, "No Signal" is shown.
 */
public static String  _tmr_tick() throws Exception{
if (_signall==anywheresoftware.b4a.keywords.Common.False) { 
main._show2lcd = "No Signal";
main._show_weghit();
}else {
_signall = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
}
