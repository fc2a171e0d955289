/*
 * Shows one product gallery page, either an image loaded with Glide or a video embedded as an
 * iframe in a WebView. newInstance packs the item's url, type, embed url and direct flag into one
 * argument string and stores the small and large URL lists. onCreate reads them back, and
 * onActivityCreated unpacks the string and picks the image or video branch by type. The static
 * arrays and the position-to-type map are shared by every instance, so each newInstance call
 * overwrites the arrays. setUserVisibleHint reloads and resumes the video when the page becomes
 * visible, and pauses it when the page is hidden.
 */
package com.brasabex.clovia.shop.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.ImageViewActivity;
import com.brasabex.clovia.shop.model.response.Image;
import com.brasabex.clovia.shop.utility.HorizontalDottedProgress;
import com.brasabex.clovia.shop.view.custom.GlideImageLoaderCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass. Use the {@link ProductPictureViewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProductPictureViewFragment extends Fragment {


    /**
     * Until onActivityCreated runs this holds the packed url, type, embedUrl and isDirect string
     * (joined by newlines) from the arguments. After that it holds only the URL.
     */
    private String imageUrl;
    /**
     * Shown for image items and hidden for videos. Tapping it opens the full-screen viewer.
     */
    private ImageView imageView;
    /**
     * Holds the dotted progress bar and the failure text. It is made visible in onActivityCreated
     * and hidden only when Glide delivers the image.
     */
    private LinearLayout progressContainer;
    private HorizontalDottedProgress imageProgressBar;
    /**
     * Made visible only by the Glide failure callback.
     */
    private TextView txtLoadFail;

    /**
     * Large-image URLs. The field is static, so the most recent newInstance call decides its
     * contents for every instance. The click handler reads the copy in the arguments instead.
     */
    private static String[] Images;
    /**
     * Small-image URLs. newInstance writes this field, and onCreate writes it again from the
     * arguments.
     */
    private static String[] smallImages;

    /**
     * Embed URL taken from the third packed field. Both video loaders use it as the iframe src.
     */
    String enbedCode;
    /**
     * Null until onCreateView, which is why setUserVisibleHint checks it before use.
     */
    private WebView videoView;
    /**
     * Maps a gallery position to its item type. newInstance fills it and all instances share it.
     * The video branch reads only the entry for position 0.
     */
    static HashMap<Integer, String> mHashmap = new HashMap<Integer, String>();

    /**
     * Under this key the arguments hold the packed item string, not a number.
     */
    private static final String ARG_PARAM1 = "position";
    private static final String ARG_PARAM2 = "images";
    private static final String ARG_PARAM3 = "large_images";

    static int pos;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ProductPictureViewFragment.
     */
    public static ProductPictureViewFragment newInstance(Image image, List<Image> imageList, List<Image> largeImages, int position) {
        ProductPictureViewFragment fragment = new ProductPictureViewFragment();
        Bundle args = new Bundle();
        // Packs four fields joined by "\n". onActivityCreated splits on "\n" and reads indices 0 to
        // 3, so this order must match and no field may contain "\n".
        args.putString(ARG_PARAM1, image.getUrl() + "\n" + image.getType() + "\n" + image.getEmbed_url() + "\n" + image.isIs_direct());

        // Collects only the URL of each small image, keeping the order of imageList.
        List<String> imageUrl = new ArrayList<>();
        for (Image img : imageList) {
            imageUrl.add(img.getUrl());
        }

        List<String> imgUrl = new ArrayList<>();
        for (Image img : largeImages) {
            imgUrl.add(img.getUrl());
        }

        Images = imgUrl.toArray(new String[imgUrl.size()]);
        smallImages = imageUrl.toArray(new String[imageUrl.size()]);
        // A later call with the same position replaces the type stored here earlier.
        mHashmap.put(position, image.getType());
        // Both the small and the large URLs go into the arguments. The click handler passes on the
        // large ones.
        args.putStringArray(ARG_PARAM2, smallImages);
        args.putStringArray(ARG_PARAM3, Images);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments are recreated through this constructor, so their state has to come from the
     * arguments set in newInstance.
     */
    public ProductPictureViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments imageUrl stays null, and onActivityCreated needs it set before it
        // splits the string.
        if (getArguments() != null) {
            imageUrl = getArguments().getString(ARG_PARAM1);
            smallImages = getArguments().getStringArray(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes attachToRoot as false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_product_picture_view, container, false);
        progressContainer = (LinearLayout) view.findViewById(R.id.progress_container);
        imageProgressBar = (HorizontalDottedProgress) view.findViewById(R.id.progressId);
        txtLoadFail = (TextView) view.findViewById(R.id.txt_load_fail);
        imageView = (ImageView) view.findViewById(R.id.img_product_detail);

        videoView = (WebView) view.findViewById(R.id.video_image_url);
        videoView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // A tap sends ImageViewActivity the bare URL, because onActivityCreated has already
        // rewritten imageUrl, together with the large-image list.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), ImageViewActivity.class);
                intent.putExtra("image", imageUrl);
                intent.putExtra("images", getArguments().getStringArray(ARG_PARAM3));
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Progress is shown for both branches. Only the Glide callbacks hide it, and nothing in
        // the video branch does.
        progressContainer.setVisibility(View.VISIBLE);
        imageProgressBar.setVisibility(View.VISIBLE);

        MediaController mc = new MediaController(getActivity());

        // Format: url, type, embedUrl, isDirect joined by "\n"
        String[] separated = imageUrl.split("\n");
        String type = null;

        // From here on imageUrl holds just the URL. Boolean.parseBoolean yields true only for
        // "true" in any case.
        imageUrl = separated[0];
        type = separated[1];
        enbedCode = separated[2];
        boolean is_direct = Boolean.parseBoolean(separated[3]);

        // An empty type counts as an image. A null type was packed as the text null, so it matches
        // neither branch and neither view is loaded.
        if (TextUtils.isEmpty(type) || type.equalsIgnoreCase("image")) {
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            // High priority, fit-center scaling, and disk caching of both the source and the
            // transformed image.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.priority(Priority.HIGH);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.fitCenter();
            // The options are set as defaults on the request manager for this activity before
            // load, so they apply to this request.
            Glide.with(getActivity())
                    .setDefaultRequestOptions(requestOptions)
                    .load(imageUrl)
                    .listener(new GlideImageLoaderCallBack(progressContainer, imageProgressBar, txtLoadFail) {
                        // Shows the failure text and hides the dots but leaves the container
                        // visible. Returning false lets Glide go on to its own error handling for
                        // the target.
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (progressContainer != null && txtLoadFail != null) {
                                txtLoadFail.setVisibility(View.VISIBLE);
                                imageProgressBar.setVisibility(View.GONE);
                            }
                            return false;
                        }

                        // Returning false lets Glide place the drawable into imageView as usual.
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ProductDetailFragment.imageChanges();
                            if (progressContainer != null && imageProgressBar != null) {
                                progressContainer.setVisibility(View.GONE);
                                imageProgressBar.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    }).into(imageView);
        } else if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("video")) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            // JavaScript has to be enabled for the embedded player inside the iframe to run.
            videoView.getSettings().setJavaScriptEnabled(true);
            // Without an entry for position 0 in mHashmap a user gesture stays required.
            if ("video".equalsIgnoreCase(mHashmap.get(0))) {
                videoView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }

            // Builds an iframe that fills the WebView, whose src is the embed URL with ?fs=0
            // appended. loadData renders it as UTF-8 HTML.
            String data = "<iframe class=\"youtube-player\" style=\"border: none;  width: 100%; height: 100%; allowfullscreen:allowfullscreen;padding:0px; margin:0px\" id=" +
                    "\"ytplayer\" type=\"text/html\"  src=\"" + enbedCode + "?fs=0\"  frameborder=\"0\" control controlsList=\"nodownload\">\n" +
                    "</iframe>";

            videoView.loadData(data, "text/html", "utf-8");
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (videoView != null) {
            if (isVisibleToUser) {
                // Reloads the player each time a visible video page is shown, lifting the
                // user-gesture requirement whatever mHashmap holds.
                if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                    videoView.getSettings().setJavaScriptEnabled(true);
                    videoView.getSettings().setMediaPlaybackRequiresUserGesture(false);

                    String data = "<iframe class=\"youtube-player\" style=\"border: none;  width: 100%; height: 100%; allowfullscreen:allowfullscreen;padding:0px; margin:0px\" id=" +
                            "\"ytplayer\" type=\"text/html\" control controlsList=\"nodownload\"" +
                            "src=\"" + enbedCode + "?fs=0\" frameborder=\"0\" control controlsList=\"nodownload\">\n" +
                            "</iframe>";
                    videoView.loadData(data, "text/html", "utf-8");
                }

                // Resumes the WebView after an earlier onPause. The else branch pauses it while
                // the page is not visible.
                videoView.onResume();
            } else {
                videoView.onPause();
            }
        }
    }
}
