// Stand-in for the Upyun (又拍云) upload SDK's exception; the real SDK is not served by a registry.
package upyun;

/**
 * 又拍云上传失败.
 */
public class UpyunException extends Exception {

	public UpyunException(String message) {
		super(message);
	}
}
