/*
 * Builds a rate prompt screen from a text panel and yes, no and main-menu buttons, draws them, and
 * maps a touch point to a result code. Yes and no also update and save the rate prompt settings.
 */
package com.ixrizo.bubblepopper;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ixrizo.bubblepopper.Utils.Settings;

import javax.microedition.khronos.opengles.GL10;

public class RateView {
    MyButton buttonYes;
    MyButton buttonNo;
    MyButton buttonMainMenu;
    MyButton txtScreen;

    public RateView(Context ctx, GL10 gl) {
        RectF r = new RectF();
        float buttonSize = 0.35f;
        r.left = -0.95f;
        r.right = r.left + buttonSize;
        // Sits 0.05 above the screen's bottom edge; e.g. glScreenSizeY 3 gives bottom -1.45 and
        // top -1.1.
        r.bottom = -Settings.glScreenSizeY/2.0f + 0.05f;
        r.top = r.bottom + buttonSize;
        buttonYes = new MyButton(ctx, gl, r, R.drawable.yes);

        // Only the horizontal edges change, so the no button shares the yes button's height and
        // row.
        r.right = 0.95f;
        r.left = r.right - buttonSize;
        buttonNo = new MyButton(ctx, gl, r, R.drawable.no);

        r.left = -0.95f;
        r.right = r.left + 0.4f;
        r.top = Settings.glScreenSizeY / 2.0f - 0.1f;
        r.bottom = r.top - 0.4f;
        buttonMainMenu = new MyButton(ctx, gl, r, R.drawable.menu);

        // A 1.4-wide square centred on the origin.
        r.left = -0.7f;
        r.bottom = -0.7f;
        r.right = r.left + 1.4f;
        r.top = r.bottom + 1.4f;
        txtScreen = new MyButton(ctx, gl, r, R.drawable.txtrate);

    }

    public void draw(GL10 gl) {
        buttonMainMenu.drawStatus(gl, true);
        txtScreen.draw(gl);
        buttonYes.drawStatus(gl, true);
        buttonNo.drawStatus(gl, true);
    }

    // 1 = yes, 0 = no or main menu, -1 = nothing hit
    public int clickedView(PointF p) {
        int res = -1;
        // Buttons are tested in this order, so only the first hit counts.
        if (buttonYes.pointInButton(p)) {
            res = 1;
            Settings.stopShowRateDlg();
            Settings.saveSettings();
        } else if (buttonNo.pointInButton(p)) {
            res = 0;
            Settings.resetRateViewCnt();
            Settings.saveSettings();
        } else if (buttonMainMenu.pointInButton(p))
            res = 0;
        return res;
    }

    public void loadSelected() {
    }

}
