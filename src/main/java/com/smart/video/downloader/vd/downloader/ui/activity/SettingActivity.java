/*
 * Binds the settings screen's controls. The Wi-Fi-only switch starts from DownloadSettings and
 * writes each change straight back. Clearing the web cache and clearing cookies both go through
 * confirm, which shows an AppDialogBuilder dialog with Cancel and OK; only OK runs the given
 * ClearCacheListener or ClearCookiesListener, each built with this activity.
 */
package com.smart.video.downloader.vd.downloader.ui.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.view.AppDialogBuilder;
import com.smart.video.downloader.vd.downloader.view.BaseActivity;
import com.smart.video.downloader.vd.downloader.view.ClearCacheListener;
import com.smart.video.downloader.vd.downloader.view.ClearCookiesListener;
import com.smart.video.downloader.vd.downloader.view.DownloadSettings;

/**
 * Settings: Wi-Fi-only downloads, clearing the web cache and the cookies.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public final void initViews() {
        SwitchCompat switchWifiOnly = (SwitchCompat) findViewById(R.id.switch_wifi_only);
        // Set before the listener is attached, so showing the stored state does not write it back.
        switchWifiOnly.setChecked(DownloadSettings.isDownloadOnlyWifi());
        switchWifiOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on every toggle, with no confirmation step.
                DownloadSettings.setDownloadOnlyWifi(isChecked);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cleared on the tap itself; the listener runs only if the user presses
                // OK.
                confirm(R.string.dialog_clear_web_cache_msg, new ClearCacheListener(SettingActivity.this));
            }
        });
        findViewById(R.id.tv_clear_cookies).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(R.string.dialog_clear_web_cookies_msg, new ClearCookiesListener(SettingActivity.this));
            }
        });
    }

    /**
     * message is a string resource id; Cancel has no callback, so it only closes the dialog and
     * nothing is cleared.
     */
    private void confirm(int message, MaterialDialog.SingleButtonCallback onConfirm) {
        new AppDialogBuilder(this).content(message).negativeText(android.R.string.cancel)
                .positiveText(android.R.string.ok).onPositive(onConfirm).show();
    }
}
