package com.lannolor.agave;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric for the engine: its J2ME layer in javax.microedition draws on Android classes, so
 * the sandbox loads that package itself instead of leaving it, as all of javax, to the JVM.
 */
public class EngineTestRunner extends RobolectricTestRunner {

	public EngineTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starts from the default configuration, so Robolectric's own packages and exclusions
		// still apply.
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		b.addInstrumentedPackage("javax.microedition.");
		// Rebuilt from the builder's lists so that shouldAcquire can be overridden on the result.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// Without this, javax.microedition would come from the JVM's loader and not see
				// the sandbox's Android classes.
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}
}
