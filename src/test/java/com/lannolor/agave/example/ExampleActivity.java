package com.lannolor.agave.example;

import com.lannolor.agave.Main;

/**
 * The engine's example: an activity whose logic shows a menu, takes keys and touches, and keeps
 * the last choice with DataManager. ExampleStart runs it.
 */
public class ExampleActivity extends Main {

	protected void initialize() {
		// initApp declares ClassNotFoundException; it is rethrown unchecked, so a bad start fails
		// at once.
		try {
			initApp(new ExampleLogic(), SURFACE_VIEW);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		useLandscapeMode(false);
	}
}
