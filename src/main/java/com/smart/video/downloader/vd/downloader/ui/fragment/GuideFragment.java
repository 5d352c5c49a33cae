/*
 * Full-screen dialog with a transparent background that pages through five guide layouts in a
 * ViewPager, with a row of dots below. onCreateView inflates the pages and one dot per page into
 * parallel lists. onPageSelected keeps the two in step: the selected page loses its overlay and
 * its dot takes the selected drawable. Tapping a dot jumps to its page, while each page's close
 * icon and two space views in the layout dismiss the dialog.
 */
package com.smart.video.downloader.vd.downloader.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.smart.video.downloader.vd.downloader.R;
import com.smart.video.downloader.vd.downloader.view.DisplayUtils;
import com.smart.video.downloader.vd.downloader.view.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends DialogFragment implements ViewPager.OnPageChangeListener {
    /**
     * pages and dots share indices, and onPageSelected walks both with the same position.
     */
    private List<View> pages = new ArrayList<>();
    private List<View> dots = new ArrayList<>();
    private Unbinder unbinder;
    private ViewListPagerAdapter pagerAdapter;

    @BindView(R.id.vp_guide)
    ViewPager mVpGuide;
    @BindView(R.id.layout_dot)
    ViewGroup mLayoutDot;
    /**
     * Set from outside.
     */
    public GuideListener listener;

    /**
     * Every guide layout must contain iv_close; otherwise findViewById returns null and the
     * setOnClickListener call throws.
     */
    private View createGuidePage(int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @SuppressWarnings("unused")
    @OnClick
    @Override public void dismiss() {
        super.dismiss();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must come before the dialog's content is set, and that happens inside
        // super.onActivityCreated, which is why it is called first.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // MATCH_PARENT in both directions plus a transparent background makes the dialog cover the
        // screen with no frame of its own.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_guide, container);
        // Binding comes first because building the pages and dots below needs mVpGuide and
        // mLayoutDot.
        unbinder = ButterKnife.bind(this, view);
        // Pages run guide_5 first, then guide_1 to guide_4, and the dots follow this same order.
        pages.add(createGuidePage(R.layout.layout_guide_5));
        pages.add(createGuidePage(R.layout.layout_guide_1));
        pages.add(createGuidePage(R.layout.layout_guide_2));
        pages.add(createGuidePage(R.layout.layout_guide_3));
        pages.add(createGuidePage(R.layout.layout_guide_4));
        pagerAdapter = new ViewListPagerAdapter(pages);
        mVpGuide.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps all five pages alive instead of
        // recreating them as the user swipes.
        mVpGuide.setOffscreenPageLimit(pages.size());
        mVpGuide.setPageMargin(DisplayUtils.dpToPx(getContext(), 8));
        mVpGuide.addOnPageChangeListener(this);
        for (int i = 0; i < pages.size(); i++) {
            // Copied to a final local so each listener captures its own index: the third dot
            // scrolls to page 2.
            final int page = i;
            View dot = LayoutInflater.from(getContext()).inflate(R.layout.layout_guide_dot, null);
            dot.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    mVpGuide.setCurrentItem(page, true);
                }
            });
            dots.add(dot);
            mLayoutDot.addView(dot);
        }
        // Called by hand because the pager reports no selection for its starting page, so page 0
        // gets its highlight here.
        onPageSelected(0);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the parent has torn down the view.
        unbinder.unbind();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override public void onPageSelected(int position) {
        // Dim every page except the selected one and highlight its dot
        for (int i = 0; i < pages.size(); i++) {
            // Example: with position 2, pages 0, 1, 3 and 4 get the dimming foreground and page 2
            // gets a transparent one. Each page layout needs a FrameLayout with the id
            // layout_content, or the cast fails.
            int c = (i == position) ? Color.TRANSPARENT : Color.parseColor("#60000000");
            ColorDrawable colorDrawable = new ColorDrawable(c);
            FrameLayout view = (FrameLayout) pages.get(i).findViewById(R.id.layout_content);
            view.setForeground(colorDrawable);
        }
        for (int i = 0; i < dots.size(); i++) {
            int res = (i == position) ? R.drawable.bg_guide_dot_selected :
                    R.drawable.bg_guide_dot_unselected;
            View dot = dots.get(i);
            dot.findViewById(R.id.view_dot).setBackgroundResource(res);
        }
    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    /**
     * Type of the public listener field, which callers set from outside; its one method takes no
     * arguments.
     */
    public interface GuideListener {
        void onActionClick();
    }
}
