/*
 * Returns the report table's rows for one shift date as tab-separated text. The date comes from
 * the date query parameter; without it, today's date in yyyy/MM/dd is used. The rows are formatted
 * and written by sqlquery._writerows.
 */
package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class report extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
    public static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.report", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			this.getClass().getMethod("_class_globals", report.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public bpr.rmac.ir.main _main = null;
public String  _class_globals() throws Exception{
return "";
}
public String  _handle(anywheresoftware.b4j.object.JServlet.ServletRequestWrapper _req,anywheresoftware.b4j.object.JServlet.ServletResponseWrapper _resp) throws Exception{
String _date = "";
String _format = "";
// GetParameter gives null when the parameter is absent. An empty value is kept and queried as it
// is, and it then matches no rows.
_date = _req.GetParameter("date");
if (_date == null) { 
// Today, in the form mycode._setreport stores as shiftdate.
_format = anywheresoftware.b4a.keywords.Common.DateTime.getDateFormat();
// DateTime.Date formats with the global date format, so the format is swapped only for this call
// and the previous one is put back, leaving other code unaffected.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy/MM/dd");
_date = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(_format);
 };
// The date is bound as a parameter rather than spliced into the SQL. A date written in another
// form than the stored one matches nothing, and the reply is then only the header line.
bpr.rmac.ir.sqlquery._writerows(_main._sql1.ExecQuery2("SELECT * FROM report WHERE shiftdate = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_date})),_resp);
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
