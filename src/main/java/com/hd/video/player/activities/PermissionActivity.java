/*
 * Shows a screen asking for storage permission and leaves it once read permission is held. The
 * target is MainActivity, or the intent forwarded by OpenActivity. The button asks for permission,
 * and onResume checks again each time the screen comes back, so a grant made in the system dialog
 * still leads on. Leaving by back takes two presses.
 */
package com.hd.video.player.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.hd.video.player.R;
import com.hd.video.player.appUtility.Utility;

public class PermissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_permission);

        //draw layout behind transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            findViewById(R.id.fl_status_bar).setPadding(0, Utility.getStatusBarHeight(this), 0, 0);
        }

        // The same intent object is reused both by the button and by onResume. A video opened
        // from another app goes back to OpenActivity instead of the main screen.
        starterActivity = new Intent(PermissionActivity.this, MainActivity.class);
        if (getIntent().hasExtra("openIntent"))
            starterActivity = getIntent().getParcelableExtra("openIntent");

        findViewById(R.id.btnPermission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkAndAskPermission returns false, nothing starts here, and the launch is
                // left to onResume once the permission is held.
                if (checkAndAskPermission())
                    startActivity(starterActivity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first showing, so if permission is already held the screen starts the
        // target and closes at once.
        if (hasReadStoragePermission()) {
            startActivity(starterActivity);
            finish();
        }
    }

    /**
     * Nothing in this class resets the flag, so after the first toast any later back press leaves.
     */
    boolean isBackPressed = false;

    @Override
    public void onBackPressed() {
        if (isBackPressed)
            super.onBackPressed();
        else {
            Utility.Toast(this, getResources().getString(R.string.pressAgainToExit));
            isBackPressed = true;
        }
    }

}
