/*
 * Web handler that inserts a materials row from the materialName and code of the request map read
 * by login._readmap, then answers with that row's id; when the map is null nothing is inserted or
 * written here.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class addmaterial extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
    public static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.addmaterial", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        // In shell mode class_globals is invoked by reflection; otherwise it is raised as an event
        // through the BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			this.getClass().getMethod("_class_globals", addmaterial.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public bpr.rmac.ir.main _main = null;
public String  _class_globals() throws Exception{
return "";
}
public String  _handle(anywheresoftware.b4j.object.JServlet.ServletRequestWrapper _req,anywheresoftware.b4j.object.JServlet.ServletResponseWrapper _resp) throws Exception{
anywheresoftware.b4a.objects.collections.Map _data = null;
_data = login._readmap(_req,_resp);
if (_data != null) { 
_main._sql1.ExecNonQuery2("INSERT INTO materials (materialName, code) VALUES (?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_data.Get((Object)("materialName")),_data.Get((Object)("code"))}));
// Must follow the insert, because the id written is that of the last insert made on main._sql1.
_writelastid(_resp);
 };
return "";
}
/**
 * Answers the id of the row just inserted. last_insert_rowid belongs to the connection, and every
 * handler runs on the message loop one at a time. AddFormulaItem answers its id here too.
 */
public static String  _writelastid(anywheresoftware.b4j.object.JServlet.ServletResponseWrapper _resp) throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursor = null;
// SQLite's last_insert_rowid() returns 0 when the connection has made no insert yet.
_cursor = main._sql1.ExecQuery("select last_insert_rowid()");
while (_cursor.NextRow()) {
// The query yields one row, so one value is written: column 0 read as a string.
_resp.Write(_cursor.GetString2((int) (0)));
 }
;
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
