/*
 * Holds only an empty _process_globals that returns an empty string and sets no state.
 */
package bpr.rmac.ir;

public class showmenu {
public static String  _process_globals() throws Exception{
return "";
}
}
