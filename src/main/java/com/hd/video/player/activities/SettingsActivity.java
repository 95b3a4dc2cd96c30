/*
 * Shows the settings screen: two switches mirror boolean preferences read through SharedPrefs, row
 * clicks go to share, rate, more-apps and privacy actions inherited from the base class, and a
 * native ad is requested and shown once it loads. onCreate must create the prefs and find both
 * switches before any click arrives, since the toggle cases in onClick use them.
 */
package com.hd.video.player.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.hd.video.player.R;
import com.hd.video.player.appUtility.Utility;
import com.hd.video.player.nativetemplates.TemplateView;
import com.hd.video.player.sharedPrefs.SharedPrefs;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Their checked state is set from the prefs in onCreate and again after each matching row
     * click.
     */
    SwitchCompat showHiddenVideoSc;
    SwitchCompat videoHistorySc;
    SharedPrefs mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ativity_settings);

        mPrefs = new SharedPrefs(this);

        // The status-bar changes need API 21. With layout-fullscreen, content extends under the
        // status bar, so fl_status_bar is padded by the status bar height to keep the toolbar
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
            findViewById(R.id.fl_status_bar).setPadding(0, Utility.getStatusBarHeight(this), 0, 0);
        }
        showHiddenVideoSc =  findViewById(R.id.showHiddenVideoSc);
        videoHistorySc =  findViewById(R.id.videoHistorySc);
        // Above API 29 the hidden-videos row and the viewShowHiddenVideoFolder view are removed
        // from layout, so the option cannot be reached there. The stored flag is still read into
        // the switch below.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
            findViewById(R.id.showHiddenVideoLayout).setVisibility(View.GONE);
            findViewById(R.id.viewShowHiddenVideoFolder).setVisibility(View.GONE);
        }
        Utility.logCatMsg("version code "+android.os.Build.VERSION.SDK_INT );
        Utility.logCatMsg("android.os.Build.VERSION  code "+ Build.VERSION.SDK_INT);

        showHiddenVideoSc.setChecked(mPrefs.isShowHiddenVideos());
        videoHistorySc.setChecked(mPrefs.isShowVideosHistory());

        nativeAdLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item is handled like back, and the call still falls through to super.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.shareAppLayout:
                shareAppClick();
                break;
            case R.id.rateUsLayout:
                rateUsClick();
                break;
            case R.id.moreAppsLayout:
                moreAppsClick();
                break;
            case R.id.privacyPolicyLayout:
                privacyPolicyClick();
                break;
            case R.id.backBtn:
                finish();
                break;
            case R.id.showHiddenVideoLayout:
                // The stored flag is flipped first and then read back to set the switch, so the
                // switch always shows what the prefs report rather than a separately tracked
                // value.
                mPrefs.setShowHiddenVideos(!mPrefs.isShowHiddenVideos());
                showHiddenVideoSc.setChecked(mPrefs.isShowHiddenVideos());

                break;
            case R.id.showHiddenVideoHistoryLayout:
                mPrefs.setShowVideosHistory(!mPrefs.isShowVideosHistory());
                videoHistorySc.setChecked(mPrefs.isShowVideosHistory());
                break;
        }
    }


    void nativeAdLayout(){
        // The ad unit id comes from string resources. The template is revealed only inside the
        // loaded callback, and no failure listener is set, so a failed load leaves the template as
        // the layout defines it.
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_advance_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Show the ad.
                        TemplateView template = findViewById(R.id.my_template);
                        template.setVisibility(View.VISIBLE);

                        template.setNativeAd(nativeAd);
                    }
                })
                .build();

        // One default request is made per onCreate.
        adLoader.loadAd(new AdRequest.Builder().build());

    }
}
