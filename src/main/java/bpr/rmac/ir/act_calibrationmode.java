/*
 * Opens with the last weight from main._show2lcd and then shows the calibration messages passed in
 * through _getdata; _isshow ties the two together, set before the blocking ShowAndWait and cleared
 * by the closed event.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.LabelWrapper;

/**
 * Calibration form: the live weight, and the board's calibration messages (datagrams holding Get).
 */
public class act_calibrationmode {
	public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_calibrationmode", null);
	static {
		ba.loadHtSubs(act_calibrationmode.class);
	}

	public static Class<?> getObject() {
		return act_calibrationmode.class;
	}
	public static Form _frm1 = null;
	/** True while the form is open; main._show_weghit then writes the weight to _lblweight. */
	public static boolean _isshow = false;
	public static LabelWrapper _lblweight = null;
	public static LabelWrapper _lblmessage = null;

public static String  _btnback_click() throws Exception{
main._setbazer(50);
_frm1.Close();
return "";
}
public static String  _frm1_closed() throws Exception{
_isshow = Common.False;
return "";
}
public static String  _getdata(String _str) throws Exception{
// Every message is logged, whether or not the form is open.
Common.LogImpl("8calibration","Calibration: "+_str,0);
// The flag keeps messages out of the label once the form has closed.
if (_isshow) { 
_lblmessage.setText(_str);
 };
return "";
}
public static String  _process_globals() throws Exception{
_frm1 = new Form();
_isshow = false;
_lblweight = new LabelWrapper();
_lblmessage = new LabelWrapper();
return "";
}
public static String  _show() throws Exception{
_frm1.Initialize(ba,"FRM1",480,320);
_frm1.getRootPane().LoadLayout(ba,"L_Calibration");
_lblweight.setText(main._show2lcd);
// Set before ShowAndWait because that call does not return until the form closes.
_isshow = Common.True;
_frm1.ShowAndWait();
return "";
}
}
