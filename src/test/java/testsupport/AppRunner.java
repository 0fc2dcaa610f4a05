package testsupport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/** Robolectric, with the stand-in game server started and the app pointed at it before any app class loads. */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        App.server();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // Robolectric's clock starts again with each test; so must the fast-click guard's last click.
        Field last = sandbox.bootstrappedClass(com.daltedex.dialer.base.ClickUtils.class).getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
    }
}
