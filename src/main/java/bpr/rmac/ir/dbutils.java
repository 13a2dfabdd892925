/*
 * Holds no state; its only sub, _process_globals, does nothing and returns an empty string.
 */
package bpr.rmac.ir;

public class dbutils {
public static String  _process_globals() throws Exception{
return "";
}
}
