/*
 * Prints batch reports (a header, one entry per material and a footer with count, total grams and
 * a sign area) and reprints a stored batch from the report table. Each print method picks its
 * output from the length of Main.PrintSerial: either text lines handed to Main.Send_UDPrint, or
 * ESC/POS text written through the shared _printer1. _process_globals creates the printer object,
 * and _openport then initializes it. _printbach writes the header and sets Main.LastRepNo, the
 * material methods write entries, and _printsum writes the footer and advances the batch counter.
 * _bachno is shared by all three and is saved under BachNO in bpr.dat.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;
import b4j.example.pageorientation_static;
import b4j.example.paper_static;
import b4j.example.printer_static;
import b4j.example.printerjob_static;

/**
 * Static-only module: mostCurrent is its single instance and ba the BA context that the printer
 * and log calls use.
 */
public class printermdl {
public static printermdl mostCurrent = new printermdl();
public static BA ba;
static {
		ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.printermdl", null);
		ba.loadHtSubs(printermdl.class);
		// Only a ShellBA context raises the SHELL and CREATE events; under a normal FxBA the block
		// does nothing.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.printermdl", ba);
		}
	}
public static Class<?> getObject() {
		return printermdl.class;
	}

	public static Common __c = null;
/**
 * Stays null until _process_globals runs, so any method that touches it before then fails on a
 * null reference.
 */
public static escposprinter _printer1 = null;
/**
 * Batch counter: _printbach loads it from BachNO in its printer branch, _printcopy prints it minus
 * one, and _printsum increments and saves it.
 */
public static int _bachno = 0;
public static paper_static _paper_static = null;
public static pageorientation_static _pageorientation_static = null;
public static printer_static _printer_static = null;
public static printerjob_static _printerjob_static = null;
public static dateutils _dateutils = null;
public static cssutils _cssutils = null;
public static main _main = null;
public static act_bachnumber _act_bachnumber = null;
public static act_calibrationmode _act_calibrationmode = null;
public static externalprinter _externalprinter = null;
public static act_materialsetting _act_materialsetting = null;
public static act_rebooting _act_rebooting = null;
public static act_selectshift _act_selectshift = null;
public static act_selformulla _act_selformulla = null;
public static act_seloperator _act_seloperator = null;
public static act_selscallevel _act_selscallevel = null;
public static act_setdate _act_setdate = null;
public static act_setprinter _act_setprinter = null;
public static act_setting _act_setting = null;
public static bixolon _bixolon = null;
public static checkweightmdl _checkweightmdl = null;
public static dbutils _dbutils = null;
public static formutils _formutils = null;
public static mycode _mycode = null;
public static showmenu _showmenu = null;
public static xuiviewsutils _xuiviewsutils = null;
public static String  _feedpage() throws Exception{
// With the short serial nothing is sent at all; only the printer path feeds paper.
if (mostCurrent._main._printserial.length()<4) { 
if (true) return "";
 }else {
 };
// Three blank lines after a reset push the last printed text out past the tear bar.
_printer1._reset();
_printer1._writestring(" \n");
_printer1._writestring(" \n");
_printer1._writestring(" \n");
return "";
}
public static String  _openport() throws Exception{
if (mostCurrent._main._printserial.length()<4) { 
if (true) return "";
 }else {
 };
// The printer is bound to this module's class and the event name printer1, so its events are
// raised here under that prefix.
try { _printer1._initialize(ba,printermdl.getObject(),"printer1");
 } 
       catch (Exception e8) {
			// A failure is only logged; the method still returns an empty string, so callers
			// cannot tell whether the port opened.
			ba.setLastException(e8);
anywheresoftware.b4a.keywords.Common.LogImpl("825755655",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 };
return "";
}
/**
 * Writes the batch header and, as a side effect, sets Main.LastRepNo to one past the highest
 * report row.
 */
public static String  _printbach() throws Exception{
SQL.ResultSetWrapper _rs = null;
String _bachnumber = "";
// a PrintSerial shorter than 4 characters sends the lines through Main.Send_UDPrint
if (mostCurrent._main._printserial.length()<4) { 
_rs = new SQL.ResultSetWrapper();
// On an empty report table max(row) gives NULL, which _isint reads as 0.
_rs = mostCurrent._main._sql1.ExecQuery("SELECT max(row) as mrow FROM report");
while (_rs.NextRow()) {
mostCurrent._main._lastrepno = (long)(_mycode._isint(_rs.GetString("mrow")));
 }
;
_rs.Close();
// The next report number is the current maximum plus one: max(row)=41 gives 42, and an empty table
// gives 1.
mostCurrent._main._lastrepno = mostCurrent._main._lastrepno+1;
anywheresoftware.b4a.keywords.Common.LogImpl("825493512","Main.LastRepNo="+BA.NumberToString(mostCurrent._main._lastrepno),0);
_bachnumber = "";
// The batch number text comes from bpr.dat and is printed as an empty string when the key is
// missing.
_bachnumber = _mycode._getsetting("bpr.dat","bachnumber","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2)," ","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2)," ","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2),"______________________________","","");
// This branch prints _bachno as held in memory; it does not read BachNO from the settings as the
// printer branch does.
mostCurrent._main._send_udprint((byte) (2),(byte) (2),"No : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bachno))+"","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2),"Bach Number : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bachnumber))+"","","");
// Date and time are formatted with whatever DateTime format is current; _printcopy sets it to
// yyyy/MM/dd.
mostCurrent._main._send_udprint((byte) (2),(byte) (2),"date:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+"  Time:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+"","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2),"______________________________","","");
// Shows the formula name and Main.Darsad followed by a percent sign, e.g. "Mix A - Scale:100%".
mostCurrent._main._send_udprint((byte) (2),(byte) (2),""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._formulaname))+" - Scale:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._main._darsad))+"%","","");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("825493528","printBach-----------",0);
// BachNO (default "1") is parsed as a double and truncated, so "12" gives 12; this line is outside
// the try, so a non-numeric value throws out of the method.
_bachno = (int) (Double.parseDouble(_mycode._getsetting("bpr.dat","BachNO",BA.NumberToString(1))));
// An error anywhere from here to the end of the header is logged and swallowed, leaving the header
// partly printed.
try { _rs = new SQL.ResultSetWrapper();
_rs = mostCurrent._main._sql1.ExecQuery("SELECT max(row) as mrow FROM report");
while (_rs.NextRow()) {
mostCurrent._main._lastrepno = (long)(_mycode._isint(_rs.GetString("mrow")));
 }
;
_rs.Close();
mostCurrent._main._lastrepno = mostCurrent._main._lastrepno+1;
anywheresoftware.b4a.keywords.Common.LogImpl("825493538","Main.LastRepNo="+BA.NumberToString(mostCurrent._main._lastrepno),0);
_bachnumber = "";
_bachnumber = _mycode._getsetting("bpr.dat","bachnumber","");
_printer1._reset();
// 0 = left, 1 = center
_printer1._setjustify((int) (1));
_printer1._writestring(" \n");
_printer1._writestring(" \n");
_printer1._writestring("______________________________"+BA.ObjectToString(((char)(10))));
// Each text line is prefixed with the printer's bold sequence and ends with a line feed (char 10).
_printer1._writestring(_printer1._bold+"No : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bachno))+""+BA.ObjectToString(((char)(10))));
_printer1._writestring(_printer1._bold+"Bach Number : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bachnumber))+""+BA.ObjectToString(((char)(10))));
_printer1._writestring(_printer1._bold+"date:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+"  Time:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+""+BA.ObjectToString(((char)(10))));
_printer1._writestring("______________________________"+BA.ObjectToString(((char)(10))));
_printer1._writestring(_printer1._bold+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._formulaname))+" - Scale:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._main._darsad))+"%"+BA.ObjectToString(((char)(10))));
// Left justification is restored so the material lines that follow are not centered; an exception
// before this line skips it.
_printer1._setjustify((int) (0));
 } 
       catch (Exception e35) {
			ba.setLastException(e35);
anywheresoftware.b4a.keywords.Common.LogImpl("825493555",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 };
 };
return "";
}
/**
 * Reprints the batch stored in report under row=_id, with header, one entry per stored material
 * via _printrepmaterial, and a count and total footer.
 */
public static String  _printcopy(int _id) throws Exception{
SQL.ResultSetWrapper _rs = null;
mycode._material_ _mat = null;
String _sql = "";
String _bachnumber = "";
int _i = 0;
long _sum = 0L;
if (mostCurrent._main._printserial.length()<4) { 
try { _rs = new SQL.ResultSetWrapper();
anywheresoftware.b4a.keywords.Common.LogImpl("825886728","LastRepNo="+BA.NumberToString(_id),0);
_sql = "";
// Only rows whose shiftdate equals today's date match, so a copy of an earlier day's batch finds
// no rows. The date format is the one _setreport stores, as in the printer branch below.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
// _id is an int, so the row filter is a plain number; the date is today's in the yyyy/MM/dd format
// just set.
_sql = "SELECT * FROM report where row="+BA.NumberToString(_id)+" and shiftdate='"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"'";
anywheresoftware.b4a.keywords.Common.LogImpl("825886730",_sql,0);
_rs = mostCurrent._main._sql1.ExecQuery(_sql);
// The result of this NextRow is not checked, so the field reads below assume at least one matching
// row; anything thrown is caught and logged.
_rs.NextRow();
_bachnumber = "";
_bachnumber = _mycode._getsetting("bpr.dat","bachnumber","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2)," ","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2)," ","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2),"______________________________","","");
// _printsum increments _bachno after each batch, so _bachno-1 is the number of the last completed
// batch: printed as No: 7, then counter 8, copy shows 7.
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_printer1._reverse))+"< No : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bachno-1))+" >","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+"Bach Number : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bachnumber))+"","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+"date:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+"  Time:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+"","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2),"______________________________","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._formulaname))+" - Scale:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._main._darsad))+"%","","");
// _i starts at 1 because the row read above is counted before the loop: three matching rows give 1
// + 2 = 3.
_i = (int) (1);
_sum = (long) (0);
// the first row was already read above
_mat = new mycode._material_();
_mat.idf = BA.NumberToString(_mycode._isint(_rs.GetString("formulaid")));
_mat.row1 = BA.NumberToString(_mycode._isint(_rs.GetString("row")));
_mat.materialName = _mycode._isnull(_rs.GetString("materialName"));
_mat.code = _mycode._isnull(_rs.GetString("materialcode"));
_mat.target = _mycode._isint(_rs.GetString("weight"));
anywheresoftware.b4a.keywords.Common.LogImpl("825886751","shiftdate>>"+_rs.GetString("shiftdate")+"-"+_rs.GetString("time1"),0);
_printrepmaterial(_mat);
// _sum totals the stored weights in grams across every row, including this pre-read one.
_sum = (long) (_sum+_mat.target);
while (_rs.NextRow()) {
_mat = new mycode._material_();
_mat.idf = BA.NumberToString(_mycode._isint(_rs.GetString("formulaid")));
_mat.row1 = BA.NumberToString(_mycode._isint(_rs.GetString("row")));
_mat.materialName = _mycode._isnull(_rs.GetString("materialName"));
_mat.code = _mycode._isnull(_rs.GetString("materialcode"));
_mat.target = _mycode._isint(_rs.GetString("weight"));
anywheresoftware.b4a.keywords.Common.LogImpl("825886762","shiftdate>>"+_rs.GetString("shiftdate")+"-"+_rs.GetString("time1"),0);
_printrepmaterial(_mat);
_sum = (long) (_sum+_mat.target);
_i = (int) (_i+1);
 }
;
_rs.Close();
mostCurrent._main._send_udprint((byte) (2),(byte) (2),"______________________________","","");
// NumberFormat2 with at least 1 integer digit, no decimals and no grouping prints a total of 12500
// g as "12500".
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+"Number:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_i))+"   Totally(gr):"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2(_sum,1,3,0,false)))+"","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2)," ","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2)," ","","");
// This is the only line in the module sent with a first argument of 1 instead of 2.
mostCurrent._main._send_udprint((byte) (1),(byte) (2),_printer1._bold+"Sign area ","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2)," ","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2)," ","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2)," ","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2)," ","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2)," - ","","");
 } 
       catch (Exception e49) {
			ba.setLastException(e49);
anywheresoftware.b4a.keywords.Common.LogImpl("825886779",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 };
 }else {
// Here the date format is set inside the try, before the query, so the header date below also
// prints as yyyy/MM/dd.
try { anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
_rs = new SQL.ResultSetWrapper();
anywheresoftware.b4a.keywords.Common.LogImpl("825886788","LastRepNo="+BA.NumberToString(_id),0);
_sql = "";
_sql = "SELECT * FROM report where row="+BA.NumberToString(_id)+" and shiftdate='"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"'";
anywheresoftware.b4a.keywords.Common.LogImpl("825886790",_sql,0);
_rs = mostCurrent._main._sql1.ExecQuery(_sql);
_bachnumber = "";
_bachnumber = _mycode._getsetting("bpr.dat","bachnumber","");
_printer1._reset();
_printer1._setjustify((int) (1));
_printer1._writestring(" \n");
_printer1._writestring(" \n");
_printer1._writestring("______________________________"+BA.ObjectToString(((char)(10))));
// The printer branch shows the requested _id as the batch number, whereas the other branch shows
// _bachno-1.
_printer1._writestring(_printer1._bold+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_printer1._reverse))+"< No : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_id))+" >"+BA.ObjectToString(((char)(10))));
// Reset follows the reverse-marked number line so that the later lines are written after it.
_printer1._reset();
_printer1._writestring(_printer1._bold+"Bach Number : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bachnumber))+""+BA.ObjectToString(((char)(10))));
_printer1._writestring(_printer1._bold+"date:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+"  Time:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())))+""+BA.ObjectToString(((char)(10))));
_printer1._writestring("______________________________"+BA.ObjectToString(((char)(10))));
_printer1._writestring(_printer1._bold+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._formulaname))+" - Scale:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._main._darsad))+"%"+BA.ObjectToString(((char)(10))));
_printer1._setjustify((int) (0));
// This branch reads every row in the loop, so _i starts at 0: three matching rows give 3.
_i = (int) (0);
_sum = (long) (0);
while (_rs.NextRow()) {
_mat = new mycode._material_();
_mat.idf = BA.NumberToString(_mycode._isint(_rs.GetString("formulaid")));
_mat.row1 = BA.NumberToString(_mycode._isint(_rs.GetString("row")));
_mat.materialName = _mycode._isnull(_rs.GetString("materialName"));
_mat.code = _mycode._isnull(_rs.GetString("materialcode"));
_mat.target = _mycode._isint(_rs.GetString("weight"));
anywheresoftware.b4a.keywords.Common.LogImpl("825886819","shiftdate>>"+_rs.GetString("shiftdate")+"-"+_rs.GetString("time1"),0);
_printrepmaterial(_mat);
_sum = (long) (_sum+_mat.target);
_i = (int) (_i+1);
 }
;
_rs.Close();
// Reset and left justification come before the footer, since each _printrepmaterial call ends
// after its own reset.
_printer1._reset();
_printer1._setjustify((int) (0));
_printer1._writestring("______________________________"+BA.ObjectToString(((char)(10))));
_printer1._writestring(_printer1._bold+"Number:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_i))+"   Totally(gr):"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2(_sum,1,3,0,false)))+""+BA.ObjectToString(((char)(10))));
_printer1._writestring(" \n");
_printer1._writestring(" \n");
// Only the sign-area caption is centered; the blank lines after it are feed space for a signature.
_printer1._setjustify((int) (1));
_printer1._writestring(_printer1._bold+"Sign area "+BA.ObjectToString(((char)(10))));
_printer1._writestring(" \n");
_printer1._writestring(" \n");
_printer1._writestring(" \n");
_printer1._writestring(" \n");
_printer1._writestring(" - "+BA.ObjectToString(((char)(10))));
 } 
       catch (Exception e126) {
			ba.setLastException(e126);
anywheresoftware.b4a.keywords.Common.LogImpl("825886839",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 };
 };
return "";
}
/**
 * Prints the entry of _mycode's active material with the measured weight _mycode._pweight; the
 * printer branch alone is guarded by the try.
 */
public static String  _printmaterial(String _start) throws Exception{
String _pw = "";
_pw = "Weight1";
// The label depends on the material's target against Main.SelScalLevel: with a level of 5000, a
// target of 3000 gives Weight1 and 5000 or more gives Weight2.
if (_mycode._activemterial.target <mostCurrent._main._selscallevel ) { 
_pw = "Weight1";}
else {
_pw = "Weight2";};
if (mostCurrent._main._printserial.length()<4) { 
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+"______________________________","","");
// The weight is printed exactly as _mycode._pweight holds it, with no unit or number formatting.
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+"Name:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._activemterial.code ))+"   "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pw))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._pweight))+"","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._activemterial.materialName ))+"","","");
anywheresoftware.b4a.keywords.Common.LogImpl("825559051","SetNextReport...",0);
if (true) return "";
 }else {
 };
try { _printer1._reset();
_printer1._writestring(_printer1._bold+"______________________________"+BA.ObjectToString(((char)(10))));
_printer1._writestring(_printer1._bold+"Name:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._activemterial.code ))+"   "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pw))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._pweight))+""+BA.ObjectToString(((char)(10))));
_printer1._writestring(_printer1._bold+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._activemterial.materialName ))+""+BA.ObjectToString(((char)(10))));
anywheresoftware.b4a.keywords.Common.LogImpl("825559059","SetNextReport...",0);
 } 
       catch (Exception e18) {
			ba.setLastException(e18);
anywheresoftware.b4a.keywords.Common.LogImpl("825559061",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 };
return "";
}
/**
 * Prints the active material's entry before it is weighed, with a fixed 000.000 placeholder in
 * place of a weight.
 */
public static String  _printnextmaterial() throws Exception{
String _pw = "";
_pw = "Weight1(g)";
// Same threshold as _printmaterial, but the labels carry units: (g) below Main.SelScalLevel, (kg)
// at or above it.
if (_mycode._activemterial.target <mostCurrent._main._selscallevel ) { 
_pw = "Weight1(g)";}
else {
_pw = "Weight2(kg)";};
if (mostCurrent._main._printserial.length()<4) { 
if (_mycode._idkalaof_list==0) { 
 };
mostCurrent._main._send_udprint((byte) (2),(byte) (2),"========================","","");
// The placeholder follows the printer's reverse sequence, so it is set apart from the label text.
mostCurrent._main._send_udprint((byte) (2),(byte) (2),"Name:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._activemterial.code ))+"  "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pw))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_printer1._reverse))+"000.000","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2),""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._activemterial.materialName ))+"","","");
if (true) return "";
 }else {
 };
try { if (_mycode._idkalaof_list==0) { 
 }
;
_printer1._reset();
_printer1._writestring(_printer1._bold+"______________________________"+BA.ObjectToString(((char)(10))));
_printer1._writestring(_printer1._bold+"Name:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._activemterial.code ))+"  "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pw))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_printer1._reverse))+"000.000"+BA.ObjectToString(((char)(10))));
_printer1._reset();
_printer1._writestring(_printer1._bold+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._activemterial.materialName ))+""+BA.ObjectToString(((char)(10))));
anywheresoftware.b4a.keywords.Common.LogImpl("825624603","SetNextReport...",0);
 } 
       catch (Exception e17) {
			ba.setLastException(e17);
anywheresoftware.b4a.keywords.Common.LogImpl("825624606","error print "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 };
return "";
}
/**
 * Prints one stored report entry for _printcopy, taking its weight from _mat.target rather than
 * from the live scale.
 */
public static String  _printrepmaterial(mycode._material_ _mat) throws Exception{
String _pw = "";
_pw = "Weight1";
if (_mat.target <mostCurrent._main._selscallevel ) { 
_pw = "Weight1";}
else {
_pw = "Weight2";};
if (mostCurrent._main._printserial.length()<4) { 
// A positive target prints as kilograms; zero or a negative target prints the 000.000 placeholder
// instead.
if (_mat.target >0) { 
// target is in grams, printed in kg
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+"______________________________","","");
// Dividing by 1000 with exactly three decimals turns a target of 1250 into "1.250 Kg" and 5 into
// "0.005 Kg".
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+"Name:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mat.code ))+"   "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pw))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2(_mat.target /(double)1000,1,3,3,false)))+" Kg","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mat.materialName ))+"","","");
 }else {
_printer1._reset();
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+"______________________________","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+"Name:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mat.code ))+"  "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pw))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_printer1._reverse))+"000.000 Kg","","");
_printer1._reset();
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mat.materialName ))+"","","");
 };
 }else {
// The printer branch applies the same positive and non-positive split, ending each line with a
// line feed.
if (_mat.target >0) { 
_printer1._reset();
_printer1._writestring(_printer1._bold+"______________________________"+BA.ObjectToString(((char)(10))));
_printer1._writestring(_printer1._bold+"Name:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mat.code ))+"   "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pw))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2(_mat.target /(double)1000,1,3,3,false)))+" Kg"+BA.ObjectToString(((char)(10))));
_printer1._writestring(_printer1._bold+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mat.materialName ))+""+BA.ObjectToString(((char)(10))));
 }else {
_printer1._reset();
_printer1._writestring(_printer1._bold+"______________________________"+BA.ObjectToString(((char)(10))));
_printer1._writestring(_printer1._bold+"Name:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mat.code ))+"  "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_pw))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_printer1._reverse))+"000.000 Kg"+BA.ObjectToString(((char)(10))));
_printer1._reset();
_printer1._writestring(_printer1._bold+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mat.materialName ))+""+BA.ObjectToString(((char)(10))));
 };
 };
return "";
}
/**
 * Writes the batch footer, then advances the batch counter; both branches do the same counting
 * steps.
 */
public static String  _printsum() throws Exception{
if (mostCurrent._main._printserial.length()<4) { 
mostCurrent._main._send_udprint((byte) (2),(byte) (2),"______________________________","","");
// Count and total come from _mycode's _idkalaof_list and _sum, not from this module, and the total
// is printed in whole grams.
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+"Number:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._idkalaof_list))+"   Totally(gr):"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2(_mycode._sum,1,3,0,false)))+"","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2)," ","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2)," ","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2),_printer1._bold+"Sign area ","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2)," ","","");
mostCurrent._main._send_udprint((byte) (2),(byte) (2)," ","","");
// The counter is raised only after the footer is printed, so the finished batch keeps its number:
// BachNO 7 prints No: 7, then 8 is saved.
_bachno = (int) (_bachno+1);
_mycode._setsetting("bpr.dat","BachNO",BA.NumberToString(_bachno));
// Main is told after the new value is stored, so it sees the number the next batch will use.
mostCurrent._main._updatebachno();
if (true) return "";
 }else {
 };
_printer1._reset();
_printer1._setjustify((int) (0));
_printer1._writestring("______________________________"+BA.ObjectToString(((char)(10))));
_printer1._writestring(_printer1._bold+"Number:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mycode._idkalaof_list))+"   Totally(gr):"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2(_mycode._sum,1,3,0,false)))+""+BA.ObjectToString(((char)(10))));
_printer1._writestring(" \n");
_printer1._writestring(" \n");
_printer1._setjustify((int) (1));
_printer1._writestring(_printer1._bold+"Sign area "+BA.ObjectToString(((char)(10))));
_printer1._writestring(" \n");
_printer1._writestring(" \n");
_bachno = (int) (_bachno+1);
_mycode._setsetting("bpr.dat","BachNO",BA.NumberToString(_bachno));
mostCurrent._main._updatebachno();
return "";
}
/**
 * Creates the printer object and zeroes _bachno; the printer branch of _printbach later reloads
 * the counter from settings, but the other branch prints this in-memory value.
 */
public static String  _process_globals() throws Exception{
_printer1 = new escposprinter();
_bachno = (int) (0);
return "";
}
}
