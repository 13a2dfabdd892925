/*
 * Web handler that takes a multipart request and saves each uploaded file under the folder named
 * by main._filesfolder in the application folder. It answers with the saved names, each followed
 * by "</br>".
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class fileupload extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
    public static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.fileupload", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			this.getClass().getMethod("_class_globals", fileupload.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public bpr.rmac.ir.main _main = null;
public String  _class_globals() throws Exception{
return "";
}
public String  _handle(anywheresoftware.b4j.object.JServlet.ServletRequestWrapper _req,anywheresoftware.b4j.object.JServlet.ServletResponseWrapper _resp) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
String _folder = "";
String _name = "";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
// The folder is made before any part is saved, so the first upload into a new folder has somewhere
// to go.
anywheresoftware.b4a.objects.streams.File.MakeDir(anywheresoftware.b4a.objects.streams.File.getDirApp(),_main._filesfolder);
_folder = anywheresoftware.b4a.objects.streams.File.Combine(anywheresoftware.b4a.objects.streams.File.getDirApp(),_main._filesfolder);
for (jakarta.servlet.http.Part _part : _req.getObject().getParts()) {
_name = _part.getSubmittedFileName();
// Only file parts have a name; an empty file field sends an empty one.
if (_name == null || _name.length() == 0) continue;
_savepart(_part,_folder,_name);
// Two files sent with the same name are both listed, and the later one replaces the earlier on
// disk.
_sb.Append(_name).Append("</br>");
 }
;
// An upload with no named file part answers an empty string.
_resp.Write(_sb.ToString());
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
// Saves the file of an uploaded part as dir/name, replacing any file there. UpdateDevice saves with it too.
public static String  _savepart(jakarta.servlet.http.Part _part,String _dir,String _name) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
java.io.InputStream _in = null;
// Append is false, so an existing file of that name is truncated and overwritten.
_out = anywheresoftware.b4a.objects.streams.File.OpenOutput(_dir,_name,false);
_in = _part.getInputStream();
anywheresoftware.b4a.objects.streams.File.Copy2(_in,(java.io.OutputStream)(_out.getObject()));
// Both streams are closed once the copy returns, which releases the file before the next part is
// saved.
_in.close();
_out.Close();
return "";
}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
