/*
 * Shows the current main._selscallevel, and on save checks the typed level, updates the global and
 * the stored setting, logs it and closes; back closes with nothing changed.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.TextFieldWrapper;

/**
 * Full-screen form that sets the scale level: weights below it show in grams, the rest in kilograms.
 */
public class act_selscallevel {
	public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_selscallevel", null);
	static {
		ba.loadHtSubs(act_selscallevel.class);
	}

	public static Class<?> getObject() {
		return act_selscallevel.class;
	}
	public static JFX _fx = null;
	public static Form _frm1 = null;
	public static TextFieldWrapper _txtlevel = null;

public static String  _btnback_click() throws Exception{
main._setbazer(50);
_frm1.Close();
return "";
}
/**
 * Only 500 to 5000, the range the start-up accepts, is stored, in the file the start-up reads.
 */
public static String  _btnsave_click() throws Exception{
main._setbazer(50);
// The trimmed text is turned into a whole number before the range test.
int _lvl = (int) (mycode._isint(_txtlevel.getText().trim()));
// Both ends count: 500 and 5000 are stored, while 499 or 5001 brings up the message and the form
// stays open.
if (_lvl<500 || _lvl>5000) { 
_fx.Msgbox(_frm1,"Enter a level from 500 to 5000.","Sel Scale Level");
return "";
 };
// The global is set as well as the file, so the new level applies at once without a restart.
main._selscallevel = _lvl;
mycode._setsetting("setting,dat","sellevelscale",BA.NumberToString(_lvl));
mycode._newlog("Update scale level :"+BA.NumberToString(_lvl));
_frm1.Close();
return "";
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
_txtlevel = new TextFieldWrapper();
return "";
}
public static String  _show() throws Exception{
_frm1.Initialize(ba,"FRM1",480,320);
_frm1.getRootPane().LoadLayout(ba,"L_SelScalLevel");
// The field starts from the value in use, not from the one in the file.
_txtlevel.setText(BA.NumberToString(main._selscallevel));
_frm1.ShowAndWait();
return "";
}
}
