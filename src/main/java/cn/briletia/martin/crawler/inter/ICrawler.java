package cn.briletia.martin.crawler.inter;

/**
 * A city's violation crawler, supplied by the plug-in that the server's config points at. The
 * result is the JSON text that is sent to the server as the query's crawler data.
 */
public interface ICrawler {

	String crawl(Vehi vehi);

	/**
	 * The vehicle numbers a crawler queries with.
	 */
	public static class Vehi {
		public final String plateNumber;
		public final String engineNumber;
		public final String frameNumber;

		public Vehi(String plateNumber, String engineNumber, String frameNumber) {
			this.plateNumber = plateNumber;
			this.engineNumber = engineNumber;
			this.frameNumber = frameNumber;
		}
	}
}
