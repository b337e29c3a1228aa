package net.fabricmc.loader;

import org.junit.platform.launcher.LauncherInterceptor;

/** Runs the tests as the stand-in loader runs the game: test classes load through it, with the mixins applied. */
public class LoaderInterceptor implements LauncherInterceptor {
    private final ClassLoader loader;

    public LoaderInterceptor() throws Exception { loader = Launcher.boot(); }

    @Override
    public <T> T intercept(Invocation<T> invocation) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(loader);
        try {
            return invocation.proceed();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    @Override
    public void close() {}
}
