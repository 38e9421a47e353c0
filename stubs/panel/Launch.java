/*
 * The start: Robolectric stands in for the Android TV device. It starts the panel stand-in, opens
 * the launcher activity from the manifest as the device would, answers its permission request as
 * the device would, and prints what the screen shows. With -Dcode=... it then types that code and
 * presses OK, and prints the screen again. Run: mvn -q test -Dtest=Launch [-Dcode=1234-5678]
 */
package panel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        PanelStandIn panel = PanelStandIn.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
            activity.onRequestPermissionsResult(1, new String[]{"android.permission.INTERNET"}, new int[]{PackageManager.PERMISSION_GRANTED});
            settle();
            print(activity);

            String code = System.getProperty("code");
            if (code != null) {
                System.out.println("\n-- typing " + code + " and pressing OK --");
                ((EditText) activity.findViewById(com.syrerix.mmtv.R.id.login_code)).setText(code);
                activity.findViewById(com.syrerix.mmtv.R.id.login_ok).performClick();
                settle();
                print(activity);
            }
        } finally {
            panel.stop();
        }
    }

    /** Lets the screen's background loads finish and their results reach the screen. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty())
            System.out.println(indent + view.getClass().getSimpleName() + id + text + (view.isFocused() ? " [focused]" : ""));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
