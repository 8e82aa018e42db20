package com.js.uangcash;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.js.uangcash.ui.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, as a user would meet it: the stand-in API server runs, the
 * launcher activity SplashActivity starts with App, and the app runs on to the tab screen with its
 * home list. The texts of each screen it reaches are printed and a PNG of each is saved in
 * target/screens. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
    private final File screens = new File("target/screens");

    @Test
    public void run() throws IOException {
        screens.mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.btn_open_home).getVisibility() == View.VISIBLE);
        show("1-splash", splash.getWindow().getDecorView());
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        Activity tabs = Robolectric.buildActivity(TabActivity.class, next[0]).setup().get();
        RecyclerView list = tabs.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        settle();
        show("2-tab-home", tabs.getWindow().getDecorView());
        int n = 3;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) show(n++ + "-dialog", dialog.getWindow().getDecorView());
        }
    }

    /** Lets the images that Glide fetches from the server arrive. */
    private void settle() {
        long end = System.nanoTime() + 3_000_000_000L;
        waitFor(() -> System.nanoTime() > end);
    }

    private void show(String name, View root) throws IOException {
        System.out.println("== " + name);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) System.out.println("   " + text);
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
