/*
 * Which side of the pair a language fills; its name is also used as a preference key.
 */
package type;

public enum LanguagePosition {
	FROM, TO
}
