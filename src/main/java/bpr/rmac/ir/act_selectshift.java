package bpr.rmac.ir;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;

import javafx.scene.control.Button;

/**
 * Full-screen form that picks the work shift, A, B or C.
 */
public class act_selectshift {
	public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_selectshift", null);
	static {
		ba.loadHtSubs(act_selectshift.class);
	}

	public static Class<?> getObject() {
		return act_selectshift.class;
	}
	public static Form _frm1 = null;

public static String  _btnback_click() throws Exception{
main._setbazer(50);
_frm1.Close();
return "";
}
/**
 * The three shift buttons share this sub; the pressed button's text is the shift. It is stored as
 * the Commands handler's setshift stores it.
 */
public static String  _btnshift_click() throws Exception{
ButtonWrapper _b = (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) Common.Sender(ba));
String _ss = _b.getText();
main._setbazer(50);
mycode._setsetting("bpr.dat","shift",_ss);
mycode._activemterial.shift = _ss;
mycode._newlog("Update shift :"+_ss);
main._updateshift();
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
_frm1 = new Form();
return "";
}
public static String  _show() throws Exception{
_frm1.Initialize(ba,"FRM1",480,320);
_frm1.getRootPane().LoadLayout(ba,"L_SelShift");
_frm1.ShowAndWait();
return "";
}
}
