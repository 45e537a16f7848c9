package com.sydanex.project;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric: boots the Application named in the manifest, launches the
 * LAUNCHER activity, prints the view tree and writes a screenshot. Its name matches none of
 * surefire's default includes; run it with: mvn test -Dtest=StartApp
 * As `am start` would, -Dstart.activity=CLASS launches another screen of the manifest, with
 * -Dstart.extras=name=value,... (a whole number is put as an int, true/false as a boolean, the rest
 * as a String), -Dstart.data=URI (the Intent's data, as am's -d); -Dstart.user=EMAIL:PASSWORD signs a
 * seed user in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {
	/** Runs before the app boots: the replacement server on a free port, taotao.server set to it. */
	@BeforeClass
	public static void startServer() throws Exception {
		System.out.println("Replacement server: " + TestServer.start());
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("Application: " + app.getClass().getName());
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		String launcher = System.getProperty("start.activity", found.get(0).activityInfo.name);
		if (System.getProperty("start.activity") != null)
			main = new Intent().setClassName(app, launcher);
		if (System.getProperty("start.data") != null)
			main.setData(android.net.Uri.parse(System.getProperty("start.data")));
		for (String extra : System.getProperty("start.extras", "").split(",")) {
			String[] kv = extra.split("=", 2);
			if (kv.length < 2)
				continue;
			if (kv[1].matches("-?\\d+"))
				main.putExtra(kv[0], Integer.parseInt(kv[1]));
			else if (kv[1].equals("true") || kv[1].equals("false"))
				main.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
			else
				main.putExtra(kv[0], kv[1]);
		}
		String user = System.getProperty("start.user");
		if (user != null)
			TestServer.signIn(user.split(":")[0], user.split(":")[1]);
		System.out.println("Launcher activity: " + launcher);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher);
		Activity activity = Robolectric.buildActivity(cls, main).setup().get();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("View tree:");
		dump(root, "  ");
		File outDir = new File(System.getProperty("startapp.out", "target/screenshots"));
		outDir.mkdirs();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File f = new File(outDir, System.getProperty("start.activity") == null ? "launcher.png" : cls.getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + f.getAbsolutePath() + " " + shot.getWidth() + "x" + shot.getHeight());
	}

	private static void dump(View v, String indent) {
		String id = "";
		if (v.getId() != View.NO_ID) {
			try {
				id = " id/" + v.getResources().getResourceEntryName(v.getId());
			} catch (Exception e) {
				id = " id=" + v.getId();
			}
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getName() + id + text + " [" + v.getLeft() + "," + v.getTop() + ","
				+ v.getRight() + "," + v.getBottom() + "]" + (v.getVisibility() == View.VISIBLE ? "" : " (not visible)"));
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				dump(g.getChildAt(i), indent + "  ");
		}
	}
}
