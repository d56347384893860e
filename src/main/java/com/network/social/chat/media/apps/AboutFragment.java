/*
 * Shows an about page with a banner ad, a feedback entry, a privacy-policy entry, the app's
 * version name and a notification on/off switch. onCreate preloads ad id 32. onResume and
 * setUserVisibleHint then show or destroy the banner in adContainer, which initViews sets up. The
 * switch state lives in the default shared preferences under key_notification_state and defaults
 * to on. Each tap calls MainActivity to enable or disable notifications, then saves the flipped
 * value.
 */
package com.network.social.chat.media.apps;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.sdk.core.service.AdCacheService;
import com.network.social.chat.media.MainActivity;
import com.network.social.chat.media.R;

public class AboutFragment extends Fragment implements View.OnClickListener {

    /**
     * Looked up in initViews from the inflated layout, and passed to every showBannerAd call for
     * id 32 as the place to draw the banner.
     */
    private FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdCacheService.preloadAd(32);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here; the returned root is
        // attached by the fragment machinery.
        View root = inflater.inflate(R.layout.activity_about, null);
        initViews(root);
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The banner for id 32 is shown when this page becomes the visible one and destroyed when
        // it is hidden. onResume shows it again when the fragment comes back to the foreground.
        if(isVisibleToUser) {
            AdCacheService.showBannerAd(32,adContainer);
        }else {
            AdCacheService.destroyAd(32);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AdCacheService.showBannerAd(32,adContainer);
    }

    @Override
    public void onDestroy() {
        AdCacheService.destroyAd(32);

        super.onDestroy();
    }

    private void initViews(View root) {
        adContainer = root.findViewById(R.id.ad_container);

        RelativeLayout rlFeedback = root.findViewById(R.id.rl_feedback);
        rlFeedback.setOnClickListener(this);

        RelativeLayout rlPrivacy = root.findViewById(R.id.rl_privacy);
        rlPrivacy.setOnClickListener(this);

        ((TextView)root.findViewById(R.id.tv_verson_number)).setText("Version number : " + getVersionName());

        final ImageView notificationSwitch = root.findViewById(R.id.notification_switch);

        // A missing key counts as on, so before any tap the switch shows the on image.
        boolean isNotificationEnabled = PreferenceManager.getDefaultSharedPreferences(root.getContext()).getBoolean("key_notification_state",true);

        notificationSwitch.setImageResource(isNotificationEnabled?R.mipmap.swich_on:R.mipmap.swich_off);

        notificationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is read again on every tap instead of reusing isNotificationEnabled,
                // so the toggle flips from the stored state even if it changed after the view was
                // built.
                boolean isEnabled = PreferenceManager.getDefaultSharedPreferences(v.getContext()).getBoolean("key_notification_state",true);

                // This acts on the old state: stored off means this tap turns notifications on,
                // and stored on means it turns them off.
                if(!isEnabled) {
                    MainActivity.enableNotification(v.getContext());
                }else {
                    MainActivity.disableNotification(v.getContext());
                }

                isEnabled = !isEnabled;

                notificationSwitch.setImageResource(isEnabled?R.mipmap.swich_on:R.mipmap.swich_off);

                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the next tap already reads the new value.
                PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit().putBoolean("key_notification_state",isEnabled).apply();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_feedback:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                String aEmailList[] = { "feedback@mail.example" };

                emailIntent.putExtra(Intent.EXTRA_EMAIL, "feedback@mail.example");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_CC, aEmailList);

                // This put uses the same key as the string above and replaces it, so receivers get
                // the address as a String array.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                // The message/rfc822 type limits the chooser to apps that handle email messages.
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, getString(R.string.chose_the_software_to_send_email)));
                break;
            case R.id.rl_privacy:
                try {
                    // Any exception while starting the viewer is caught and only logged, so a tap
                    // with no app able to open the link leaves the page as it is.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy-pages.example/privacypolicy1/social.html")));
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public static Fragment newInstance(){
        return new AboutFragment();
    }

    public String getVersionName() {
        // Needs an attached activity; it is reached from initViews during onCreateView. When the
        // package lookup fails it returns an empty string, and the label then shows only its
        // prefix.
        PackageManager pm = getActivity().getPackageManager();
        String version = "";
        try {
            PackageInfo pinfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
            version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
