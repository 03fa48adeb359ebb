/*
 * Shows one item of an ad on a page of its own. newInstance() stores the material as JSON text,
 * together with the item index and ad type, in the arguments, so the fragment can be rebuilt from
 * its Bundle. onCreateView() parses it back, loads the item's icon and the material's frame from
 * the ad file cache, shows the package name, and wires the install and close buttons.
 */
package com.xiaomi.ggsdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.xiaomi.ggsdk.R;

import model.AdItem;
import model.AdMaterial;

import org.json.JSONException;
import org.json.JSONObject;

import stats.AdStats;

import util.AdFileCache;
import util.AdJsonParser;
import util.AdLogger;
import util.IntentLauncher;

/**
 * The ad page: the chosen item of an icon, icons or interstitial ad, with its cached icon, its
 * package and an install button that opens its store page.
 */
public class IconsAdFragment extends Fragment {
    /** Implemented by the host of the page. */
    public interface AdListener {
    }

    public static IconsAdFragment newInstance(AdMaterial material, int index, String adType, int adStyle,
                                              AdListener listener) {
        Bundle args = new Bundle();
        try {
            args.putString("ad", AdJsonParser.toJson(material).toString());
        } catch (JSONException e) {
            AdLogger.logError(e);
        }
        args.putInt("ad_index", index);
        args.putString("ad_type", adType);
        IconsAdFragment fragment = new IconsAdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mi_gg_fragment_icons_ad, container, false);
        Bundle args = requireArguments();
        String adType = args.getString("ad_type");
        AdMaterial material;
        // A stored material that does not parse closes the whole hosting activity rather than
        // showing an empty page; the inflated view is still returned.
        try {
            material = AdJsonParser.parseAdMaterial(new JSONObject(args.getString("ad")), adType);
        } catch (JSONException e) {
            AdLogger.logError(e);
            requireActivity().finish();
            return view;
        }
        // The stored index must be within the parsed item list, or get() throws.
        AdItem item = material.items.get(args.getInt("ad_index"));
        ImageView iconView = view.findViewById(R.id.icon_view);
        Glide.with(this).load(AdFileCache.getCacheFile(requireContext(), adType, material.adId, item.iconName))
                .into(iconView);
        ImageView frameView = view.findViewById(R.id.frame_view);
        Glide.with(this).load(AdFileCache.getCacheFile(requireContext(), adType, material.adId, material.frameName))
                .into(frameView);
        ((TextView) view.findViewById(R.id.mi_gg_pkg_tv)).setText(item.pkg);
        view.findViewById(R.id.mi_gg_install_btn).setOnClickListener(v -> {
            AdStats.trackEvent("Ad_Page_Install", AdStats.pkgParams(item.pkg));
            IntentLauncher.launch(requireContext(), "market://details?id=" + item.pkg);
        });
        // Close behaves like the back button and leaves it to the activity to pop the page or
        // finish.
        view.findViewById(R.id.mi_gg_close_btn).setOnClickListener(v -> requireActivity().onBackPressed());
        return view;
    }
}
