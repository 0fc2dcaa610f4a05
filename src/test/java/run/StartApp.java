package run;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.daltedex.smartdialer.gamecenter.GameCenterFragment;
import com.daltedex.smartdialer.v6.GameLoadingActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.App;
import testsupport.AppRunner;

/**
 * Starts the app as a user would: the manifest's launcher activity against the stand-in server, until the game
 * center shows; prints each screen it passed through.
 */
@RunWith(AppRunner.class)
public class StartApp {

    @Test
    public void launcherReachesGameCenter() {
        System.out.println("stand-in game server: " + App.server());
        ActivityController<GameLoadingActivity> controller = Robolectric.buildActivity(GameLoadingActivity.class).setup();
        GameLoadingActivity loading = controller.get();
        print(loading);
        TPDTabActivity main = App.next(TPDTabActivity.class);
        Fragment center = App.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof GameCenterFragment && f.getView() != null) {
                    return f;
                }
            }
            return null;
        });
        App.idle(3000);
        print(main);
        assertTrue(center.isVisible());
        // A loading page left alive would still answer later tests' init results and GameListGot events.
        controller.pause().stop().destroy();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (String text : App.texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
