package bpr.rmac.ir;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Packs an array of strings into one datagram for the scale board: a marker byte 0x7E, the item
 * count (1 byte), then for each item its type (1 = UTF-8 string), its length (2 bytes, big endian)
 * and its bytes.
 */
public class b4rserializator extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	public static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new FxBA("bpr.rmac.ir", "bpr.rmac.ir.b4rserializator", this);
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			ba.htSubs = htSubs;
		}
		if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", b4rserializator.class).invoke(this, new Object[] {null});
		else
			ba.raiseEvent2(null, true, "class_globals", false);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public static final int MARKER = 0x7E;
public static final int TYPE_STRING = 1;
public String  _class_globals() throws Exception{
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public byte[]  _convertarraytobytes(Object[] _objects) throws Exception{
ByteArrayOutputStream _out = new ByteArrayOutputStream();
_out.write(MARKER);
_out.write(_objects.length);
for (Object _o : _objects) {
byte[] _b = BA.ObjectToString(_o).getBytes(StandardCharsets.UTF_8);
_out.write(TYPE_STRING);
_out.write(_b.length >> 8);
_out.write(_b.length);
_out.write(_b);
}
return _out.toByteArray();
}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}
