/*
 * Starts the app alongside a local count server, checks that the main screen opens at 0% of the
 * goal, prints each shown text and writes a rendered picture of the window. Native graphics mode
 * is needed so that the decor view draws real pixels into the bitmap.
 */
package pp.com.jumpix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.fragments.MainScreenFragment;

/** The start: launcher activity to the main screen; prints what it shows and saves a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherOpensMainScreen() throws Exception {
        // The server on port 8089 is stopped in finally, so the port is freed even when an
        // assertion fails.
        HttpServer server = countserver.CountServer.start(8089);
        try {
            Host.returningUser();
            MainActivity main = Host.start();
            // A wall-clock sleep, unlike idled scheduler time, gives work on real threads time to
            // progress before the looper is idled.
            Thread.sleep(500);
            Host.idle(1000);
            View root = main.findViewById(R.id.container);
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainScreenFragment);
            for (int id : new int[] {R.id.tv_total_jums_main_fragment, R.id.tv_total_cal_main_frag,
                    R.id.tv_main_goal_precentage, R.id.tv_goal, R.id.tv_all_users_cal,
                    R.id.bt_counter_main_fragment, R.id.bt_timer_main_fragment, R.id.bt_intervals_main_fragment}) {
                System.out.println("MAIN SCREEN: " + ((TextView) root.findViewById(id)).getText().toString().replace('\n', ' '));
            }
            assertEquals("0%", ((TextView) root.findViewById(R.id.tv_main_goal_precentage)).getText().toString());
            View decor = main.getWindow().getDecorView();
            // The bitmap takes the size of the laid-out decor view, which must be nonzero for
            // createBitmap to succeed.
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            // The PNG goes to target/ relative to the working directory, and that folder must
            // already exist.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("MAIN SCREEN picture: target/main-screen.png");
        } finally {
            server.stop(0);
        }
    }
}
