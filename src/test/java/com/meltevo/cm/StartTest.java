/*
 * Starts the app, checks that it runs as CustomApplication and that the home tab shows its labels,
 * then draws the laid-out decor view into a bitmap. Native graphics mode is what makes the drawn
 * pixels real.
 */
package com.meltevo.cm;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.meltevo.cm.aty.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The start: the launcher opens on its home tab; prints the texts it shows and saves a screenshot under target/. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void launcherShowsHomePage() throws Exception {
		assertTrue(app() instanceof CustomApplication);
		MainActivity main = startApp();
		View root = main.getWindow().getDecorView();
		List<String> texts = texts(root);
		System.out.println("Screen texts: " + texts);
		assertTrue(texts.containsAll(java.util.Arrays.asList("租售房产", "小区公告", "防拐防丢", "艺术殿堂", "暂无服务商入驻", "首页")));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// mkdirs comes first, since FileOutputStream fails when the folder does not exist yet.
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/start.png");
	}
}
