package cn.briletia.martin.crawler.inter;

/**
 * Finds a city's crawler in the plug-in. The plug-in names each crawler class after its city key
 * (the city's pinyin or name) in the package {@link #CRAWLER_PACKAGE}.
 */
public class CrawlerFactory {
	public static final String CRAWLER_PACKAGE = "cn.briletia.martin.crawler";

	/**
	 * Returns null when the loader holds no crawler for the key.
	 */
	public ICrawler getCrawler(ClassLoader classLoader, String key) {
		try {
			Class crawlerClass = Class.forName(CRAWLER_PACKAGE + "." + key, true, classLoader);
			Object crawler = crawlerClass.newInstance();
			return crawler instanceof ICrawler ? (ICrawler) crawler : null;
		} catch (Throwable e) {
			return null;
		}
	}
}
