/*
 * Static helpers that reach the JavaFX stage behind a Form to set its full screen state, its exit
 * hint and its z-order.
 */
package bpr.rmac.ir;

import anywheresoftware.b4j.objects.Form;

/**
 * Full screen and z-order helpers that act on the form's stage.
 */
public class formutils {
public static String  _process_globals() throws Exception{
return "";
}
public static String  _setfullscreenexithint(Form _frm,String _hint) throws Exception{
// An empty hint makes JavaFX show no exit message.
_frm.getObject().setFullScreenExitHint(_hint);
return "";
}
public static String  _setfullscreen(Form _frm,boolean _full) throws Exception{
_frm.getObject().setFullScreen(_full);
return "";
}
public static String  _tofront(Form _frm) throws Exception{
_frm.getObject().toFront();
return "";
}
}
