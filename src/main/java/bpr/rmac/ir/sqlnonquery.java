/*
 * Runs a client-supplied SQL statement that returns no rows against main._sql1. The body is read
 * and key-checked by login._readmap, the bind arguments come from sqlquery._args, and the reply is
 * either OK or the error message.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class sqlnonquery extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
    public static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.sqlnonquery", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			this.getClass().getMethod("_class_globals", sqlnonquery.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public bpr.rmac.ir.main _main = null;
public String  _class_globals() throws Exception{
return "";
}
public String  _handle(anywheresoftware.b4j.object.JServlet.ServletRequestWrapper _req,anywheresoftware.b4j.object.JServlet.ServletResponseWrapper _resp) throws Exception{
anywheresoftware.b4a.objects.collections.Map _data = null;
anywheresoftware.b4a.objects.collections.List _args = null;
// Null means the key check failed and the error is already written, so the statement is skipped
// and nothing more is sent.
_data = login._readmap(_req,_resp);
if (_data != null) { 
// _args is null when the body has no args key, and ExecNonQuery2 then receives that null list.
_args = sqlquery._args(_data);
try { 
_main._sql1.ExecNonQuery2(BA.ObjectToString(_data.Get((Object)("query"))),_args);
_resp.Write("OK");
 } 
       catch (Exception e) {
			// The exception is stored on ba so LastException can return it. The client gets "Error
			// : " followed by its message, for example from a malformed statement, instead of a
			// failed request.
			ba.setLastException(e); 
_resp.Write("Error : "+anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage());
 };
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
