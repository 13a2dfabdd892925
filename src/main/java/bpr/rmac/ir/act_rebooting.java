/*
 * Holds only an empty _process_globals and no form or other code.
 */
package bpr.rmac.ir;

public class act_rebooting {
public static String  _process_globals() throws Exception{
return "";
}
}
