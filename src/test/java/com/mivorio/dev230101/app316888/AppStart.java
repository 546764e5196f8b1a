/*
 * Native graphics mode makes the drawing and the PNG encoding produce real pixels.
 * TestScreens.decodeAtOnce runs first, before any activity exists. The test passes only when the
 * grid has at least one child.
 */
package com.mivorio.dev230101.app316888;

import static org.junit.Assert.assertTrue;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as a launcher would: finds the MAIN/LAUNCHER activity in the manifest, starts it
 * in Robolectric, prints what it shows and saves a picture of its window to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestScreens.decodeAtOnce();
        // setPackage limits the query to this app, so launcher activities of other packages are
        // never picked.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
            .queryIntentActivities(launcher, 0);
        // The first match is taken; if the manifest declares no launcher activity, found is empty
        // and get(0) throws.
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup drives create, start, postCreate, resume and visible, so the window has been laid
        // out with a size before it is drawn.
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        View window = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, which is what an unlaid-out window would
        // give.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist there.
        FileOutputStream out = new FileOutputStream("target/app-start.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        System.out.println("Started " + cls.getSimpleName() + ": \""
            + ((AppCompatActivity) activity).getSupportActionBar().getTitle() + "\", "
            + grid.getChildCount() + " thumbnails shown; picture in target/app-start.png");
        assertTrue(grid.getChildCount() > 0);
    }
}
