/*
 * Prints a fixed version string to standard output and exits.
 */
package air.com.edno.EdnoCommForTeachers;

public class GetVersionCode {

	public static void main(String[] args) {
		System.out.println("2.9.0");
	}

}
