/*
 * Declares a native call; its library loads with this class.
 */
package com.app.storyofparents;

public class NaturalLanguageJNI {
	public native int GetNaturalLanguageResult(String natualLanguageCommand);

	static {
		System.loadLibrary("NaturalLanguage");
	}
}
