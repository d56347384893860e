/*
 * Shows a three-column grid of web sites, each with an icon and a name, and opens the chosen one
 * through NetActivity. Three parallel static arrays describe the sites, joined by grid position. A
 * tap first tries interstitial ad id 8; the site opens when that ad closes, or at once if none was
 * shown. A banner for ad id 31 sits along the bottom of the grid. It is preloaded in onCreate,
 * shown on resume or when the page becomes visible, and destroyed when the page is hidden or the
 * fragment is destroyed.
 */
package com.network.social.chat.media.apps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.sdk.core.event.callback.listener.AdClosedListener;
import com.ads.sdk.core.service.AdCacheService;
import com.network.social.chat.media.NetActivity;
import com.network.social.chat.media.R;

public class SocialAppsFragment extends Fragment {

    /**
     * Drawable ids in the same order as appUrls and appNames. Entry i of all three arrays
     * describes the same site, so adding, removing or moving a site means changing all three
     * arrays at the same index.
     */
    public static final int[] appIcons = new int[]{
            R.mipmap.fp_facebook,
            R.mipmap.fp_twitter,
            R.mipmap.fp_instagram,
            R.mipmap.fp_snapchat,
            R.mipmap.fp_dailymotion,
            R.mipmap.fp_vk,
            R.mipmap.fp_pinterest,
            R.mipmap.fp_outlook,
            R.mipmap.fp_google_mail,
            R.mipmap.fp_quora,
            R.mipmap.fp_yahoo,
            R.mipmap.fp_aol,
            R.mipmap.fp_yandex,
            R.mipmap.fp_vine,
            R.mipmap.fp_badoo,
            R.mipmap.fp_flickr,
            R.mipmap.fp_9gag,
            R.mipmap.fp_google_plus,
            R.mipmap.fp_zoosk,
            R.mipmap.fp_vimeo,
            R.mipmap.fp_linkedin,
            R.mipmap.fp_flipboard,
            R.mipmap.fp_topface,
            R.mipmap.fp_myspace,
            R.mipmap.fp_mocospace,
            R.mipmap.fp_tumblr,
            R.mipmap.fp_reddit,
            R.mipmap.fp_mailru,
            R.mipmap.fp_aaeaaq,
            R.mipmap.fp_buzzfeed,
            R.mipmap.fp_weheartit,
            R.mipmap.fp_yelp,
            R.mipmap.fp_sound_cloud,
            R.mipmap.fp_fandango,
            R.mipmap.fp_cyworld,
            R.mipmap.fp_digg,
            R.mipmap.fp_classmates_media,
            R.mipmap.fp_136e5a,
            R.mipmap.fp_oyybaf,
            R.mipmap.fp_lastfm,
            R.mipmap.fp_pyybafil,
            R.mipmap.fp_boxlogo,
            R.mipmap.fp_q4ybaf,
            R.mipmap.fp_33890,
            R.mipmap.fp_slack,
            R.mipmap.fp_netflix,
            R.mipmap.fp_medium,
            R.mipmap.fp_meetup
    };

    /**
     * The address for each grid position, passed to NetActivity.open together with the name and
     * icon at the same index.
     */
    public static final String[] appUrls = new String[]{
            "https://www.facebook.com/",
            "https://twitter.com/login",
            "https://www.instagram.com/?hl=en",
            "https://accounts.snapchat.com/accounts/login",
            "http://www.dailymotion.com",
            "https://vk.com/",
            "https://in.pinterest.com/",
            "https://outlook.live.com/owa/",
            "https://mail.google.com/mail/u/0/",
            "https://www.quora.com/",
            "https://messenger.yahoo.com/",
            "http://www.aol.in/",
            "https://mail.yandex.com/",
            "https://vine.co/",
            "https://badoo.com/",
            "https://www.flickr.com/",
            "http://9gag.com/",
            "https://plus.google.com/",
            "https://www.zoosk.com/",
            "https://vimeo.com/",
            "https://in.linkedin.com/",
            "https://flipboard.com/",
            "https://topface.com/",
            "https://myspace.com/signin",
            "http://www.mocospace.com/",
            "https://www.tumblr.com/",
            "https://www.reddit.com/",
            "https://mail.ru/",
            "http://www.pof.com/",
            "https://www.buzzfeed.com/?country=in",
            "http://weheartit.com/",
            "https://www.yelp.com/sf",
            "https://soundcloud.com/",
            "http://www.fandango.com/",
            "http://www.cyworld.com/cymain/?f=cymain",
            "http://digg.com/",
            "http://www.classmates.com/",
            "https://www.matchandtalk.com/en/",
            "https://www.meetme.com/",
            "https://www.last.fm/",
            "https://www.twoo.com/",
            "https://www.box.com/home",
            "https://ok.ru/",
            "http://www2.wayn.com/",
            "https://slack.com/",
            "https://www.netflix.com/in/",
            "https://medium.com/",
            "https://www.meetup.com/",
    };

    /**
     * Display labels. Their length sets the grid's item count in getCount, so appIcons and appUrls
     * need at least as many entries or binding or tapping a high position throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] appNames = new String[]{
            "Facebook",
            "Twitter",
            "Instagram",
            "Snapchat",
            "Dailymotion",
            "VK",
            "Pinterest",
            "Outlook",
            "Gmail",
            "Quora",
            "Yahoo Messenger",
            "Aol",
            "Yandex mail",
            "Vine",
            "Badoo",
            "Flickr",
            "9gag",
            "Google+",
            "Zoosk",
            "Vimeo",
            "Linkedin",
            "Flipboard",
            "Topface",
            "My space",
            "Mocospace",
            "Tumblr",
            "Reddit",
            "Mail.ru",
            "Plenty of fish",
            "Buzzfeed",
            "Weheartit",
            "Yelp",
            "Soundcloud",
            "Fandango",
            "Cyworld",
            "Digg",
            "Classmates",
            "Matchandtalk",
            "Meetme",
            "Last.fm",
            "Twoo",
            "Box",
            "Ok",
            "Wayn",
            "Slack",
            "Netflix",
            "Medium",
            "Meetup",
    };

    /**
     * Created in onCreateView and laid over the bottom of the grid; the banner calls for id 31
     * draw into it.
     */
    private FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ad id 31 is preloaded before any view exists, so it is requested ahead of the show calls
        // in onResume and setUserVisibleHint.
        AdCacheService.preloadAd(31);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole view tree is built in code: a grid inside a FrameLayout, with the ad container
        // added on top. container supplies the context for each view.
        GridView gridView = new GridView(container.getContext());

        gridView.setNumColumns(3);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The count comes from appNames alone; the other two arrays are indexed by the
                // same positions.
                return appNames.length;
            }

            @Override
            public Object getItem(int position) {
                return appNames[position];
            }

            @Override
            public long getItemId(int position) {
                // The position is used as the item id.
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused when the grid offers one, and a new cell is inflated
                // only when none is available. Either way the icon, name and listener below are
                // all reset for this position.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_watched_app, parent, false);
                }

                ImageView logo = convertView.findViewById(R.id.logo);
                TextView appName = convertView.findViewById(R.id.app_name);

                logo.setImageResource(appIcons[position]);
                appName.setText(appNames[position]);

                // A new listener is set on every bind, so a recycled cell opens the site for its
                // current position rather than the one it first showed.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Open the site once the interstitial is closed, or right away if none was shown
                        boolean couldShowAd = AdCacheService.showInterstitialAd(8,
                               v.getContext(), new AdClosedListener() {
                                   @Override
                                   public void onAdClosed() {
                                       // Runs only on the ad-shown path, after the user closes the
                                       // interstitial. v is the tapped cell, captured as final so
                                       // this callback can use its context.
                                       NetActivity.open(v.getContext(),
                                               appUrls[position],
                                               appNames[position],
                                               appIcons[position]);


                                       // After the ad closes, id 8 is destroyed and then preloaded
                                       // again, so the next tap on any cell can try a newly loaded
                                       // interstitial.
                                       AdCacheService.destroyAd(8);
                                       AdCacheService.preloadAd(8);
                                   }
                               });

                        // When showInterstitialAd reports false, the site opens here directly.
                        // When it reports true, opening is left to onAdClosed, so each tap opens
                        // the site through one path only.
                        if(!couldShowAd){
                            NetActivity.open(v.getContext(),
                                    appUrls[position],
                                    appNames[position],
                                    appIcons[position]);
                        }

                    }
                });

                return convertView;
            }
        });

        // The grid is added first so it fills the frame. adContainer is added after it and is
        // therefore drawn over the grid's lower edge.
        FrameLayout frameLayout = new FrameLayout(container.getContext());
        frameLayout.addView(gridView);

        adContainer = new FrameLayout(container.getContext());
        // Full width, only as tall as its content, and pinned to the bottom of the frame by
        // gravity.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        frameLayout.addView(adContainer,layoutParams);

        return frameLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The banner for id 31 is shown while this page is the visible one and destroyed when it
        // is hidden. onResume shows it again when the fragment returns to the foreground.
        if(isVisibleToUser) {
            AdCacheService.showBannerAd(31,adContainer);
        }else {
            AdCacheService.destroyAd(31);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AdCacheService.showBannerAd(31,adContainer);
    }

    @Override
    public void onDestroy() {
        // Releases banner id 31. In this file, id 8 is destroyed only inside the tap callback
        // after its ad closes.
        AdCacheService.destroyAd(31);

        super.onDestroy();
    }

    public static Fragment newInstance() {
        return new SocialAppsFragment();
    }
}
