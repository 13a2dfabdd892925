/*
 * Lists every name in main._lstprinter with the current printer preselected. Select stores the
 * chosen name in main._printername and in bpr.dat, logs it and closes, while back closes with
 * nothing changed.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ListViewWrapper;

/**
 * Full-screen form that picks the label printer from main._lstprinter.
 */
public class act_setprinter {
	public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_setprinter", null);
	static {
		ba.loadHtSubs(act_setprinter.class);
	}

	public static Class<?> getObject() {
		return act_setprinter.class;
	}
	public static Form _frm1 = null;
	public static ListViewWrapper _listview1 = null;

public static String  _btnback_click() throws Exception{
main._setbazer(50);
_frm1.Close();
return "";
}
/**
 * The choice is kept in the selectedPrinter setting that _appstart reads.
 */
public static String  _btnselect_click() throws Exception{
main._setbazer(50);
// With nothing selected the press does nothing and the form stays open.
if (_listview1.getSelectedIndex()<0) { 
return "";
 };
// The global is set too, so the new name is in use without reading the setting again.
main._printername = BA.ObjectToString(_listview1.getItems().Get(_listview1.getSelectedIndex()));
mycode._setsetting("bpr.dat","selectedPrinter",main._printername);
mycode._newlog("Update printer :"+main._printername);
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
_listview1 = new ListViewWrapper();
return "";
}
public static String  _show() throws Exception{
_frm1.Initialize(ba,"FRM1",480,320);
_frm1.getRootPane().LoadLayout(ba,"1");
for (int _i = 0; _i < main._lstprinter.getSize(); _i++) {
_listview1.getItems().Add(main._lstprinter.Get(_i));
// If a name appears twice the later entry ends up selected; if none matches main._printername,
// nothing is preselected.
if (main._lstprinter.Get(_i).equals(main._printername)) { 
_listview1.setSelectedIndex(_i);
 };
 }
_frm1.ShowAndWait();
return "";
}
}
