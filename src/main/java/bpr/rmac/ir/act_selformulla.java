/*
 * Shows a full-screen form that lists every formula from the formulaslist table, lets the user
 * step through it with wrap-around arrows, adjust the shared main._darsad percentage, and make the
 * chosen formula the active one. _show fills the list and preselects the row whose idf equals
 * mycode._formuaid, storing that position in _act, which the up and down handlers then step from.
 * Saving runs as a resumable sub that resets the batch number, clears Active on every row, waits
 * 500 ms, sets Active on the selected name, closes the form and calls mycode._startapp. All state
 * lives in static fields shared by the handlers, so _show resets it on each call.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

public class act_selformulla {
	public static act_selformulla mostCurrent = new act_selformulla();
	public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_selformulla", null);
	static {
		ba.loadHtSubs(act_selformulla.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.act_selformulla",
					ba);
		}

	}
	
	public static Class<?> getObject() {
		return act_selformulla.class;
	}
	public static Common __c = null;
	public static JFX _fx = null;
	public static Form _frm1 = null;
	public static ListViewWrapper _listview1 = null;
	public static PaneWrapper.ConcretePaneWrapper _seldarsadpan = null;
	public static LabelWrapper _txtdarsad = null;
	public static LabelWrapper _lblupf = null;
	public static LabelWrapper _lbldwnf = null;
	/**
	 * _ind counts rows while _show reads the result set; _act is the list position that the arrow
	 * handlers move and apply to the selection.
	 */
	public static int _ind = 0;
	public static int _act = 0;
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

	public static String  _add1_click() throws Exception{
main._setbazer(50);
// No limit is applied here: starting from the 100 set by _show, three presses of this button give
// 103 and the label reads "103%".
main._darsad = main._darsad + 1;
_txtdarsad.setText(BA.NumberToString(main._darsad) + "%");
return "";
}
public static String  _add10_click() throws Exception{
main._setbazer(50);
main._darsad = main._darsad + 10;
_txtdarsad.setText(BA.NumberToString(main._darsad) + "%");
return "";
}
public static String  _add5_click() throws Exception{
main._setbazer(50);
main._darsad = main._darsad + 5;
_txtdarsad.setText(BA.NumberToString(main._darsad) + "%");
return "";
}
public static String  _btnselect_click() throws Exception{
main._setbazer(50);
// Within this class only _show hides this panel again, on the next call.
_seldarsadpan.setVisible(Common.True);
return "";
}
public static String  _deg1_click() throws Exception{
main._setbazer(50);
// The down buttons have no floor either: from 100, ten presses of the -10 button give 0%, and an
// eleventh gives -10%.
main._darsad = main._darsad - 1;
_txtdarsad.setText(BA.NumberToString(main._darsad) + "%");
return "";
}
public static String  _deg10_click() throws Exception{
main._setbazer(50);
main._darsad = main._darsad - 10;
_txtdarsad.setText(BA.NumberToString(main._darsad) + "%");
return "";
}
public static String  _deg5_click() throws Exception{
main._setbazer(50);
main._darsad = main._darsad - 5;
_txtdarsad.setText(BA.NumberToString(main._darsad) + "%");
return "";
}
public static String  _frm1_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
// Full screen is reapplied, with an empty exit hint, each time the form regains focus, so it is
// restored after another window has been in front.
formutils._setfullscreenexithint(_frm1,"");
formutils._setfullscreen(_frm1,Common.True);
 };
return "";
}
public static String  _lblback_mouseclicked(NodeWrapper.MouseEventWrapper _mousedata) throws Exception{
main._setbazer(50);
// Closing without saving leaves the database and the batch number unchanged.
_frm1.Close();
return "";
}
/**
 * Stepping starts from _act, not from the list's current selection, so a row picked directly in
 * the list does not move the starting point.
 */
public static String  _lbldwnf_mouseclicked(NodeWrapper.MouseEventWrapper _mousedata) throws Exception{
// Move the selection down, wrapping around to the first item
if (_act<_listview1.getItems().getSize()-1) { 
_act = _act+1;}
else {
// With 4 items and _act at 3, the test 3 < 3 fails and _act wraps to 0.
_act = 0;};
_listview1.setSelectedIndex(_act);
_listview1.ScrollTo(_act);
return "";
}
public static void  _lblsavedarsad_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
// The sub is started with a null parent; its body uses the class's static fields directly.
ResumableSub_lblSaveDarsad_MouseClicked rsub = new ResumableSub_lblSaveDarsad_MouseClicked(null,_eventdata);
rsub.resume(ba, null);
}
// Resets the batch number, deactivates all formulas, then after a short pause activates the selected one and restarts
public static class ResumableSub_lblSaveDarsad_MouseClicked extends BA.ResumableSub {
public ResumableSub_lblSaveDarsad_MouseClicked(bpr.rmac.ir.act_selformulla parent,NodeWrapper.MouseEventWrapper _eventdata) {
this.parent = parent;
this._eventdata = _eventdata;
}
bpr.rmac.ir.act_selformulla parent;
NodeWrapper.MouseEventWrapper _eventdata;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs the block for the current state; a break moves to the state just set, while a
    // return suspends the sub until Sleep resumes it.
    while (true) {
        try {
        switch (state) {
            case -1:
                return;
            case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
this.catchState = 5;
// From here on any exception jumps to state 5, which only logs, so a failure leaves the form open.
this.state = 3;
if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
// Without a selected formula nothing is changed and the form stays open.
if (_listview1.getSelectedIndex()<0) { 
// This break moves on to state 6, already set above, which ends the sub.
break;
 };
// The batch counter is reset both in memory and in bpr.dat before main._updatebachno runs.
printermdl._bachno = 1;
mycode._setsetting("bpr.dat","BachNO",BA.NumberToString(1));
main._updatebachno();
main._setbazer(50);
// Every row is cleared before the pause, so if the later update fails, no formula is left marked
// active.
main._sql1.ExecNonQuery("Update formulaslist set Active=0 ");
// Sleep schedules a resume after 500 ms; the return below hands control back, and the next resume
// enters state 7.
Common.Sleep(ba,this,500);
this.state = 7;
return;
case 7:
this.state = 6;
// The selected index is read again after the pause, so if the selection changed during the wait,
// the new row is the one saved.
mycode._newlog("Change Active formula :"+BA.ObjectToString(_listview1.getItems().Get(_listview1.getSelectedIndex())));
main._sql1.ExecNonQuery2("Update formulaslist set Active=1 where fname like ?",Common.ArrayToList(new Object[] {BA.ObjectToString(_listview1.getItems().Get(_listview1.getSelectedIndex()))}));
Common.LogImpl("89043984",BA.ObjectToString(_listview1.getItems().Get(_listview1.getSelectedIndex())),0);
// The form is closed before mycode._startapp runs.
_frm1.Close();
mycode._startapp();
 if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
Common.LogImpl("89043988","Error...",0);
 if (true) break;

case 6:
this.state = -1;
this.catchState = 0;
if (true) break;
    }
        } catch (Exception e) {
            // catchState 0 means no handler state is active, so the exception goes to the caller.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);
        }
}
}
}
public static String  _lblupf_mouseclicked(NodeWrapper.MouseEventWrapper _mousedata) throws Exception{
// Move the selection up, wrapping around to the last item
if (_act>0) { 
_act = _act-1;}
else {
_act = _listview1.getItems().getSize()-1;};
_listview1.setSelectedIndex(_act);
_listview1.ScrollTo(_act);
return "";
}
public static String  _listview1_selectedindexchanged(int _index) throws Exception{
main._setbazer(50);
// Only logs the index; _act is not updated from here.
Common.LogImpl("89240578",BA.NumberToString(_index),0);
return "";
}
public static String  _mainform_mouseclicked(NodeWrapper.MouseEventWrapper _mousedata) throws Exception{
Common.LogImpl("89109505","MainForm_MouseClicked",0);
return "";
}
public static String  _process_globals() throws Exception{
// Creates empty wrappers and zeroes the counters once per process; _show initializes the form and
// loads the layout on every call.
_fx = new JFX();
_frm1 = new Form();
_listview1 = new ListViewWrapper();
_seldarsadpan = new PaneWrapper.ConcretePaneWrapper();
_txtdarsad = new LabelWrapper();
_lblupf = new LabelWrapper();
_lbldwnf = new LabelWrapper();
_ind = 0;
_act = 0;
return "";
}
public static String  _show() throws Exception{
// The statics keep their values between shows, so both counters are reset before the rows are
// counted again.
_ind = 0;
_act = 0;
_frm1.Initialize(ba,"FRM1",480,320);
_frm1.getRootPane().LoadLayout(ba,"L_SelFormul");
Common.LogImpl("88454149","List Oprator...",0);
// The percentage restarts at 100 on every show, discarding earlier adjustments.
main._darsad = 100;
_txtdarsad.setText(BA.NumberToString(main._darsad) + "%");
_seldarsadpan.setVisible(Common.False);
try {
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
_rs = main._sql1.ExecQuery("SELECT * FROM formulaslist");
// With rows whose idf is 3, 7 and 9 and mycode._formuaid equal to 7, _act becomes 1 and _ind ends
// at 3.
while (_rs.NextRow()) {
Common.LogImpl("88454157",_rs.GetString("fname"),0);
_listview1.getItems().Add(_rs.GetString("fname"));
// Remember the position of the currently active formula
if (mycode._formuaid == Double.parseDouble(_rs.GetString("idf"))) { 
// If no row matches, the first row stays selected.
_act = _ind;};
_ind = _ind+1;
 }
;
_rs.Close();
_listview1.setSelectedIndex(_act);
_listview1.ScrollTo(_act);
 } 
       catch (Exception e17) {
			// A failed query, or an idf that Double.parseDouble cannot read, lands here: rows
			// already added stay listed, no selection is set, and the form still opens.
			ba.setLastException(e17);
Common.LogImpl("88454167","GetActiveOprator error"+Common.LastException(ba).getMessage(),0);
 };
// ShowAndWait blocks until a handler closes the form.
_frm1.ShowAndWait();
return "";
}
}
