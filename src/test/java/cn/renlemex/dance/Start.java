/*
 * Starts the local AppServer on port 8080, launches the manifest's launcher activity under
 * Robolectric and prints the visible view tree of its window, stopping the server afterwards even
 * if the launch fails.
 */
package cn.renlemex.dance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appserver.AppServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program: the app-server stand-in on port 8080 (start balance: -Dbalance, 0 by
 * default), then the manifest's launcher activity under Robolectric, and prints what the main
 * screen shows. Not a test: run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		// Integer.getInteger reads the system property, and the current directory is the folder
		// the server hands out files from.
		AppServer server = new AppServer(Integer.getInteger("balance", 0), 8080, new File("."));
		server.start();
		try
		{
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Class<?> launcher = Class.forName(launch.getComponent().getClassName());
			View screen = Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch)
					.setup().visible().get().getWindow().getDecorView();
			// The sleep lets work on other threads post to the main looper, and idle() then runs
			// those posts so the printout includes their results.
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("主界面（" + launcher.getName() + "）：");
			print(screen, "");
		}
		finally
		{
			server.stop();
		}
	}

	private static void print(View view, String indent)
	{
		// A hidden view, or one with no on-screen area, is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect()))
			return;
		// Buttons are TextViews, so their labels print here; an image prints the resource entry
		// name its drawable was made from.
		if (view instanceof TextView)
			System.out.println(indent + ((TextView) view).getText());
		else if (view instanceof ImageView)
			System.out.println(indent + "[图片 " + view.getResources().getResourceEntryName(
					shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()) + "]");
		// Each child prints two spaces deeper than its parent.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
