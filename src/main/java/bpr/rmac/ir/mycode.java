/*
 * Runs a weighing cycle for the active formula. It loads the formula's enabled materials from
 * SQLite, then switches between two 200 ms timers: one waits for the scale to settle at zero, and
 * the other waits for the weight to stay within the current material's tolerance. An accepted
 * weight is added to a running sum, printed and inserted as a report row. The material index moves
 * on after the material's repeat count and wraps, with a sum printout, at the end of the list. All
 * state lives in static fields shared by these routines and other modules, small key/value
 * settings are kept in bpr.dat under the RMAC data folder, and _startapp sets up the timers,
 * database and material list before any tick check runs.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

public class mycode {
/**
 * Module instance handle; every field and routine of this class is static, so the object carries
 * no state of its own.
 */
public static mycode mostCurrent = new mycode();
/**
 * Runtime context of this module; the timers, sleeps, waits and events raised below are bound to
 * it.
 */
public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.mycode", null);

static {
// Registers this class's routines with the runtime so that events can be dispatched to them by
// name; under a shell context the SHELL and CREATE events are raised as well.
ba.loadHtSubs(mycode.class);
if (ba.getClass().getName().endsWith("ShellBA")) {
ba.raiseEvent2(null, true, "SHELL", false);
ba.raiseEvent2(null, true, "CREATE", true, "bpr.rmac.ir.mycode", ba);
}
}

public static Class<?> getObject() {
return mycode.class;
}

public static anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Id of the active formula; it starts at 1 and is replaced by the idf of the last row marked
 * active in _get_formula.
 */
public static int _formuaid = 0;
public static String _formulaname = "";
public static String _formulacount = "";
/**
 * Display text of the last accepted weight, in Kg or gr, set by the weight timer; it starts as
 * "-".
 */
public static String _pweight = "";
/**
 * Material currently being weighed; the weight and zero checks read its target, telorance, slepTim
 * and repeat.
 */
public static mycode._material_ _activemterial = null;
public static double _lastweight = 0;
/**
 * Consecutive-tick counter shared by _wait2weight and _wait2zero; each of them resets it to 0 when
 * its condition fails.
 */
public static int _waitcounter = 0;
public static anywheresoftware.b4a.objects.Timer _tmrcheckweight = null;
public static anywheresoftware.b4a.objects.Timer _tmrcheckzero = null;
/**
 * Tracks whether the zero phase is running; it is set and cleared together with the zero timer's
 * enabled state.
 */
public static boolean _checkzero = false;
/**
 * Tick count that _waitcounter must exceed before _wait2zero accepts; 4 means the fifth
 * consecutive qualifying tick.
 */
public static int _zerosleep = 0;
/**
 * One more than the number of times the current material has been printed; it starts at 1.
 */
public static int _repeatcnt = 0;
/**
 * Index into _kalalist_formul of the material being weighed.
 */
public static int _idkalaof_list = 0;
public static int _idf = 0;
/**
 * Enabled materials of the active formula, rebuilt on each _getactiveformula_materials run.
 */
public static anywheresoftware.b4a.objects.collections.List _kalalist_formul = null;
/**
 * Running total of accepted weights since the list last wrapped.
 */
public static double _sum = 0;
public static boolean _alldisable = false;
/**
 * Set while a material remains after an acceptance, so that the zero phase may tare once; cleared
 * when that tare happens.
 */
public static boolean _istare = false;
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
public static bpr.rmac.ir.checkweightmdl _checkweightmdl = null;
public static bpr.rmac.ir.dbutils _dbutils = null;
public static bpr.rmac.ir.formutils _formutils = null;
public static bpr.rmac.ir.printermdl _printermdl = null;
public static bpr.rmac.ir.showmenu _showmenu = null;
public static bpr.rmac.ir.xuiviewsutils _xuiviewsutils = null;
/**
 * Record of device and printer settings; every field is text, and Initialize blanks them all and
 * marks the record initialized.
 */
public static class _setting_ {
public boolean IsInitialized;
public String PortrName;
public String Coname;
public String Comment;
public String PaperWith;
public String PaperHeight;
public String PrinterName;
public String weight;
public String BoudRate;
public void Initialize() {
IsInitialized = true;
PortrName = "";
Coname = "";
Comment = "";
PaperWith = "";
PaperHeight = "";
PrinterName = "";
weight = "";
BoudRate = "";
}
@Override
 public String toString() {
 return BA.TypeToString(this, false);}
}
/**
 * One ingredient of a formula, built from a joined formulaskala/materials row. target and
 * telorance are in the scale's weight units, slepTim is a tick count compared against
 * _waitcounter, and only enable == 1 materials enter the list.
 */
public static class _material_ {
public boolean IsInitialized;
public String id;
public String row1;
public String materialName;
public String code;
public String unit;
public String operatorName;
public String shift;
public String Date1;
public String time1;
public String idf;
public double target;
public double telorance;
public double slepTim;
public int opID;
public int enable;
public int repeat;
public void Initialize() {
IsInitialized = true;
id = "";
row1 = "";
materialName = "";
code = "";
unit = "";
operatorName = "";
shift = "";
Date1 = "";
time1 = "";
idf = "";
target = 0;
telorance = 0;
slepTim = 0;
opID = 0;
enable = 0;
repeat = 0;
}
@Override
 public String toString() {
 return BA.TypeToString(this, false);}
}
// Replaces Persian digits with ASCII digits
public static String  _fa2en(String _s) throws Exception{
String _c = "";
int _i = 0;
_c = "";
{
final int step3 = 1;
final int limit3 = 9;
_i = (int) (0) ;
// Walks indexes 0 to 9 and replaces every occurrence of the character at index i of the digit
// string with the text of i, so the character at index 7 becomes "7".
for (;_i <= limit3 ;_i = _i + step3 ) {
_c = "۰۱۲۳۴۵۶۷۸۹".substring(_i,(int) (_i+1));
_s = _s.replace(_c,BA.NumberToString(_i));
 }
};
if (true) return _s;
return "";
}
/**
 * Refreshes _formulacount, then reads the formula flagged active. If several rows match, the last
 * one wins; if none match, the previous _formuaid and _formulaname stay. Both are saved to
 * bpr.dat, where _getactiveformula_materials and _setreport read the id back.
 */
public static int  _get_formula() throws Exception{
SQL.ResultSetWrapper _cursor1 = null;
_cursor1 = new SQL.ResultSetWrapper();
_get_formulacount();
_cursor1 = _main._sql1.ExecQuery("SELECT * FROM formulaslist WHERE active=1");
while (_cursor1.NextRow()) {
_formuaid = _cursor1.GetInt("idf");
_formulaname = _cursor1.GetString("fname");
 }
;
_cursor1.Close();
_setsetting("bpr.dat","formula",BA.NumberToString(_formuaid));
_setsetting("bpr.dat","formulaname",_formulaname);
anywheresoftware.b4a.keywords.Common.LogImpl("822282251","formuaID="+BA.NumberToString(_formuaid)+" > "+_formulaname,0);
if (true) return _formuaid;
return 0;
}
/**
 * Stores the row count of formulaslist as text in _formulacount; the returned string is always
 * empty.
 */
public static String  _get_formulacount() throws Exception{
SQL.ResultSetWrapper _cursor1 = null;
_cursor1 = new SQL.ResultSetWrapper();
_cursor1 = _main._sql1.ExecQuery("SELECT count(*) FROM formulaslist");
while (_cursor1.NextRow()) {
_formulacount = BA.NumberToString(_cursor1.GetInt2(0));
 }
;
_cursor1.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("822937606","formulaCount="+_formulacount,0);
if (true) return "";
return "";
}
/**
 * Starts the resumable material loader, which returns to the caller at its first Sleep or Wait
 * For, so _activemterial may be set after this call has returned.
 */
public static void  _getactiveformula_materials() throws Exception{
ResumableSub_GetActiveFormula_Materials rsub = new ResumableSub_GetActiveFormula_Materials(null);
rsub.resume(ba, null);
}
public static class ResumableSub_GetActiveFormula_Materials extends BA.ResumableSub {
/**
 * parent is always passed as null; every member read through it is static, so Java resolves those
 * accesses on the class without dereferencing the reference.
 */
public ResumableSub_GetActiveFormula_Materials(bpr.rmac.ir.mycode parent) {
this.parent = parent;
}
bpr.rmac.ir.mycode parent;
SQL.ResultSetWrapper _cursor = null;
bpr.rmac.ir.mycode._material_ _m = null;
bpr.rmac.ir.mycode._material_ _material1 = null;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each resume runs states until a Sleep or Wait For returns, a terminal state is reached, or
    // an exception occurs; an exception jumps to catchState when that is non-zero and otherwise
    // propagates.
    while (true) {
try {

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("822347777","GetActiveFormula_Materials",0);
anywheresoftware.b4a.keywords.Common.LogImpl("822347778",BA.NumberToString(parent._idkalaof_list),0);
// Reads the formula id from bpr.dat with a default of 1 and parses it as a double first, so stored
// text such as "3.0" still yields 3.
parent._idf = (int)(Double.parseDouble(parent._getsetting("bpr.dat","formula",BA.NumberToString(1))));
_cursor = new SQL.ResultSetWrapper();
// Joins each formula row to its material; the id is concatenated into the SQL text.
_cursor = parent._main._sql1.ExecQuery("select * from formulaskala,materials WHERE materials.row1 = formulaskala.idkala AND idf="+BA.NumberToString(parent._idf));
if (true) break;

case 1:
this.state = 6;
// The list is initialized on first use and cleared on every run, so it holds only the rows of the
// current query.
if (parent._kalalist_formul.IsInitialized()==__c.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
parent._kalalist_formul.Initialize();
if (true) break;

case 6:
this.state = 7;
parent._kalalist_formul.Clear();
if (true) break;

case 7:
this.state = 14;
if (_cursor.NextRow()) {
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_m = new bpr.rmac.ir.mycode._material_();
// Numeric columns go through _isint, so the text "null" or unparsable values become 0; id, idf and
// row1 are stored back as number text.
_m.id = BA.NumberToString(_isint(_cursor.GetString("id")));
_m.idf = BA.NumberToString(_isint(_cursor.GetString("idf")));
_m.row1 = BA.NumberToString(_isint(_cursor.GetString("row1")));
_m.materialName = _isnull(_cursor.GetString("materialName"));
_m.code = _isnull(_cursor.GetString("code"));
_m.repeat = (int) (_isint(_cursor.GetString("repeat")));
// Scales the stored target by the percentage in _main._darsad and rounds it to a whole number; a
// target of 250 at 90 gives 225.
_m.target = _isint(_cursor.GetString("target"))*(parent._main._darsad/(double)100);
_m.target = anywheresoftware.b4a.keywords.Common.Round2(_m.target,(int) (0));
_m.telorance = _isint(_cursor.GetString("telorance"));
_m.slepTim = _isint(_cursor.GetString("TimeStop"));
_m.enable = (int) (_isint(_cursor.GetString("enable")));
_m.target = anywheresoftware.b4a.keywords.Common.Round(_m.target);
anywheresoftware.b4a.keywords.Common.LogImpl("822347801",BA.NumberToString(_m.repeat)+"-"+_m.materialName,0);
if (true) break;

case 10:
this.state = 13;
// Disabled materials are skipped, so list indexes count only enabled ones.
if (_m.enable==1) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
parent._kalalist_formul.Add((Object)(_m));
if (true) break;

case 13:
this.state = 7;
;
if (true) break;
if (true) break;

case 14:
this.state = 28;
_cursor.Close();
// From here on, exceptions go to state 27; earlier ones, including query and row-reading errors,
// propagate to the caller.
this.catchState = 27;
this.state = 16;
if (true) break;

case 16:
this.state = 17;
this.catchState = 27;
if (true) break;

case 17:
this.state = 20;
// With no enabled materials, the LCD text is set, the buzzer sounds, and after 5 s the routine
// returns without touching _activemterial.
if ((parent._kalalist_formul.getSize())==0) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
parent._main._show2lcd = "Check material1";
parent._main._setbazer((int) (1000));
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,5000);
this.state = 29;
return;
case 29:
this.state = 20;
;
if (true) return ;
 if (true) break;

case 20:
this.state = 25;
// An index inside the list selects that material. Otherwise the run is complete, so the sum is
// printed, the page fed, index and sum reset, and material 0 chosen.
if (parent._idkalaof_list<=(parent._kalalist_formul.getSize()-1)) { 
this.state = 22;
}else {
this.state = 24;
}if (true) break;

case 22:
this.state = 25;
_material1 = (bpr.rmac.ir.mycode._material_)(parent._kalalist_formul.Get(parent._idkalaof_list));
 if (true) break;

case 24:
this.state = 25;
parent._printermdl._printsum();
parent._printermdl._feedpage();
parent._idkalaof_list = (int) (0);
parent._sum = 0;
// Suspends until the buzzer call completes, then waits 100 ms more before selecting the first
// material.
anywheresoftware.b4a.keywords.Common.WaitFor("complete",ba,this,parent._main._setbazer((int) (100)));
this.state = 30;
return;
case 30:
this.state = 25;
_res = (Integer) result[0];
;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 31;
return;
case 31:
this.state = 25;
;
_material1 = (bpr.rmac.ir.mycode._material_)(parent._kalalist_formul.Get(parent._idkalaof_list));
 if (true) break;

case 25:
this.state = 28;
;
 if (true) break;
if (true) break;

// Error path: waits for one buzzer call, sounds it once more, then falls into the final state.
case 27:
this.state = 28;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.WaitFor("complete",ba,this,parent._main._setbazer((int) (100)));
this.state = 32;
return;
case 32:
this.state = 28;
_res = (Integer) result[0];
;
parent._main._setbazer((int) (100));
if (true) break;
if (true) break;

case 28:
this.state = -1;
this.catchState = 0;
// Attaches the operator name saved in bpr.dat and publishes the chosen material as _activemterial.
anywheresoftware.b4a.keywords.Common.LogImpl("822347835","-------------"+_material1.materialName,0);
_material1.operatorName = _getsetting("bpr.dat","opratorname","");
parent._activemterial = _material1;
if (true) return ;
 default:
    return;
}
}
} catch (Exception e) {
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
 * Reads the active operator rows. For each one it saves the name to bpr.dat, copies the name and
 * the saved shift (default "A") into _activemterial, and has main refresh its shift. Errors are
 * logged and swallowed, and the result is always empty text.
 */
public static String  _getactiveopratorandshift() throws Exception{
SQL.ResultSetWrapper _cursor = null;
anywheresoftware.b4a.keywords.Common.LogImpl("822413313","GetActiveOprator...",0);
try {
_cursor = new SQL.ResultSetWrapper();
_cursor = _main._sql1.ExecQuery("SELECT * FROM oprators WHERE Active=1");
while (_cursor.NextRow()) {
anywheresoftware.b4a.keywords.Common.LogImpl("822413318",_cursor.GetString2(1)+"-"+_cursor.GetString2(2),0);
_setsetting("bpr.dat","opratorname",_cursor.GetString("opratorname"));
_activemterial.operatorName = _cursor.GetString("opratorname");
_activemterial.shift = _getsetting("bpr.dat","shift","A");
anywheresoftware.b4a.keywords.Common.LogImpl("822413324",">>>>>>>"+_activemterial.operatorName+_activemterial.shift,0);
_main._updateshift();
 }
;
_cursor.Close();
 } 
       catch (Exception e13) {
			ba.setLastException(e13);
anywheresoftware.b4a.keywords.Common.LogImpl("822413328","GetActiveOprator error"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 };
return "";
}
/**
 * Reads the whole map file from the RMAC data folder on every call and returns the stored text for
 * _id, or _def when the file or the key is missing.
 */
public static String  _getsetting(String _filename,String _id,String _def) throws Exception{
anywheresoftware.b4a.objects.collections.Map _mymap = null;
_mymap = new anywheresoftware.b4a.objects.collections.Map();
_mymap.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),_filename)) {
_mymap = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),_filename);
if (_mymap.ContainsKey((Object)(_id))) { 
if (true) return BA.ObjectToString(_mymap.Get((Object)(_id)));
 }else {
if (true) return _def;
 };
 }else {
if (true) return _def;
 };
return "";
}
/**
 * Parses text to a double despite the name: "12.5" gives 12.5, while "null", unparsable text or a
 * null argument (whose equals call throws inside the try) all give 0.
 */
public static double  _isint(String _str1) throws Exception{
double _ret = 0;
_ret = 0;
try {
if ((_str1).equals("null")) { 
if (true) return (double) (0);};
_ret = (double)(Double.parseDouble(_str1));
if (true) return _ret;
 } 
       catch (Exception e6) {
			ba.setLastException(e6);
if (true) return (double) (0);
 };
if (true) return _ret;
return 0;
}
public static String  _isnull(String _str) throws Exception{
if ((_str).equals("null")) { 
if (true) return "";};
if (true) return _str;
return "";
}
/**
 * Appends one timestamped line to logs.txt in the RMAC data folder, opening in append mode and
 * closing after each write; the date uses whichever DateTime format was set last.
 */
public static String  _newlog(String _str1) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _ttt = null;
byte[] _data = null;
String _s = "";
_s = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"-"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" -> "+_str1+"\n";
anywheresoftware.b4a.keywords.Common.LogImpl("822020098",_s,0);
_ttt = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_ttt = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),"logs.txt",anywheresoftware.b4a.keywords.Common.True);
_data = _s.getBytes("UTF8");
_ttt.WriteBytes(_data,(int) (0),_data.length);
_ttt.Close();
return "";
}
/**
 * Sets the starting state: repeat counter 1, list index 0, a zero wait of 4 ticks, zero checking
 * on, and fresh timers and a fresh list that _startapp and the loader initialize later.
 */
public static String  _process_globals() throws Exception{
_formuaid = (int) (1);
_formulaname = "";
_formulacount = BA.NumberToString(1);
_pweight = "-";
_activemterial = new bpr.rmac.ir.mycode._material_();
_lastweight = 1;
_waitcounter = (int) (0);
_tmrcheckweight = new anywheresoftware.b4a.objects.Timer();
_tmrcheckzero = new anywheresoftware.b4a.objects.Timer();
_checkzero = anywheresoftware.b4a.keywords.Common.True;
_zerosleep = (int) (4);
_repeatcnt = (int) (1);
_idkalaof_list = (int) (0);
_idf = (int) (0);
_kalalist_formul = new anywheresoftware.b4a.objects.collections.List();
_sum = 0;
_alldisable = anywheresoftware.b4a.keywords.Common.False;
_istare = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Rewrites the file only when it exists and holds the key; otherwise nothing is written.
 */
public static String  _removesetting(String _filename,String _id) throws Exception{
anywheresoftware.b4a.objects.collections.Map _mymap = null;
_mymap = new anywheresoftware.b4a.objects.collections.Map();
_mymap.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),_filename)) {
_mymap = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),_filename);
if (_mymap.ContainsKey((Object)(_id))) { 
_mymap.Remove((Object)(_id));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),_filename,_mymap);
 };
 };
return "";
}
/**
 * Handles one accepted weight. The batch header is printed only before the first material of a
 * run, then operator and shift are refreshed and the scale weight is added to _sum. The material
 * line is printed and sent to _bixolon when _main._printername matches that literal, or to
 * _externalprinter otherwise, and a report row is inserted last.
 */
public static String  _send2printer() throws Exception{
if (_idkalaof_list==0) { 
_printermdl._printbach();};
_getactiveopratorandshift();
_sum = _sum+_checkweightmdl._weight;
_printermdl._printmaterial(BA.ObjectToString(_wait2weight()));
if (_main._printername.equals("BIXOLON_SLP-TX403")) _bixolon._print(anywheresoftware.b4a.keywords.Common.False); else _externalprinter._print(anywheresoftware.b4a.keywords.Common.False);
_setreport();
return "";
}
public static void  _set_formula(String _idf1) throws Exception{
ResumableSub_Set_Formula rsub = new ResumableSub_Set_Formula(null,_idf1);
rsub.resume(ba, null);
}
public static class ResumableSub_Set_Formula extends BA.ResumableSub {
public ResumableSub_Set_Formula(bpr.rmac.ir.mycode parent,String _idf1) {
this.parent = parent;
this._idf1 = _idf1;
}
bpr.rmac.ir.mycode parent;
String _idf1;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = -1;
// Deactivates every row, then activates the chosen id after a 100 ms pause, so _get_formula in
// _startapp finds exactly that row when the id exists.
parent._main._sql1.ExecNonQuery("UPDATE `formulaslist` SET `active`=0");
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,100);
this.state = 1;
return;
case 1:
this.state = -1;
;
parent._main._sql1.ExecNonQuery("UPDATE `formulaslist` SET `active`=1 WHERE idf="+_idf1);
// At this point _formuaid still holds the previous id; _startapp updates it through _get_formula.
anywheresoftware.b4a.keywords.Common.LogImpl("822216708","formuaID="+BA.NumberToString(parent._formuaid),0);
parent._startapp();
if (true) return ;
 default:
    return;
}
}
}
}
/**
 * Stamps _activemterial with the current date and time and with the formula, batch number and
 * shift saved in bpr.dat, then inserts one report row.
 */
public static String  _setreport() throws Exception{
String _strx = "";
anywheresoftware.b4a.keywords.Common.LogImpl("822544385","SetReport........................",0);
// Changes the global date format, which stays yyyy/MM/dd for later DateTime.Date calls, such as
// the one in _newlog, until _startapp sets yyyy-MM-dd again.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
_activemterial.Date1 = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_activemterial.time1 = anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_activemterial.idf = _getsetting("bpr.dat","formula",BA.NumberToString(1));
_activemterial.row1 = _getsetting("bpr.dat","BachNO",BA.NumberToString(1));
_activemterial.shift = _getsetting("bpr.dat","shift","A");
try {
// Row, weight, target and formula id are concatenated into the SQL, while name, code, operator,
// date, time and shift are bound in placeholder order; insert errors are logged and not rethrown.
_strx = "INSERT INTO report (row,materialName,materialcode,weight,target,operaor,shiftdate,time1,formulaid,shift) VALUES ("+_activemterial.row1+",?,?,"+BA.NumberToString(_lastweight)+","+BA.NumberToString(_activemterial.target)+",?,?,?,"+_activemterial.idf+",?)";
anywheresoftware.b4a.keywords.Common.LogImpl("822544401",_strx,0);
_main._sql1.ExecNonQuery2(_strx,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {_activemterial.materialName,_activemterial.code,_activemterial.operatorName,_activemterial.Date1,_activemterial.time1,_activemterial.shift}));
 } 
       catch (Exception e444) {
			ba.setLastException(e444);
anywheresoftware.b4a.keywords.Common.LogImpl("822544404",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 };
return "";
}
/**
 * Read-modify-write: loads the existing map if the file is present, sets the key, and writes the
 * whole map back, creating the file when it is absent.
 */
public static String  _setsetting(String _filename,String _id,String _val) throws Exception{
anywheresoftware.b4a.objects.collections.Map _mymap = null;
_mymap = new anywheresoftware.b4a.objects.collections.Map();
_mymap.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),_filename)) {
_mymap = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),_filename);
 };
_mymap.Put((Object)(_id),(Object)(_val));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),_filename,_mymap);
return "";
}
public static void  _startapp() throws Exception{
ResumableSub_StartApp rsub = new ResumableSub_StartApp(null);
rsub.resume(ba, null);
}
public static class ResumableSub_StartApp extends BA.ResumableSub {
public ResumableSub_StartApp(bpr.rmac.ir.mycode parent) {
this.parent = parent;
}
bpr.rmac.ir.mycode parent;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
try {

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 12;
this.catchState = 11;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 11;
// Both timers are set to 200 ms under the event names tmrCheckWeight and tmrCheckZero and start
// disabled, so no check runs until setup finishes.
parent._tmrcheckweight.Initialize(ba,"tmrCheckWeight",(long) (200));
parent._tmrcheckzero.Initialize(ba,"tmrCheckZero",(long) (200));
parent._tmrcheckweight.setEnabled(anywheresoftware.b4a.keywords.Common.False);
parent._tmrcheckzero.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
if (true) break;

case 4:
this.state = 9;
// A missing database is copied from the bundled assets into the RMAC data folder before any query
// runs.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),"db.db")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("822675468","Copy db to appdir",0);
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"db.db",anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),"db.db");
 if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("822675471",anywheresoftware.b4a.keywords.Common.File.DirData("RMAC"),0);
 if (true) break;

case 9:
this.state = 12;
;
// Loads the active formula, resets the saved and in-memory list position and the repeat count,
// then loads the operator and the materials.
_get_formula();
_setsetting("bpr.dat","idkalaoflist",BA.NumberToString(1));
_removesetting("bpr.dat","matid");
parent._repeatcnt = (int) (1);
parent._idkalaof_list = (int) (0);
_getactiveopratorandshift();
_getactiveformula_materials();
// After the buzzer call completes, zero checking is switched on, and that starts the weigh cycle.
anywheresoftware.b4a.keywords.Common.WaitFor("complete",ba,this,parent._main._setbazer((int) (500)));
this.state = 13;
return;
case 13:
this.state = 12;
_res = (Integer) result[0];
;
parent._main._setbazer((int) (100));
parent._tmrcheckzero.setEnabled(anywheresoftware.b4a.keywords.Common.True);
parent._checkzero = anywheresoftware.b4a.keywords.Common.True;
parent._alldisable = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

// Errors from the setup steps are logged here, and the routine then ends.
case 11:
this.state = 12;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("822675488",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
 if (true) break;

case 12:
this.state = -1;
this.catchState = 0;
;
if (true) return ;
 default:
    return;
}
}
} catch (Exception e) {
if (this.catchState == 0) {
throw e;
}
this.state = this.catchState;
ba.setLastException(e);
}
    }
}
}
public static void  _tmrcheckweight_tick() throws Exception{
ResumableSub_tmrCheckWeight_tick rsub = new ResumableSub_tmrCheckWeight_tick(null);
rsub.resume(ba, null);
}
public static class ResumableSub_tmrCheckWeight_tick extends BA.ResumableSub {
public ResumableSub_tmrCheckWeight_tick(bpr.rmac.ir.mycode parent) {
this.parent = parent;
}
bpr.rmac.ir.mycode parent;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 21;
// A tick does nothing until _wait2weight reports a stable in-tolerance weight.
if (_wait2weight()==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 9;
// Weights above _main._selscallevel are shown in kilograms with three decimals and others in
// grams; with a level of 1000, 1534 shows as "1.534 Kg" and 850 as "850 gr".
if ((parent._checkweightmdl._weight>parent._main._selscallevel)) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
parent._pweight = anywheresoftware.b4a.keywords.Common.NumberFormat2(parent._checkweightmdl._weight/(double)1000,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.False)+" Kg";
 if (true) break;

case 8:
this.state = 9;
parent._pweight = anywheresoftware.b4a.keywords.Common.NumberFormat2(parent._checkweightmdl._weight,(int) (1),(int) (3),(int) (0),anywheresoftware.b4a.keywords.Common.False)+" gr";
 if (true) break;

case 9:
this.state = 10;
// Stops the weight timer before printing, so no second acceptance can start during the waits
// below.
parent._tmrcheckweight.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_getactiveformula_materials();
_send2printer();
anywheresoftware.b4a.keywords.Common.WaitFor("complete",ba,this,parent._main._setbazer((int) (1000)));
this.state = 22;
return;
case 22:
this.state = 10;
_res = (Integer) result[0];
;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (1100));
this.state = 23;
return;
case 23:
this.state = 10;
;
// Counts this print. With repeat 2 the counter goes from 1 to 2 after the first print, so the
// material stays, and from 2 to 3 after the second, which exceeds repeat, resets the counter to 1
// and moves to the next material.
parent._repeatcnt = (int) (parent._repeatcnt+1);
if (true) break;

case 10:
this.state = 17;
if ((parent._activemterial.repeat<parent._repeatcnt)) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
parent._repeatcnt = (int) (1);
parent._idkalaof_list = (int) (parent._idkalaof_list+1);
 if (true) break;

case 13:
this.state = 16;
// Past the last material of a non-empty list, the sum is printed, the page fed, and index and sum
// reset for the next run.
if ((parent._idkalaof_list>(parent._kalalist_formul.getSize()-1)) && parent._kalalist_formul.getSize()>0) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
_printermdl._printsum();
_printermdl._feedpage();
parent._idkalaof_list = (int) (0);
parent._sum = 0;
anywheresoftware.b4a.keywords.Common.WaitFor("complete",ba,this,parent._main._setbazer((int) (100)));
this.state = 24;
return;
case 24:
this.state = 16;
_res = (Integer) result[0];
;
if (true) break;

case 16:
this.state = 17;
;
if (true) break;

case 17:
this.state = 20;
// While a material remains, _istare is set so the zero phase can tare once.
if ((parent._idkalaof_list<(parent._kalalist_formul.getSize()))) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
parent._istare = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 20:
this.state = 21;
;
// Each accepted weight hands control back to the zero timer, which waits for the scale to clear
// before weighing again.
parent._tmrcheckzero.setEnabled(anywheresoftware.b4a.keywords.Common.True);
parent._checkzero = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 21:
this.state = -1;
;
if (true) return ;
 default:
    return;
}
}
}
}
public static void  _tmrcheckzero_tick() throws Exception{
ResumableSub_tmrCheckZero_tick rsub = new ResumableSub_tmrCheckZero_tick(null);
rsub.resume(ba, null);
}
public static class ResumableSub_tmrCheckZero_tick extends BA.ResumableSub {
public ResumableSub_tmrCheckZero_tick(bpr.rmac.ir.mycode parent) {
this.parent = parent;
}
bpr.rmac.ir.mycode parent;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
if (_wait2zero()==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("822872066","Set Zero ------- 0",0);
// Once zero is confirmed, the zero timer stops and the buzzer sounds. Materials are reloaded to
// pick up the current index, and after 100 ms the weight timer takes over.
parent._tmrcheckzero.setEnabled(anywheresoftware.b4a.keywords.Common.False);
parent._checkzero = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.WaitFor("complete",ba,this,parent._main._setbazer((int) (100)));
this.state = 5;
return;
case 5:
this.state = 4;
_res = (Integer) result[0];
;
parent._main._setbazer((int) (200));
_getactiveformula_materials();
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 6;
return;
case 6:
this.state = 4;
;
parent._tmrcheckweight.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 4:
this.state = -1;
;
if (true) return ;
 default:
    return;
}
}
}
}
/**
 * Accepts only after the weight has stayed within target ± telorance for more than slepTim
 * consecutive ticks; with target 500, telorance 10 and slepTim 3, readings from 490 to 510 on four
 * ticks in a row give true, and any reading outside resets the count.
 */
public static boolean  _wait2weight() throws Exception{
try {
// When the target is not above its tolerance, the lower bound target - telorance is 0 or less and
// a zero reading would fall in range, so such a material is reported as Low Weight and never
// accepted.
if (_activemterial.target<=_activemterial.telorance) { 
_main._show2lcd = "Low Weight";
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
if ((_checkweightmdl._weight>=(_activemterial.target-_activemterial.telorance) && _checkweightmdl._weight<=(_activemterial.target+_activemterial.telorance))) { 
_waitcounter = (int) (_waitcounter+1);
anywheresoftware.b4a.keywords.Common.LogImpl("822609928",BA.NumberToString(_waitcounter),0);
if (_waitcounter>_activemterial.slepTim) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
 }else {
_waitcounter = (int) (0);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
 } 
       catch (Exception e35) {
			ba.setLastException(e35);
anywheresoftware.b4a.keywords.Common.LogImpl("822609939","e2>>"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * Returns true after more than _zerosleep consecutive qualifying ticks; errors are logged and give
 * false.
 */
public static boolean  _wait2zero() throws Exception{
try {
// A reading of exactly zero while materials remain counts toward the next weighing; with
// _zerosleep 4, the fifth such tick returns true.
if ((_checkweightmdl._weight==0 && _idkalaof_list<_kalalist_formul.getSize())) { 
_waitcounter = (int) (_waitcounter+1);
if (_waitcounter>_zerosleep) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
 }else if(_checkweightmdl._weight<0 && _idkalaof_list==_kalalist_formul.getSize()) { 
_waitcounter = (int) (_waitcounter+1);
if (_waitcounter>_zerosleep) { 
_main._btntare_click();
_istare = anywheresoftware.b4a.keywords.Common.False;
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
 }else {
// Any other reading resets the counter; if autozero is on and a tare is pending, the tare is done
// once here.
if (_checkweightmdl._autozero==anywheresoftware.b4a.keywords.Common.True && _istare==anywheresoftware.b4a.keywords.Common.True) { 
_main._btntare_click();
_istare = anywheresoftware.b4a.keywords.Common.False;
 };
_waitcounter = (int) (0);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
 } 
       catch (Exception e29) {
			ba.setLastException(e29);
anywheresoftware.b4a.keywords.Common.LogImpl("822741021","e2>>"+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
}
