/*
 * Shows the stored batch number in a text field, lets the operator change it, and on save writes
 * the trimmed text to bpr.dat, logs it and closes; back closes without writing. _show blocks in
 * ShowAndWait until one of the buttons closes the form.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.TextFieldWrapper;

/**
 * Full-screen form that edits the batch number printed in the batch header (the bachnumber setting).
 */
public class act_bachnumber {
	public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_bachnumber", null);
	static {
		ba.loadHtSubs(act_bachnumber.class);
	}

	public static Class<?> getObject() {
		return act_bachnumber.class;
	}
	public static JFX _fx = null;
	public static Form _frm1 = null;
	public static TextFieldWrapper _txtbachnumber = null;

public static String  _btnback_click() throws Exception{
main._setbazer(50);
_frm1.Close();
return "";
}
public static String  _btnsave_click() throws Exception{
main._setbazer(50);
// An empty field is refused and the stored number stays.
if (_txtbachnumber.getText().trim().length()==0) { 
_fx.Msgbox(_frm1,"Enter a batch number.","Bach Number");
return "";
 };
// The trimmed text is what is stored and logged, so surrounding spaces never reach the setting.
mycode._setsetting("bpr.dat","bachnumber",_txtbachnumber.getText().trim());
mycode._newlog("Update bachnumber :"+_txtbachnumber.getText().trim());
_frm1.Close();
return "";
}
public static String  _frm1_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
// Applied on every focus gain, so the form goes back to full screen after another window had
// focus; an empty hint makes JavaFX show no exit message.
formutils._setfullscreenexithint(_frm1,"");
formutils._setfullscreen(_frm1,Common.True);
 };
return "";
}
public static String  _process_globals() throws Exception{
_fx = new JFX();
_frm1 = new Form();
_txtbachnumber = new TextFieldWrapper();
return "";
}
public static String  _show() throws Exception{
_frm1.Initialize(ba,"FRM1",480,320);
_frm1.getRootPane().LoadLayout(ba,"L_BachNumber");
_txtbachnumber.setText(mycode._getsetting("bpr.dat","bachnumber",""));
_frm1.ShowAndWait();
return "";
}
}
