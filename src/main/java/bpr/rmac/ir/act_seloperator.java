/*
 * Shows a full-screen form listing every operator name from the oprators table and makes the
 * chosen one the only active operator. _show fills the list from the query, selects the first row,
 * then blocks in ShowAndWait until a handler closes the form. Selecting clears Active on all rows,
 * sets it on the selected name, asks mycode to reload the active operator and shift, logs the
 * change and closes the form. Going back instead calls mycode._get_formula and mycode._startapp.
 * Both handlers first call main._setbazer(50).
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

public class act_seloperator {
	public static act_seloperator mostCurrent = new act_seloperator();
	public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_seloperator", null);
	static {
		ba.loadHtSubs(act_seloperator.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.act_seloperator",
					ba);
		}

	}
	
	public static Class<?> getObject() {
		return act_seloperator.class;
	}
	public static Common __c = null;
	public static JFX _fx = null;
	public static Form _frm1 = null;
	public static ListViewWrapper _listview1 = null;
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

	public static String  _btnback_click() throws Exception{
main._setbazer(50);
// Going back reloads through mycode before closing; no operator row is changed.
mycode._get_formula();
mycode._startapp();
_frm1.Close();
return "";
}
public static String  _btnselect_click() throws Exception{
// Any exception in this block is caught below; if the first update succeeds and the second fails,
// every operator is left with Active=0.
try {
main._setbazer(50);
// Without a selected operator nothing is changed and the form stays open.
if (_listview1.getSelectedIndex()<0) { 
return "";
 };
// Deactivate all operators, then activate the selected one
main._sql1.ExecNonQuery("Update oprators set Active=0 ");
// If the update fails, the catch logs the error and the form stays open.
main._sql1.ExecNonQuery2("Update oprators set Active=1 where opratorname like ?",Common.ArrayToList(new Object[] {BA.ObjectToString(_listview1.getItems().Get(_listview1.getSelectedIndex()))}));
// This runs only after both updates, so it reads the table with the newly active row.
mycode._getactiveopratorandshift();
mycode._newlog("Update oprators :"+BA.ObjectToString(_listview1.getItems().Get(_listview1.getSelectedIndex())));
_frm1.Close();
 } 
       catch (Exception e16) {
			// On error the form is not closed and the error is only logged.
			ba.setLastException(e16);
Common.LogImpl("89633801","Error...",0);
 };
return "";
}
public static String  _frm1_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
// Full screen is reapplied each time the form regains focus, as in the formula form.
formutils._setfullscreenexithint(_frm1,"");
formutils._setfullscreen(_frm1,Common.True);
 };
return "";
}
public static String  _process_globals() throws Exception{
// Creates empty wrappers once per process; each _show initializes the form again.
_fx = new JFX();
_frm1 = new Form();
_listview1 = new ListViewWrapper();
return "";
}
public static String  _show() throws Exception{
// Each show initializes the form at 480 by 320 and loads layout "1" into it.
_frm1.Initialize(ba,"FRM1",480,320);
_frm1.getRootPane().LoadLayout(ba,"1");
Common.LogImpl("89502724","List Oprator...",0);
try {
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
_rs = main._sql1.ExecQuery("SELECT * FROM oprators");
while (_rs.NextRow()) {
// The log line joins columns 1 and 2 read by position, while the list takes the opratorname column
// by name.
Common.LogImpl("89502729",_rs.GetString2(1)+"-"+_rs.GetString2(2),0);
_listview1.getItems().Add(_rs.GetString("opratorname"));
 }
;
_rs.Close();
// The first row is preselected whichever operator is active, so pressing select without moving
// saves the first name.
_listview1.setSelectedIndex(0);
 } 
       catch (Exception e9) {
			// On a query error the list keeps the rows added so far, and the form is still shown.
			ba.setLastException(e9);
Common.LogImpl("89502734","GetActiveOprator error"+Common.LastException(ba).getMessage(),0);
 };
// ShowAndWait blocks until one of the handlers closes the form.
_frm1.ShowAndWait();
return "";
}
}
