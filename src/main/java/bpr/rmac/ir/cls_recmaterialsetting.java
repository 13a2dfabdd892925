/*
 * Builds one row view for a material's settings and lets the user toggle whether it is enabled.
 * _initialize loads the row layout into a 470 by 100 dip pane and fills the name, the target and a
 * check mark from the given material record. A click on the enable label flips the record's enable
 * flag and writes it to the formulaskala table by id. callSub lets the framework call GETPANEL by
 * name to get the row's background panel.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cls_recmaterialsetting extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
	/**
	 * Creates this instance's BA once. htSubs is a static cache, so the method table is loaded
	 * once per class and shared by every instance. class_globals then runs through reflection in
	 * shell mode, or else as an event.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4j.objects.FxBA("bpr.rmac.ir", "bpr.rmac.ir.cls_recmaterialsetting", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
            (this.getClass().getMethod("_class_globals", bpr.rmac.ir.cls_recmaterialsetting.class)).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4j.objects.JFX _fx = null;
public anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pan = null;
public anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _panbk = null;
public anywheresoftware.b4j.objects.LabelWrapper _lblenablematerial = null;
public anywheresoftware.b4j.objects.LabelWrapper _lblf_material = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbltarget = null;
public anywheresoftware.b4j.objects.LabelWrapper _lblchecked = null;
public bpr.rmac.ir.mycode._material_ _mat = null;
public b4j.example.paper_static _paper_static = null;
public b4j.example.pageorientation_static _pageorientation_static = null;
public b4j.example.printer_static _printer_static = null;
public b4j.example.printerjob_static _printerjob_static = null;
public b4j.example.dateutils _dateutils = null;
public b4j.example.cssutils _cssutils = null;
public bpr.rmac.ir.main _main = null;
public bpr.rmac.ir.act_bachnumber _act_bachnumber = null;
public bpr.rmac.ir.act_calibrationmode _act_calibrationmode = null;
public bpr.rmac.ir.externalprinter _externalprinter = null;
public bpr.rmac.ir.act_materialsetting _act_materialsetting = null;
public bpr.rmac.ir.act_rebooting _act_rebooting = null;
public bpr.rmac.ir.act_selectshift _act_selectshift = null;
public bpr.rmac.ir.act_selformulla _act_selformulla = null;
public bpr.rmac.ir.act_seloperator _act_seloperator = null;
public bpr.rmac.ir.act_selscallevel _act_selscallevel = null;
public bpr.rmac.ir.act_setdate _act_setdate = null;
public bpr.rmac.ir.act_setprinter _act_setprinter = null;
public bpr.rmac.ir.act_setting _act_setting = null;
public bpr.rmac.ir.bixolon _bixolon = null;
public bpr.rmac.ir.checkweightmdl _checkweightmdl = null;
public bpr.rmac.ir.dbutils _dbutils = null;
public bpr.rmac.ir.formutils _formutils = null;
public bpr.rmac.ir.mycode _mycode = null;
public bpr.rmac.ir.printermdl _printermdl = null;
public bpr.rmac.ir.showmenu _showmenu = null;
public bpr.rmac.ir.xuiviewsutils _xuiviewsutils = null;
/**
 * This resets _mat and every view wrapper to new objects, which is why _initialize assigns _mat
 * only after innerInitialize has run.
 */
public String  _class_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_pan = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_panbk = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_lblenablematerial = new anywheresoftware.b4j.objects.LabelWrapper();
_lblf_material = new anywheresoftware.b4j.objects.LabelWrapper();
_lbltarget = new anywheresoftware.b4j.objects.LabelWrapper();
_lblchecked = new anywheresoftware.b4j.objects.LabelWrapper();
_mat = new bpr.rmac.ir.mycode._material_();
return "";
}
public int  _getheight() throws Exception{
// The pane height is a double and is truncated to an int.
return (int) _panbk.getHeight();
}
public anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper  _getpanel() throws Exception{
// A JavaFX node can have only one parent, so the panel is detached before it is returned for the
// caller to add elsewhere.
_panbk.RemoveNodeFromParent();
return _panbk;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,bpr.rmac.ir.mycode._material_ _material) throws Exception{
innerInitialize(_ba);
_mat = _material;
_pan.Initialize(ba,"");
// The pane is placed at 0,0 with no animation, sized 470 by 100 dip and scaled to the screen
// density.
_pan.SetLayoutAnimated((int) (0),(double) (0),(double) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (470)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
_pan.LoadLayout(ba,"L_RecMaterialSetting");
_lblf_material.setText(_material.materialName);
// The format is at least 1 integer digit, exactly 3 decimals and with grouping, e.g. a target of
// 1500 shows as "1,500.000".
_lbltarget.setText(anywheresoftware.b4a.keywords.Common.NumberFormat2(_material.target,(int) (1),(int) (3),(int) (3),anywheresoftware.b4a.keywords.Common.True));
 // 0xF00C is the check mark glyph of the icon font
if (_material.enable==0) { 
_lblchecked.setText("");}
else {
_lblchecked.setText(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf00c))));};
return "";
}
/**
 * Only 0 counts as disabled; any other value is treated as enabled and becomes 0. The label and
 * _mat change before the SQL runs, so if ExecNonQuery throws they no longer match the stored row.
 */
public String  _lblenablematerial_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
main._setbazer((int) (50));
if (_mat.enable==0) { 
_lblchecked.setText(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf00c))));
_mat.enable = (int) (1);
main._sql1.ExecNonQuery("UPDATE formulaskala SET enable=1 WHERE id="+_mat.id);
 }else {
_lblchecked.setText("");
_mat.enable = (int) (0);
main._sql1.ExecNonQuery("UPDATE formulaskala SET enable=0 WHERE id="+_mat.id);
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored so the called sub can read it.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "GETPANEL"))
	return _getpanel();
// Any name other than GETPANEL returns SubNotFound.
return BA.SubDelegator.SubNotFound;
}
}
