/*
 * A chosen language id paired with the position key, FROM or TO, that DataManager stores it under.
 */
package model;

public class LanguageSelection {
	private final int languageId;
	private final String position;

	public LanguageSelection(int languageId, String position) {
		this.languageId = languageId;
		this.position = position;
	}

	public int getLanguageId() {
		return languageId;
	}

	public String getPosition() {
		return position;
	}
}
