/*
 * Builds a small label form showing material, operator, date, time, package count and weight,
 * saves a PNG snapshot of it, and prints a node on the default printer using A6 portrait with zero
 * margins. _print starts a resumable state machine that runs until its first Sleep and then
 * returns to the caller. After the 200 ms pause it writes the snapshot and calls _send2printer.
 * All state is held in static fields, including the form and labels, which _process_globals
 * creates before _print uses them. Values are read from and written back to the shared
 * _mycode._activemterial record, and thresholds come from _main.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;

import b4j.example.cssutils;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob;
import b4j.example.printerjob_static;
import b4j.example.printer;
import b4j.example.pagelayout;

public class externalprinter {
    /**
     * Single shared instance; the resumable sub reaches all static fields through it, even though
     * _print passes a null parent, because a static field reached through a reference never
     * dereferences it.
     */
    public static externalprinter mostCurrent = new externalprinter();
    /**
     * Context object used for Sleep, LoadLayout, exception tracking and event raising throughout
     * this class.
     */
    public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.externalprinter", null);
    public static Common __c;
    public static JFX _fx;
    public static Form _frm1;
    public static LabelWrapper _lblweight;
    public static LabelWrapper _lblmaterialname;
    public static LabelWrapper _lbllotnumber;
    public static LabelWrapper _lblshoftdate;
    public static LabelWrapper _lbloperator;
    public static LabelWrapper _lblweightn;
    public static PaneWrapper.ConcretePaneWrapper _pnlbk;
    public static LabelWrapper _lbltime;
    public static paper_static _paper_static;
    public static pageorientation_static _pageorientation_static;
    public static printer_static _printer_static;
    public static printerjob_static _printerjob_static;
    public static dateutils _dateutils;
    public static cssutils _cssutils;
    public static main _main;
    public static act_bachnumber _act_bachnumber;
    public static act_calibrationmode _act_calibrationmode;
    public static act_materialsetting _act_materialsetting;
    public static act_rebooting _act_rebooting;
    public static act_selectshift _act_selectshift;
    public static act_selformulla _act_selformulla;
    public static act_seloperator _act_seloperator;
    public static act_selscallevel _act_selscallevel;
    public static act_setdate _act_setdate;
    public static act_setprinter _act_setprinter;
    public static act_setting _act_setting;
    public static bixolon _bixolon;
    public static checkweightmdl _checkweightmdl;
    public static dbutils _dbutils;
    public static formutils _formutils;
    public static mycode _mycode;
    public static printermdl _printermdl;
    public static showmenu _showmenu;
    public static xuiviewsutils _xuiviewsutils;
	static {
        // Registers this class's subs first; only under a shell-type BA are the SHELL and CREATE
        // events raised, then every field is reset to null.
        ba.loadHtSubs(externalprinter.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.externalprinter", ba);
        }
        __c = null;
        _fx = null;
        _frm1 = null;
        _lblweight = null;
        _lblmaterialname = null;
        _lbllotnumber = null;
        _lblshoftdate = null;
        _lbloperator = null;
        _lblweightn = null;
        _pnlbk = null;
        _lbltime = null;
        _paper_static = null;
        _pageorientation_static = null;
        _printer_static = null;
        _printerjob_static = null;
        _dateutils = null;
        _cssutils = null;
        _main = null;
        _act_bachnumber = null;
        _act_calibrationmode = null;
        _act_materialsetting = null;
        _act_rebooting = null;
        _act_selectshift = null;
        _act_selformulla = null;
        _act_seloperator = null;
        _act_selscallevel = null;
        _act_setdate = null;
        _act_setprinter = null;
        _act_setting = null;
        _bixolon = null;
        _checkweightmdl = null;
        _dbutils = null;
        _formutils = null;
        _mycode = null;
        _printermdl = null;
        _showmenu = null;
        _xuiviewsutils = null;
	}
	public static Class<?> getObject() {
		return externalprinter.class;
	}
	/**
	 * Holds the locals of _print across the Sleep so the sub can resume where it stopped.
	 */
	public static class ResumableSub_print extends BA.ResumableSub {
		public ResumableSub_print(bpr.rmac.ir.externalprinter parent,boolean _negative) {
			this.parent = parent;
			this._negative = _negative;
		}
		bpr.rmac.ir.externalprinter parent;
		boolean _negative;
		String _w = "";
		String _fn = "";
		anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;

		// State machine: Sleep(200) suspends at state 25 and resumes at state 29; errors inside the try jump to state 27
		@Override
		public void resume(BA ba, Object[] result) throws Exception{

while (true) {
try {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// A configured printer name shorter than 4 characters, including an empty one, ends the sub
// without printing. A null name throws straight to the caller, since no catch state is set yet.
if (parent.mostCurrent._main._printername.length()<4) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) return ;
 if (true) break;

case 4:
this.state = 5;
;
// Runs before catchState is set, so a failure here propagates out of _print instead of reaching
// the logging handler.
parent.mostCurrent._mycode._get_formula();
if (true) break;

case 5:
this.state = 28;
// Every exception from states 7 to 29 is routed to state 27, which logs the message and closes the
// form.
this.catchState = 27;
this.state = 7;
if (true) break;

case 7:
this.state = 8;
this.catchState = 27;
// These formats are process-wide, so later DateTime.Date/Time calls elsewhere also use them.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
// The form is initialized again on each print, at 215×215, and then filled from the L_EPrint
// layout.
parent.mostCurrent._frm1.Initialize(ba,"FRM1",215.0,215.0);
parent.mostCurrent._frm1.getRootPane().LoadLayout(ba,"L_EPrint");
anywheresoftware.b4a.keywords.Common.LogImpl("87143439","Print External...",0);
// Refreshes operator and shift data before operatorName is read on the next lines.
parent.mostCurrent._mycode._getactiveopratorandshift();
parent.mostCurrent._lblmaterialname.setText(parent.mostCurrent._mycode._activemterial.materialName);
parent.mostCurrent._lbloperator.setText("Operator:"+parent.mostCurrent._mycode._activemterial.operatorName);
// Date and time are written back into the shared _activemterial record, not only shown on the
// labels.
parent.mostCurrent._mycode._activemterial.Date1 = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
parent.mostCurrent._mycode._activemterial.time1 = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
parent.mostCurrent._mycode._activemterial.shift = parent.mostCurrent._mycode._getsetting("bpr.dat","shift","A");
parent.mostCurrent._lblshoftdate.setText(" Date:"+parent.mostCurrent._mycode._activemterial.Date1);
parent.mostCurrent._lbltime.setText(" Time:"+parent.mostCurrent._mycode._activemterial.time1);
parent.mostCurrent._lbllotnumber.setText("Number: "+parent.mostCurrent._mycode._activemterial.code+" Packages");
_w = "";
anywheresoftware.b4a.keywords.Common.LogImpl("87143457",BA.ObjectToString(_negative),0);
if (true) break;

case 8:
this.state = 25;
// The negative flag chooses the planned target weight, otherwise the last measured weight is used.
if (_negative) { 
this.state = 10;
}else {
this.state = 18;
}if (true) break;

case 10:
this.state = 11;
if (true) break;

case 11:
this.state = 16;
// Weights above _selscallevel are shown in kilograms, others in grams. With a level of 1000, a
// target of 2500 gives "2.500 Kg" and a target of 800 gives "800 gr".
if (parent.mostCurrent._mycode._activemterial.target>parent.mostCurrent._main._selscallevel) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 16;
// At least one integer digit, exactly three fraction digits, no grouping separators: 12345 becomes
// "12.345 Kg".
_w = anywheresoftware.b4a.keywords.Common.NumberFormat2(parent.mostCurrent._mycode._activemterial.target/(double)1000,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False)+" Kg";
 if (true) break;

case 15:
this.state = 16;
// Fraction digits range from 0 to 3 here, so 800 prints as "800" and 800.5 as "800.5".
_w = anywheresoftware.b4a.keywords.Common.NumberFormat2(parent.mostCurrent._mycode._activemterial.target,(int) (1),(int) (3),(int) (0),anywheresoftware.b4a.keywords.Common.False)+" gr";
 if (true) break;

case 16:
this.state = 25;
parent.mostCurrent._lblweightn.setText(" Weight:"+_w);
// On the negative path the text goes to lblweightn, the one label shown. Exactly one of the two
// labels is visible either way.
parent.mostCurrent._lblweightn.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._lblweight.setVisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 24;
// Same threshold rule as the negative path, applied to the last measured weight.
if (parent.mostCurrent._mycode._lastweight>parent.mostCurrent._main._selscallevel) { 
this.state = 21;
}else {
this.state = 23;
}if (true) break;

case 21:
this.state = 24;
_w = anywheresoftware.b4a.keywords.Common.NumberFormat2(parent.mostCurrent._mycode._lastweight/(double)1000,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False)+" Kg";
 if (true) break;

case 23:
this.state = 24;
_w = anywheresoftware.b4a.keywords.Common.NumberFormat2(parent.mostCurrent._mycode._lastweight,(int) (1),(int) (3),(int) (0),anywheresoftware.b4a.keywords.Common.False)+" gr";
 if (true) break;

case 24:
this.state = 25;
// The positive path writes to lblweight and hides lblweightn, the mirror of state 16.
parent.mostCurrent._lblweight.setText(" Weight:"+_w);
parent.mostCurrent._lblweight.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._lblweightn.setVisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 25:
this.state = 28;
;
// Returns control to the caller of _print; the message loop resumes this sub at state 29 after 200
// ms, before the snapshot is taken.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (200));
this.state = 29;
return;
case 29:
this.state = 28;
;
_fn = "label.png";
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Append is false, so each print overwrites label.png in the RMAC data directory.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),_fn,anywheresoftware.b4a.keywords.Common.False);
// The snapshot covers the whole root pane of the form, rendered as PNG.
parent.mostCurrent._frm1.getRootPane().Snapshot().WriteToStream((java.io.OutputStream)(_out.getObject()));
_out.Close();
// The full path is only logged; _send2printer does not receive it.
_fn = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),_fn);
anywheresoftware.b4a.keywords.Common.LogImpl("87143490",_fn,0);
// Exceptions thrown while printing are still inside the try range, so they land in state 27.
_send2printer();
 if (true) break;

case 27:
this.state = 28;
this.catchState = 0;
// catchState is already 0 here, so an exception from Close propagates rather than looping back
// into this handler.
anywheresoftware.b4a.keywords.Common.LogImpl("87143495",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
parent.mostCurrent._frm1.Close();
 if (true) break;

case 28:
this.state = -1;
this.catchState = 0;
;
 if (true) break;
}
} catch (Exception e0) {
// With no handler set, the exception leaves resume and reaches whoever called it: _print before
// the Sleep, or the message loop afterwards.
if (this.catchState == 0) {
throw e0;
}
this.state = this.catchState;
// Stored so the handler state can read it through LastException.
ba.setLastException(e0);
}
}

        }
	}
/**
 * Returns as soon as the sub reaches Sleep, or earlier on the name check; callers cannot assume
 * the label has been printed on return.
 */
public static void  _print(boolean _negative) throws Exception{
new ResumableSub_print(null,_negative).resume(ba, null);
}
public static String  _process_globals() throws Exception{
// Creates the wrappers that the static initializer left null; _print fails on a null form if this
// has not run.
_fx = new anywheresoftware.b4j.objects.JFX();
_frm1 = new anywheresoftware.b4j.objects.Form();
_lblweight = new anywheresoftware.b4j.objects.LabelWrapper();
_lblmaterialname = new anywheresoftware.b4j.objects.LabelWrapper();
_lbllotnumber = new anywheresoftware.b4j.objects.LabelWrapper();
_lblshoftdate = new anywheresoftware.b4j.objects.LabelWrapper();
_lbloperator = new anywheresoftware.b4j.objects.LabelWrapper();
_lblweightn = new anywheresoftware.b4j.objects.LabelWrapper();
_pnlbk = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_lbltime = new anywheresoftware.b4j.objects.LabelWrapper();
return "";
}
/**
 * Scales the given node in place to fit the printable area of the printer's default page layout,
 * keeping its proportions, and returns the same node wrapped again.
 */
public static anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper  _scaleoutputkeepaspect(printer _prnt,anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper _sc) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
double _pageratio = 0;
anywheresoftware.b4j.object.JavaObject _scale = null;
pagelayout _pl = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_scale = new anywheresoftware.b4j.object.JavaObject();
_pageratio = 0;
_pl = _prnt._getdefaultpagelayout();
_jo.setObject((java.lang.Object)(_sc.getObject()));
// A uniform factor keeps the aspect ratio. Taking the smaller ratio fits the node in both
// dimensions. With a printable area of 300×400 and a node of 150×100, the ratios are 2 and 4, so
// the scale is 2 and the node becomes 300×200.
_pageratio = anywheresoftware.b4a.keywords.Common.Min(_pl._getprintablewidth()/(double)BA.ObjectToNumber(_jo.RunMethodJO("getBoundsInParent",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("getWidth",(Object[])(anywheresoftware.b4a.keywords.Common.Null))),_pl._getprintableheight()/(double)BA.ObjectToNumber(_jo.RunMethodJO("getBoundsInParent",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("getHeight",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
// A zero node width makes its ratio Infinity, so Min picks the height ratio; if both sides are
// zero the scale is Infinity.
_scale.InitializeNewInstance("javafx.scene.transform.Scale",new Object[]{(Object)(_pageratio),(Object)(_pageratio)});
// The Scale is appended to the existing transforms, so calling this twice on one node compounds
// the factors.
_jo.RunMethodJO("getTransforms",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("add",new Object[]{_scale.getObject()});
return (anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper(), (javafx.scene.Node)(_jo.getObject()));
}
public static String  _send2printer() throws Exception{
pagelayout _pl = null;
printerjob _prj = null;
printer _prn = null;
// The default printer may be null or uninitialized; both cases only log "Printer not found".
_prn = printer_static._getdefaultprinter();
if (_prn != null && _prn.IsInitialized()) { 
_prj = printerjob_static._createprinterjob2(_prn);
// A6 portrait with left, right, top and bottom margins all 0.
_pl = _prn._createpagelayout(paper_static._a6,pageorientation_static._portrait,(double) (0),(double) (0),(double) (0),(double) (0));
_prj._getjobsettings()._setpagelayout(_pl);
// Prints the _pnlbk node itself, not the PNG written earlier.
_prj._printpage((anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper(), (javafx.scene.Node)(_pnlbk.getObject())));
// Ends the job after a single page; no further pages are added to this job.
_prj._endjob();
anywheresoftware.b4a.keywords.Common.LogImpl("87340042","Print Done",0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("87340044","Printer not found",0);
 };
return "";
}
/**
 * Logs only the success flag; the exit code, stdout and stderr are not used.
 */
public static String  _sh2_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("87208961",BA.ObjectToString(_success),0);
return "";
}
/**
 * Logs fixed text only; the buffer contents and length are not read.
 */
public static String  _sh2_stderr(byte[] _buffer,int _length) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("87274497","sh2_StdErr",0);
return "";
}
}
