/*
 * Serializable holder of one word string whose equals and hashCode depend on that string alone, so
 * hash sets and maps treat two instances with the same word as one entry.
 */
package com.dalvenix.webservice.search.model;

import java.io.Serializable;

/**
 * A search keyword. Identity is the word alone, so a history list keeps each word once.
 */
public class SuggestWord implements Serializable {

	private static final long serialVersionUID = 1188774953830710819L;

	private String word;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	@Override
	public int hashCode() {
		// A null word hashes to 0, which agrees with equals treating two null words as equal.
		return word == null ? 0 : word.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Comparing getClass instead of using instanceof means a subclass instance never equals a
		// plain SuggestWord.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		SuggestWord other = (SuggestWord) obj;
		return word == null ? other.word == null : word.equals(other.word);
	}
}
