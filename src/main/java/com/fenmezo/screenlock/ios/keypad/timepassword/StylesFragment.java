/*
 * Shows a two-column grid of seven style previews and saves the tapped position under the "style"
 * preference. Position 0 is applied at once, and so is any other position when "is_ads_removed" is
 * true. Otherwise a dialog offers a rewarded video, and the style is stored only if the reward
 * listener ran during that showing. selectedStyle carries the tapped position from the click to
 * the ad's dismiss callback. rewardAmount, reset to -1 before each show, records whether a reward
 * arrived. A rewarded ad is requested when the activity is created and again after each dismissal.
 */
package com.fenmezo.screenlock.ios.keypad.timepassword;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ads.AdFragment;
import app.ui.GridSpacingDecoration;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class StylesFragment extends AdFragment {

    /**
     * Adapter position of the last tapped item, read later by the dismiss callback. A tap on
     * another item before the ad closes therefore changes which style gets stored.
     */
    private int selectedStyle;

    @BindView(R.id.rv_styles)
    RecyclerView rvStyles;
    @BindView(R.id.cv_ad_content)
    FrameLayout cvAdContent;

    private SharedPreferences preferences;

    /**
     * Holds at most one loaded ad. It is null before the first load succeeds, after a failed load,
     * and after the ad is dismissed or fails to show.
     */
    private RewardedAd rewardedAd;
    /**
     * True from the moment a load request is sent until either load callback runs.
     */
    boolean adLoading;

    /**
     * -1 means no reward in the current showing. handleReward stores the reward's amount, and any
     * value of 0 or more counts as earned.
     */
    private int rewardAmount = -1;

    private final String tag = "Fragment";

    /**
     * The index into this array is the value saved under "style", so reordering the entries
     * changes what stored values mean.
     */
    private int[] styleResIds = new int[]{
            R.drawable.st_1, R.drawable.st_2, R.drawable.st_3, R.drawable.st_4, R.drawable.st_5, R.drawable.st_6, R.drawable.st_7
    };

    public class StylesAdapter extends RecyclerView.Adapter<StylesAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return styleResIds.length;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Glide loads the drawable for this position off the main thread and replaces whatever
            // a recycled holder showed before.
            Glide.with(getActivity()).load(styleResIds[position]).into(holder.ivWallpaper);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View vItem = getActivity().getLayoutInflater().inflate(R.layout.layout_style, parent, false);

            // The height is about 1.77 times a half-screen width less 70 px. For a 1080 px wide
            // screen: 1080 / 2 = 540 (integer division), 540 - 70 = 470, 470 * 1.77 = 831.9, and
            // the cast truncates this to 831.
            vItem.getLayoutParams().height = (int) (((getResources().getDisplayMetrics().widthPixels / 2) - 70) * 1.77);

            return new ViewHolder(vItem);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_wallpaper)
            ImageView ivWallpaper;

            @OnClick
            public void onClick (View v) {
                // The position is stored in the fragment rather than the holder so that it
                // outlives this click and reaches the ad callbacks.
                selectedStyle = getAdapterPosition();

                // The first style is free. Every other style needs the ads-removed flag or a
                // watched ad.
                if (selectedStyle == 0) applyStyle(selectedStyle);
                else {
                    if (preferences.getBoolean("is_ads_removed", false)) {
                        applyStyle(selectedStyle);
                    } else {
                        showWatchAdDialog();
                    }
                }
            }

            ViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }
    }

    public StylesFragment() {
        // Required empty public constructor
    }

    /**
     * apply() writes the preference asynchronously. The toast is skipped when the fragment is no
     * longer attached to an activity.
     */
    private void applyStyle(int style) {
        preferences.edit().putInt("style", style).apply();
        if (getActivity() != null)
            Toast.makeText(getActivity(), "Style changed successfully.",  Toast.LENGTH_LONG).show();
    }

    /**
     * Listener passed to show. It runs only when the ad grants a reward, which is how rewardAmount
     * becomes non-negative.
     */
    private void handleReward(RewardItem rewardItem) {
        rewardAmount = rewardItem.getAmount();
        rewardItem.getType();
    }

    /**
     * The null guard stops a new request while an ad is already loaded. requireActivity throws if
     * the fragment is detached.
     */
    private void loadRewardedAd() {
        if (rewardedAd == null) {
            adLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(this.requireActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    // No retry is scheduled here. The next request comes only from
                    // onActivityCreated or a dismissal.
                    adError.getMessage();
                    rewardedAd = null;
                    adLoading = false;
                }
                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    rewardedAd = ad;
                    adLoading = false;
                }
            });
        }
    }

    private void showWatchAdDialog() {
        AlertDialog.Builder adDialog = new AlertDialog.Builder(getActivity());
        adDialog.setMessage(R.string.watch_full_video)
                .setPositiveButton(R.string.watch, (dialog, id) -> {
                    showRewardedAd();
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
        AlertDialog alertDialog = adDialog.create();
        alertDialog.show();
    }

    private void showRewardedAd() {
        if (rewardedAd == null) {
            return;
        }
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared before loadRewardedAd so its null guard lets a new request through.
                // A rewarded ad that has been shown cannot be shown again.
                rewardedAd = null;
                // The stored position is the one from the most recent tap, not necessarily the tap
                // that opened the dialog.
                if (rewardAmount >= 0) {
                    applyStyle(selectedStyle);
                }
                loadRewardedAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // The failed ad is not kept, so showRewardedAd returns early until another one
                // loads.
                rewardedAd = null;
                // requireContext throws if the fragment has been detached by the time the failure
                // arrives.
                Toast.makeText(requireContext(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
        // only a reward earned from this showing unlocks the selected style
        rewardAmount = -1;
        rewardedAd.show(requireActivity(), this::handleReward);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // GridLayoutManager extends LinearLayoutManager, so the wider declared type still accepts
        // the orientation call. The 2 matches the two-column height maths in onCreateViewHolder.
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        rvStyles.addItemDecoration(new GridSpacingDecoration(2, 20, true));

        // Set before the adapter is attached, because item clicks read it through onClick.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvStyles.setLayoutManager(layoutManager);
        rvStyles.setNestedScrollingEnabled(false);
        // A cache of 20 views is more than the seven items, so scrolled-off previews stay bound
        // and are not reloaded.
        rvStyles.setItemViewCacheSize(20);
        rvStyles.setDrawingCacheEnabled(true);
        rvStyles.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        rvStyles.setAdapter(new StylesAdapter());
        rvStyles.setNestedScrollingEnabled(false);

        hideAd(cvAdContent);
        // Loaded here rather than in the constructor because the request needs the attached
        // activity.
        loadRewardedAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_styles, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills rvStyles and cvAdContent before onActivityCreated uses them.
        ButterKnife.bind(this, view);
    }
}
