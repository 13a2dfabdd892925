/*
 * Fills two fields with the current date and time and checks the edited text with a strict parser.
 * It then writes a batch file of date and time commands to the RMAC data folder and runs
 * setdatelink.bat from there through cmd; the run reports to main's js event.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.TextFieldWrapper;

/**
 * Full-screen form that sets the system date and time through setdate.bat, as the Commands
 * handler's setdate does.
 */
public class act_setdate {
	public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_setdate", null);
	static {
		ba.loadHtSubs(act_setdate.class);
	}

	public static Class<?> getObject() {
		return act_setdate.class;
	}
	public static JFX _fx = null;
	public static Form _frm1 = null;
	public static TextFieldWrapper _txtdate = null;
	public static TextFieldWrapper _txttime = null;

public static String  _btnback_click() throws Exception{
main._setbazer(50);
_frm1.Close();
return "";
}
/**
 * A date not in the form yyyy-MM-dd or a time not in the form HH:mm:ss is refused.
 */
public static String  _btnsave_click() throws Exception{
main._setbazer(50);
String _d = _txtdate.getText().trim();
String _t = _txttime.getText().trim();
if (!_valid(_d,"yyyy-MM-dd") || !_valid(_t,"HH:mm:ss")) { 
_fx.Msgbox(_frm1,"Enter the date as yyyy-MM-dd and the time as HH:mm:ss.","Set Date");
return "";
 };
String[] _dateparts = Common.Regex.Split("-",_d);
// The entered yyyy-MM-dd parts are reordered to MM-dd-yyyy for the date command, so year, month
// and day become month, day and year.
String _newdate = _dateparts[1]+"-"+_dateparts[2]+"-"+_dateparts[0];
String _bat = "date "+_newdate+"\n"+"\ttime "+_t+"\n"+"\t";
Common.File.WriteString(Common.File.DirData("RMAC"),"setdate.bat",_bat);
mycode._newlog("Set Date to "+_d+" "+_t);
anywheresoftware.b4j.objects.Shell _shl = new anywheresoftware.b4j.objects.Shell();
_shl.InitializeDoNotHandleQuotes("js","cmd",Common.ArrayToList(new Object[]{"/c",Common.File.Combine(Common.File.DirData("RMAC"),"setdatelink.bat")}));
_shl.setWorkingDirectory(Common.File.DirData("RMAC"));
// A timeout of -1 lets the script run with no time limit; the form closes without waiting for it.
_shl.Run(main.ba,(long) (-1));
_frm1.Close();
return "";
}
public static boolean  _valid(String _s,String _pattern) throws Exception{
java.text.SimpleDateFormat _f = new java.text.SimpleDateFormat(_pattern);
_f.setLenient(false);
java.text.ParsePosition _pos = new java.text.ParsePosition(0);
// All three tests must pass. The length must equal the pattern's, so a one-digit month or hour
// fails. The non-lenient parse rejects values out of range such as 25:00:00. The parse must also
// reach the end of the text.
return _s.length()==_pattern.length() && _f.parse(_s,_pos)!=null && _pos.getIndex()==_s.length();
}
public static String  _frm1_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
formutils._setfullscreenexithint(_frm1,"");
formutils._setfullscreen(_frm1,Common.True);
 };
return "";
}
public static String  _process_globals() throws Exception{
_fx = new JFX();
_frm1 = new Form();
_txtdate = new TextFieldWrapper();
_txttime = new TextFieldWrapper();
return "";
}
public static String  _show() throws Exception{
_frm1.Initialize(ba,"FRM1",480,320);
_frm1.getRootPane().LoadLayout(ba,"L_SetDate");
// The formats are set before each read so the fields start in the same forms that _valid demands.
Common.DateTime.setDateFormat("yyyy-MM-dd");
_txtdate.setText(Common.DateTime.Date(Common.DateTime.getNow()));
Common.DateTime.setTimeFormat("HH:mm:ss");
_txttime.setText(Common.DateTime.Time(Common.DateTime.getNow()));
_frm1.ShowAndWait();
return "";
}
}
