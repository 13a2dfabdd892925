package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Receipt printer on the serial port named by main._printserial, driven with ESC/POS commands.
 */
public class escposprinter extends B4AClass.ImplB4AClass {
public anywheresoftware.b4j.serial.Serial _port = null;
public java.io.OutputStream _out = null;
/** ESC/POS prefixes, empty until _initialize. */
public String _bold = "";
public String _reverse = "";
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
_port = new anywheresoftware.b4j.serial.Serial();
_port.Initialize(_eventname);
_port.Open(main._printserial);
_port.SetParams((int) (9600),(int) (8),(int) (1),(int) (0));
_out = _port.GetOutputStream().getObject();
_bold = "\u001bE\u0001";
_reverse = "\u001dB\u0001";
return "";
}
public String  _reset() throws Exception{
_write(new byte[] {0x1b,0x40});
return "";
}
/** 0 = left, 1 = center, 2 = right */
public String  _setjustify(int _n) throws Exception{
_write(new byte[] {0x1b,0x61,(byte) _n});
return "";
}
public String  _writestring(String _s) throws Exception{
_write(_s.getBytes("UTF8"));
return "";
}
/** The UDP branches of printermdl also reset the printer that was never initialized: nothing goes out then. */
public void _write(byte[] _data) throws Exception{
if (_out==null) return;
_out.write(_data);
_out.flush();
}
}
