/*
 * Web handler that sends the database file db.db from the application folder to the client as a
 * download.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class getbackup extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
    public static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.getbackup", this);
            // The sub table is loaded once into the static htSubs and shared by later instances.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			this.getClass().getMethod("_class_globals", getbackup.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public String  _class_globals() throws Exception{
return "";
}
public String  _handle(anywheresoftware.b4j.object.JServlet.ServletRequestWrapper _req,anywheresoftware.b4j.object.JServlet.ServletResponseWrapper _resp) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
// The generic binary type with an attachment disposition makes a browser save the body as the file
// db.db instead of showing it.
_resp.setContentType("application/octet-stream");
_resp.getObject().setHeader("Content-Disposition","attachment; filename=db.db");
_in = anywheresoftware.b4a.objects.streams.File.OpenInput(anywheresoftware.b4a.objects.streams.File.getDirApp(),"db.db");
// The file is streamed from disk into the response rather than read into memory first.
anywheresoftware.b4a.objects.streams.File.Copy2((java.io.InputStream)(_in.getObject()),(java.io.OutputStream)(_resp.getOutputStream().getObject()));
// Only the input is closed here; the response stream is left to the server.
_in.Close();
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
