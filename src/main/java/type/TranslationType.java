/*
 * Its single constant has the same name as the "text" type string that DataManager stores under.
 */
package type;

public enum TranslationType {
	text
}
