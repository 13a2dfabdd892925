/*
 * Builds a small label form from the formula, material, operator and shift data held in mycode and
 * main, saves a PNG snapshot of it and sends the form's root pane to the system default printer.
 * _print starts a resumable state machine that loads the formula, fills the labels, pauses 200 ms,
 * writes the snapshot and then calls _send2printer. The pause means _print returns to its caller
 * before printing happens. _process_globals must have created the form and label wrappers before
 * _print runs. Exceptions in the main block are logged and close the form instead of reaching the
 * caller.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;

import b4j.example.cssutils;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob;
import b4j.example.printerjob_static;

import javafx.scene.Node;

public class bixolon {
public static bixolon mostCurrent = new bixolon();
/**
 * The FxBA is bound to this class's full name, so events and subs raised through ba are looked up
 * against this module.
 */
public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.bixolon", null);

static {
	ba.loadHtSubs(bixolon.class);
	// SHELL and CREATE are raised only when the BA's runtime class name ends with ShellBA;
	// otherwise the static block just registers the subs.
	if (ba.getClass().getName().endsWith("ShellBA")) {
		ba.raiseEvent2(null, true, "SHELL", false);
		ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.bixolon", ba);
	}
}

public static Class<?> getObject() {
	return bixolon.class;
}
// Declared after the static block so the nulling runs after the shell events.
public static Common __c = null;
/**
 * UI wrappers shared by every _print run; they stay null until _process_globals assigns them.
 */
public static JFX _fx = null;
public static Form _frm1 = null;
public static LabelWrapper _lblweight = null;
public static LabelWrapper _lblfname = null;
public static LabelWrapper _lblmaterialname = null;
public static LabelWrapper _lbllotnumber = null;
public static LabelWrapper _lblshoftdate = null;
public static LabelWrapper _lbloperator = null;
public static LabelWrapper _lblweightn = null;
public static PaneWrapper.ConcretePaneWrapper _pnlbk = null;
public static paper_static _paper_static = null;
public static pageorientation_static _pageorientation_static = null;
public static printer_static _printer_static = null;
public static printerjob_static _printerjob_static = null;
public static dateutils _dateutils = null;
public static cssutils _cssutils = null;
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
public static bpr.rmac.ir.checkweightmdl _checkweightmdl = null;
public static bpr.rmac.ir.dbutils _dbutils = null;
public static bpr.rmac.ir.formutils _formutils = null;
public static bpr.rmac.ir.mycode _mycode = null;
public static bpr.rmac.ir.printermdl _printermdl = null;
public static bpr.rmac.ir.showmenu _showmenu = null;
public static bpr.rmac.ir.xuiviewsutils _xuiviewsutils = null;
/**
 * The sub runs with a null parent. _negative selects whether the label shows the target weight or
 * the measured weight.
 */
public static void _print(boolean _negative) throws Exception{
new ResumableSub_print(null,_negative).resume(ba, null);
}
/**
 * Each case of the switch is one step. state names the next step, and catchState names the step to
 * jump to on an exception, with 0 meaning rethrow.
 */
public static class ResumableSub_print extends BA.ResumableSub {
public ResumableSub_print(bpr.rmac.ir.bixolon parent,boolean _negative) {
this.parent = parent;
this._negative = _negative;
}
bpr.rmac.ir.bixolon parent;
boolean _negative;
/**
 * Formatted weight text; it is reset to empty in step 13 of every run.
 */
String _w = "";
String _fn = "";
File.OutputStreamWrapper _out = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // The loop keeps dispatching steps until one returns: the early exit in step 3, the Sleep in
    // step 31, or the end state -1.
    while (true) {
        try {
        switch (state) {
            case -1:
return ;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// A printer name shorter than four characters, such as "" or "abc", ends the run before the
// formula is loaded or the form is built.
if (main._printername.length()<4) { 
this.state = 3;
}if (true) break;

case 3:
// printer name too short: nothing to print
this.state = 4;
return;

case 4:
this.state = 5;
mycode._get_formula();
if (true) break;

case 5:
this.state = 34;
// catchState 33 covers steps 7 through 35, so a failure while building the form, filling labels or
// printing lands in step 33.
this.catchState = 33;
this.state = 7;
if (true) break;

case 7:
this.state = 8;
this.catchState = 33;
DateTime.setDateFormat("yyyy-MM-dd");
DateTime.setTimeFormat("HH:mm:ss");
// The form is re-initialized at 400 by 215 on every run and then gets its layout again.
_frm1.Initialize(ba, "FRM1",(double) (400),(double) (215));
_frm1.getRootPane().LoadLayout(ba,"L_EPrint");
anywheresoftware.b4a.keywords.Common.LogImpl("813697038","Print External...",0);
if (true) break;

case 8:
this.state = 13;
// When repeat is above 1 the repeat count is appended. For example, formula id 12, name X and
// count 3 give " > 12 : X (3)".
if (mycode._activemterial.repeat>1) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
this.state = 13;
_lblfname.setText(" > "+BA.NumberToString(mycode._formuaid)+" : "+mycode._formulaname+" ("+BA.NumberToString(mycode._repeatcnt)+")");
 if (true) break;

case 12:
this.state = 13;
_lblfname.setText(" > "+BA.NumberToString(mycode._formuaid)+" : "+mycode._formulaname);
 if (true) break;

case 13:
this.state = 14;
mycode._getactiveopratorandshift();
_lblmaterialname.setText(" "+mycode._activemterial.materialName);
_lbloperator.setText(mycode._activemterial.operatorName);
// Stamps the active material with the current date and time in the yyyy-MM-dd and HH:mm:ss formats
// set in step 7. This mutates shared state in mycode.
mycode._activemterial.Date1 = DateTime.Date(DateTime.getNow());
mycode._activemterial.time1 = DateTime.Time(DateTime.getNow());
// The shift is read from bpr.dat and defaults to "A". It is upper-cased before the date is joined
// to it with a dash.
mycode._activemterial.shift = mycode._getsetting("bpr.dat","shift","A");
_lblshoftdate.setText(" "+mycode._activemterial.shift.toUpperCase()+"-"+mycode._activemterial.Date1);
_lbllotnumber.setText(" "+mycode._activemterial.code);
_w = "";
anywheresoftware.b4a.keywords.Common.LogImpl("813697056",BA.ObjectToString(_negative),0);
if (true) break;

case 14:
this.state = 31;
if (_negative) { 
this.state = 16;
}else {
this.state = 24;
}if (true) break;

case 16:
this.state = 17;
if (true) break;

case 17:
this.state = 22;
// Weights above main._selscallevel are shown in kilograms with exactly three decimals, otherwise
// in whole grams. For example, with level 1000, a target of 2500 gives "2.500 Kg" and 800 gives
// "800 gr". Grouping is off, so 12345 gives "12.345 Kg".
if (mycode._activemterial.target>main._selscallevel) { 
this.state = 19;
}else {
this.state = 21;
}if (true) break;

case 19:
this.state = 22;
_w = anywheresoftware.b4a.keywords.Common.NumberFormat2(mycode._activemterial.target/(double)1000,(int) (1),(int) (3),(int) (3),false)+" Kg";
 if (true) break;

case 21:
this.state = 22;
_w = anywheresoftware.b4a.keywords.Common.NumberFormat2(mycode._activemterial.target,(int) (1),(int) (3),(int) (0),false)+" gr";
 if (true) break;

case 22:
this.state = 31;
// The asterisk before the weight marks the target value on the label.
_lblweight.setText(" Weight:*"+_w);
_lblweightn.setVisible(true);
 if (true) break;

case 24:
this.state = 25;
if (true) break;

case 25:
this.state = 30;
if (mycode._lastweight>main._selscallevel) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 27:
this.state = 30;
_w = anywheresoftware.b4a.keywords.Common.NumberFormat2(mycode._lastweight/(double)1000,(int) (1),(int) (3),(int) (3),false)+" Kg";
 if (true) break;

case 29:
this.state = 30;
_w = anywheresoftware.b4a.keywords.Common.NumberFormat2(mycode._lastweight,(int) (1),(int) (3),(int) (0),false)+" gr";
 if (true) break;

case 30:
this.state = 31;
// The displayed text comes from mycode._pweight, not from _w.
_lblweightn.setText(" Weight: "+mycode._pweight);
_lblweightn.setVisible(true);
 if (true) break;

case 31:
this.state = 34;
// give the form time to lay out before taking the snapshot
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (200));
// Sleep only queues the resumption, so setting the state after the call still makes the resumed
// run continue at step 35.
this.state = 35;
return;
case 35:
this.state = 34;
_fn = "label.png";
_out = new File.OutputStreamWrapper();
// Writes label.png under the RMAC data folder with append off, so each print replaces the previous
// snapshot.
_out = File.OpenOutput(File.DirData("RMAC"),_fn,false);
_frm1.getRootPane().Snapshot().WriteToStream(_out.getObject());
_out.Close();
_fn = File.Combine(File.DirData("RMAC"),_fn);
anywheresoftware.b4a.keywords.Common.LogImpl("813697088",_fn,0);
// The live root pane node is printed; the PNG path is only logged.
_send2printer((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_frm1.getRootPane().getObject())));
 if (true) break;

// Clearing catchState first means an exception while closing the form propagates instead of
// looping back here.
case 33:
this.state = 34;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("813697097",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
_frm1.Close();
 if (true) break;

case 34:
this.state = -1;
this.catchState = 0;
if (true) break;

            }
        } catch (Exception e) {
            // With no handler registered the exception goes to whoever called resume: _print on
            // the first pass, or the event loop after the Sleep.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Creates fresh wrapper objects. It must run before _print, whose step 7 calls Initialize on
 * _frm1.
 */
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_frm1 = new anywheresoftware.b4j.objects.Form();
_lblweight = new anywheresoftware.b4j.objects.LabelWrapper();
_lblfname = new anywheresoftware.b4j.objects.LabelWrapper();
_lblmaterialname = new anywheresoftware.b4j.objects.LabelWrapper();
_lbllotnumber = new anywheresoftware.b4j.objects.LabelWrapper();
_lblshoftdate = new anywheresoftware.b4j.objects.LabelWrapper();
_lbloperator = new anywheresoftware.b4j.objects.LabelWrapper();
_lblweightn = new anywheresoftware.b4j.objects.LabelWrapper();
_pnlbk = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
return "";
}
/**
 * Each ratio is the printable size divided by the node's bounds in its parent, computed
 * separately, so aspect ratio is not kept. For example, printable width 500 and node width 400
 * give 1.25. The Scale is appended to the node's transforms, so repeated calls multiply the
 * scaling.
 */
public static NodeWrapper.ConcreteNodeWrapper  _scaleoutput(b4j.example.printer _p,NodeWrapper.ConcreteNodeWrapper _n) throws Exception{
b4j.example.pagelayout _pl = null;
double _width_ratio = 0;
double _height_ratio = 0;
JavaObject _node = null;
JavaObject _scale = null;
_pl = _p._getdefaultpagelayout();
_node = new JavaObject();
_node = (JavaObject) (AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (_n.getObject())));
_width_ratio = _pl._getprintablewidth()/BA.ObjectToNumber(_node.RunMethodJO("getBoundsInParent",(Object[]) (anywheresoftware.b4a.keywords.Common.Null)).RunMethod("getWidth",(Object[]) (anywheresoftware.b4a.keywords.Common.Null)));
_height_ratio = _pl._getprintableheight()/BA.ObjectToNumber(_node.RunMethodJO("getBoundsInParent",(Object[]) (anywheresoftware.b4a.keywords.Common.Null)).RunMethod("getHeight",(Object[]) (anywheresoftware.b4a.keywords.Common.Null)));
// stretch the node to the printable area of the default page layout
_scale = new JavaObject();
_scale.InitializeNewInstance("javafx.scene.transform.Scale",new Object[]{(Object)(_width_ratio),(Object)(_height_ratio)});
_node.RunMethodJO("getTransforms",(Object[]) (anywheresoftware.b4a.keywords.Common.Null)).RunMethod("add",new Object[]{_scale.getObject()});
return (NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_node.getObject()));
}
public static String  _send2printer(NodeWrapper.ConcreteNodeWrapper _printpane) throws Exception{
b4j.example.printer _d = null;
printerjob _j = null;
b4j.example.pagelayout _pl = null;
BA.IterableList _printers = null;
int _partn = 0;
// The list is replaced by the printer query right away. Its names are only logged, and an empty
// list gives a limit of -1, so no names are logged.
_printers = new List();
_printers = _printer_static._getallprinters();
{
final int step7 = 1;
final int limit7 = (int) (_printers.getSize()-1);
for (_partn = (int) (0); (step7 > 0 && _partn <= limit7) || (step7 < 0 && _partn >= limit7); _partn = ((int)(0 + _partn + step7))  ) {
anywheresoftware.b4a.keywords.Common.LogImpl("813893635",((b4j.example.printer)_printers.Get(_partn))._getname(),0);
 }
};
_d = _printer_static._getdefaultprinter();
// Without an initialized default printer nothing is printed and only "Printer not found" is
// logged.
if (_d != null && _d.IsInitialized()) { 
_j = _printerjob_static._createprinterjob2(_d);
// A4 portrait with all four margins set to 0. The node is passed to the job unscaled.
_pl = _d._createpagelayout(_paper_static._a4,_pageorientation_static._portrait,0,0,0,0);
_j._getjobsettings()._setpagelayout(_pl);
_j._printpage(_printpane);
// The job is ended right after its single page is printed.
_j._endjob();
anywheresoftware.b4a.keywords.Common.LogImpl("813893647","Print Done",0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("813893649","Printer not found",0);
 };
return "";
}
/**
 * Handler for the sh2 process completion; only the success flag is logged, and the exit code and
 * output are dropped.
 */
public static String  _sh2_processcompleted(boolean _success,int _exitcode,String _stdout,String _stderr) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("813762561",BA.ObjectToString(_success),0);
return "";
}
/**
 * Logs a fixed text; the buffer contents and length are not read.
 */
public static String  _sh2_stderr(byte[] _buffer,int _length) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("813828097","sh2_StdErr",0);
return "";
}
}
