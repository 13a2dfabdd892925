/*
 * Builds one cls_recmaterialsetting row for each item of the formula named by the formula setting
 * and stacks the rows in _pnllist before showing the form; leaving through the back label reloads
 * the active formula's materials and closes.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.SQL;

/**
 * Full-screen form that lists every item of the active formula, enabled or not; a row's mark
 * toggles the item.
 */
public class act_materialsetting {
	public static BA ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.act_materialsetting", null);
	static {
		ba.loadHtSubs(act_materialsetting.class);
	}

	public static Class<?> getObject() {
		return act_materialsetting.class;
	}
	public static Form _frm1 = null;
	public static PaneWrapper.ConcretePaneWrapper _pnllist = null;

public static String  _frm1_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
formutils._setfullscreenexithint(_frm1,"");
formutils._setfullscreen(_frm1,Common.True);
 };
return "";
}
/**
 * The cycle's material list is rebuilt, so the changed marks take effect before the form closes.
 */
public static String  _lblback_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
main._setbazer(50);
mycode._getactiveformula_materials();
_frm1.Close();
return "";
}
public static String  _process_globals() throws Exception{
_frm1 = new Form();
_pnllist = new PaneWrapper.ConcretePaneWrapper();
return "";
}
public static String  _show() throws Exception{
_frm1.Initialize(ba,"FRM1",480,320);
_frm1.getRootPane().LoadLayout(ba,"L_MaterialSetting");
// Joins formulaskala to materials on idkala = row1 for the formula id in bpr.dat, with "1" when
// the setting is absent, so each row carries the item's target and enable together with the
// material's name.
SQL.ResultSetWrapper _rs = main._sql1.ExecQuery2("select * from formulaskala,materials WHERE materials.row1 = formulaskala.idkala AND idf=?",Common.ArrayToList(new Object[] {mycode._getsetting("bpr.dat","formula",BA.NumberToString(1))}));
double _top = 0;
while (_rs.NextRow()) {
mycode._material_ _m = new mycode._material_();
_m.Initialize();
_m.id = BA.NumberToString(mycode._isint(_rs.GetString("id")));
_m.materialName = mycode._isnull(_rs.GetString("materialName"));
_m.target = mycode._isint(_rs.GetString("target"));
_m.enable = (int) (mycode._isint(_rs.GetString("enable")));
cls_recmaterialsetting _rec = new cls_recmaterialsetting();
_rec._initialize(ba,_m);
// Rows are 470 wide and placed one under another: if each were 60 high they would land at tops 0,
// 60 and 120.
_pnllist.AddNode(_rec._getpanel().getObject(),0,_top,470,_rec._getheight());
_top = _top+_rec._getheight();
 }
// All rows are in place before the blocking ShowAndWait.
_frm1.ShowAndWait();
return "";
}
}
