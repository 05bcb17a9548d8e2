// Stand-in for the Upyun upload SDK's exception (not served by Maven).
package upyun;

/**
 * An upload that failed.
 */
public class UpyunException extends Exception {

	public UpyunException(String message) {
		super(message);
	}
}
