package com.xj.jweb;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as Android would (MApp, then MainActivity from the manifest), and
 * prints what the screen holds. Run by the README's start command; not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("application: " + activity.getApplication().getClass().getName());
        System.out.println("URL loaded: " + shadowOf(activity.webView).getLastLoadedUrl());
        System.out.println("splash shown: " + activity.splashView.isShown()
                + " (" + activity.splashView.getDrawable().getIntrinsicWidth() + "x"
                + activity.splashView.getDrawable().getIntrinsicHeight() + ")");
        System.out.println("progress bar shown: " + (activity.progressBar.getVisibility() == View.VISIBLE));
        System.out.println("registration-id label: " + ((TextView) activity.rootLayout.getChildAt(3)).getText());
        System.out.println("user agent: " + activity.webView.getSettings().getUserAgentString());
    }
}
