package cn.briletia.common.util;

/**
 * The pinyin of a text: whole ("beijing") and by first letters ("bj"), lower case.
 */
public class Spelling {
	private final String fullSpell;
	private final String firstLetters;

	public Spelling(String fullSpell, String firstLetters) {
		this.fullSpell = fullSpell;
		this.firstLetters = firstLetters;
	}

	public String getFullSpell() {
		return fullSpell;
	}

	public String getFirstLetters() {
		return firstLetters;
	}
}
