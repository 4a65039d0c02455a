package com.pelvedor.probaseball;

import com.pelvedor.prosportsframework.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start under Robolectric, for stubs/run-app.sh: serves the data folder given in
 * app.data, launches the launcher activity (as a large screen when app.large is true), waits for
 * the feeds, prints the screen's texts and writes app.screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
	@Test
	public void run() throws Exception {
		AppHost.serve(new File(System.getProperty("app.data", "stubs/server/sample")));
		if (Boolean.getBoolean("app.large"))
			RuntimeEnvironment.setQualifiers("xlarge-land");
		ActivityController<ProBaseballActivity> app = AppHost.launch();
		AppHost.waitFor(() -> !Const.CONTENT_LIST.getData(Const.FeedType.HOME).isEmpty(), 15000);
		AppHost.idle(Long.getLong("app.wait", 3000));
		System.out.println("=== Screen texts");
		for (String text : AppHost.screenTexts(app.get()))
			System.out.println(text);
		File png = new File(System.getProperty("app.screenshot", "target/app-screen.png"));
		AppHost.screenshot(app.get(), png);
		System.out.println("=== Screenshot: " + png.getAbsolutePath());
		AppHost.stopServer();
	}
}
