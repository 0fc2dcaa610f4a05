package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.net.NetHandler;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.GameServer;

/** Test helpers: one stand-in game server per JVM, waiting on the app's threads, reading screens. */
public final class App {
    private App() {
    }

    /** Starts the stand-in server once and points the app's server setting at it. */
    public static synchronized String server() {
        String url = System.getProperty(NetHandler.HOST_PROPERTY);
        if (url == null) {
            url = GameServer.start().baseUrl();
            System.setProperty(NetHandler.HOST_PROPERTY, url);
        }
        return url;
    }

    /** Runs the main looper (clock included) until the condition gives a non-null, non-false value. */
    public static <T> T waitFor(Callable<T> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Lets the main looper run for the given time of the app's clock, with the worker threads. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Brings up the activity against a server that holds its first request, destroys it, then answers with the body. */
    public static void destroyBeforeAnswer(Class<? extends Activity> type, String body) throws IOException {
        String host = server();
        try (ServerSocket held = new ServerSocket(0)) {
            held.setSoTimeout(15000);
            System.setProperty(NetHandler.HOST_PROPERTY, "http://127.0.0.1:" + held.getLocalPort());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type).setup();
            try (Socket s = held.accept()) {
                c.pause().stop().destroy();
                idle(500);
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes());
                idle(1000);
            }
        } finally {
            System.setProperty(NetHandler.HOST_PROPERTY, host);
        }
    }

    /** Waits for the next activity the app starts and brings it up. */
    public static <A extends Activity> A next(Class<A> type) {
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
