package cn.briletia.martin.crawler.inter;

/**
 * A crawler whose site asks for a verify code: getVerify fetches the code image, and crawl runs
 * with the code that the user typed.
 */
public interface ICrawlerVerify extends ICrawler {

	Verify getVerify(Vehi vehi) throws Exception;

	String crawl(Vehi vehi, Verify verify) throws Verify.VerifyCodeException;

	public static class Verify {
		/** The code image as fetched. */
		public byte[] raw;
		/** The code that the user typed. */
		public String verifyCode;

		/**
		 * Thrown when the site rejects the typed code.
		 */
		public static class VerifyCodeException extends Exception {
		}
	}
}
