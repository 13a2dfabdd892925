/*
 * Checks a client's API key. _handle reads the posted map through _readmap and answers OK only
 * when the key matches. _readmap is static, so sqlquery and sqlnonquery call it without a login
 * instance. They rely on its rule that a null result means the error reply has already been
 * written.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class login extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
    public static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.login", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			this.getClass().getMethod("_class_globals", login.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public String  _class_globals() throws Exception{
return "";
}
public String  _handle(anywheresoftware.b4j.object.JServlet.ServletRequestWrapper _req,anywheresoftware.b4j.object.JServlet.ServletResponseWrapper _resp) throws Exception{
// A null map means _readmap already wrote the error text, so OK is sent only for a matching key.
if (_readmap(_req,_resp) != null) { 
_resp.Write("OK");
 };
return "";
}
/**
 * Reads the request body, a serialized map, and checks its apikey as commands does. With a wrong
 * key it answers the error and returns null. The other map-taking handlers read their body here.
 */
public static anywheresoftware.b4a.objects.collections.Map  _readmap(anywheresoftware.b4j.object.JServlet.ServletRequestWrapper _req,anywheresoftware.b4j.object.JServlet.ServletResponseWrapper _resp) throws Exception{
anywheresoftware.b4a.objects.collections.Map _data = null;
// main._readobject deserializes the raw request stream into a java.util.Map, and ConvertToWrapper
// wraps it as a B4X Map so Get can be used on it.
_data = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(main._readobject(_req.getInputStream()))));
// The comparison is exact, so a value that differs even in letter case is refused. Callers must
// send nothing further after a null, because the response already holds the error.
if (_data.Get((Object)("apikey")).equals("YOUR_API_KEY") == false) { 
_resp.Write("Error : Api key is invalid.");
return null;
 };
return _data;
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
