/*
 * A Robolectric runner that starts the replacement servers when it is constructed. It loads the
 * servers' packages and the Servers class in the JVM's own class loader, not in each test's
 * sandbox, so one set of servers serves every test class in the JVM.
 */
package testsupport;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the replacement servers loaded once for the whole JVM, outside the Android sandbox.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Each test class builds its own runner, but Servers.start creates the server only on its
        // first call.
        Servers.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Packages that are not acquired are loaded outside the sandbox, so Servers' static field
        // is shared. Otherwise each sandbox would load its own Servers, with a null server, and
        // start another one.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("replacement")
                .doNotAcquirePackage("io.moquette")
                .doNotAcquirePackage("io.netty")
                .doNotAcquireClass(Servers.class.getName())
                .build();
    }
}
