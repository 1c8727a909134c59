/*
 * Immutable language entry: an id, a code that MainActivity uses for speech and recognition, a
 * display name and a text alignment.
 */
package model;

public class Language {
	private final int id;
	private final String code;
	private final String name;
	private final String alignment; // "left", or "right" for a right-to-left language

	public Language(int id, String code, String name, String alignment) {
		this.id = id;
		this.code = code;
		this.name = name;
		this.alignment = alignment;
	}

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getAlignment() {
		return alignment;
	}
}
