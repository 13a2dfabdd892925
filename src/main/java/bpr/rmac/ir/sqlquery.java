/*
 * Runs a client-supplied SQL query against main._sql1 and sends the rows back as tab-separated
 * text. _handle reads the posted map through login._readmap, takes the optional bind list from
 * _args, and passes the cursor to _writerows. Both helpers are static and are also used by
 * sqlnonquery and report.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class sqlquery extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
    public static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.sqlquery", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			this.getClass().getMethod("_class_globals", sqlquery.class).invoke(this, new Object[] {null});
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
// A null map means the key was refused and the error was already written, so no query runs.
_data = login._readmap(_req,_resp);
if (_data != null) { 
_args = _args(_data);
// The query entry is turned to text with ObjectToString and bound to the args list, which may be
// null.
_writerows(_main._sql1.ExecQuery2(BA.ObjectToString(_data.Get((Object)("query"))),_args),_resp);
 };
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/** The list under "args", or null when the body has none. SqlNonQuery reads its arguments here too. */
public static anywheresoftware.b4a.objects.collections.List  _args(anywheresoftware.b4a.objects.collections.Map _data) throws Exception{
// ContainsKey is checked first so that a body without args gives null rather than a wrapped
// missing value.
if (!_data.ContainsKey((Object)("args"))) return null;
// The stored value must be a java.util.List; any other type fails this cast with an exception.
return (anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_data.Get((Object)("args")))));
}
// Writes the column names, then one line a row, tab-separated. Report writes its rows here too.
public static String  _writerows(anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cursor,anywheresoftware.b4j.object.JServlet.ServletResponseWrapper _resp) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _cols = 0;
int _i = 0;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
// The column count is read once, before any row, and the same count is used for the header and for
// every row.
_cols = _cursor.getColumnCount();
for (_i = 0; _i < _cols; _i++) {
// Tabs go only between columns. Three columns a, b and c give "a\tb\tc" and then one newline.
if (_i > 0) _sb.Append("\t");
_sb.Append(_cursor.GetColumnName(_i));
 }
;
_sb.Append("\n");
// NextRow advances the cursor until it is exhausted. An empty result still yields the header line
// on its own.
while (_cursor.NextRow()) {
for (_i = 0; _i < _cols; _i++) {
if (_i > 0) _sb.Append("\t");
// GetString2 reads the column by its zero-based index, the same index used for the header name.
_sb.Append(BA.ObjectToString(_cursor.GetString2(_i)));
 }
;
_sb.Append("\n");
 }
;
// The content type is set before Write, so the client decodes the text as UTF-8. The whole reply
// is built in memory and written in one call.
_resp.setContentType("text/plain;charset=UTF-8");
_resp.Write(_sb.ToString());
return "";
}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
