// Stand-in for the restart helper RunAppAgain.jar (a host program): says it would restart the program.
package standin;

public class RunAppAgain {
	public static void main(String[] args) {
		System.out.println("RunAppAgain: would restart the program now");
	}
}
