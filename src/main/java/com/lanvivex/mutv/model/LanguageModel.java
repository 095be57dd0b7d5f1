/*
 * Holds a language name, identifier and title; the no-argument constructor leaves title null.
 */
package com.lanvivex.mutv.model;

public class LanguageModel {

	public String name;
	public String lang;
	public String title;

	public LanguageModel() {
		this.name = "";
		this.lang = "";
	}

	public LanguageModel(String language, String identifier, String displayName) {
		this.lang = identifier;
		this.name = language;
		this.title = displayName;
	}
}
