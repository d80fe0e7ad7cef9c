/*
 * Builds a full-window permission page in code and lays it over a given parent: a bold title, a
 * RecyclerView filled by PermissionAdapter from a list of string maps, a deny heading with an HTML
 * description, and a confirm button. The constructor creates every child with zero widths and
 * heights for the list, footer and button, then calls changeSize. changeSize picks list, margin
 * and button sizes from the orientation and screen aspect ratio and writes them into the
 * children's layout params. onConfigurationChanged reruns changeSize, so the same views are
 * resized without being rebuilt. The public size fields carry the values between those passes.
 */
package com.brirator.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.NoOpClickListener;
import app.widget.PermissionViewCloseListener;

import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.widget.recyclerview.adapter.PermissionAdapter;
import com.brirator.core.widget.recyclerview.decoration.SpacesItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * Root overlay that fills its parent and holds one centred inner RelativeLayout containing all of
 * the content.
 */
public class PermissionView extends RelativeLayout {
    public RecyclerView recyclerView;
    public TextView titleView;
    public RelativeLayout bottomLayout;
    public Button okButton;
    public TextView denyView;
    public PageHideListener listener;
    /**
     * All size fields from here on are written by changeSize and are 0 until it first runs, which
     * is why the constructor's layout params for the list, footer and button start at 0 by 0.
     */
    public int listWidth;
    public int listHeight;
    public int titleMarginTop;
    public int titleMarginBottom;
    public int denyMarginTop;
    public int denyMarginBottom;
    public int buttonMarginTop;
    public int buttonWidth;
    public int buttonHeight;
    public List<Map<String,String>> dataList;
    /**
     * Captured once from dataList in the constructor; changeSize uses it to choose between a
     * wrapping and a fixed list height, so later changes to the list's size are not seen.
     */
    public int itemCount;
    public interface PageHideListener {
        void onPageHide();
    }


    /**
     * Uses the activity window's decor view as the parent, so the page covers the whole window.
     */
    public static void showPermissionView(Activity act, List<Map<String, String>> dataList,
                                          final PageHideListener listener) {
        ViewGroup rootView = (ViewGroup) act.getWindow().getDecorView();
        showPermissionView(rootView, act, dataList, listener);
    }

    public static void showPermissionView(ViewGroup rootView, Context context, List<Map<String, String>> dataList,
                                           final PageHideListener listener) {
        PermissionView permissionView = new PermissionView(context, dataList, listener);
        rootView.addView(permissionView);

    }

    public PermissionView(Context context, List<Map<String, String>> dataList, final PageHideListener listener) {
        super(context);
        this.dataList = dataList;
        // dataList must be non-null here because its size is read at once.
        itemCount = dataList.size();
        this.listener = listener;
        ScreenUtil screenUtil = ScreenUtil.getInstance(getContext());
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setBackgroundResource(ResourceUtil.findDrawableIdByName("permission_bg_page"));
        // Registering a click listener makes the page clickable, so taps on its empty areas are
        // taken by it instead of reaching the views underneath.
        this.setOnClickListener(new NoOpClickListener(this));

        RelativeLayout layout = new RelativeLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Centres the content block in the page; its height wraps the title, list and footer.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setLayoutParams(layoutParams);
        this.addView(layout);

        titleView = new TextView(getContext());
        titleView.setSingleLine(true);
        // Hand-set ids 1 to 4 let the RelativeLayout BELOW and ALIGN_LEFT rules further down refer
        // to sibling views, so each must stay unique within its parent layout.
        titleView.setId(1);
        int txtColor = ResourceUtil.findColorByName("permission_title_color");
        titleView.setTextColor(txtColor);
        // The result is applied as raw pixels, so countTextSize has to return a pixel size, not
        // sp.
        float titleSize = ScreenUtil.countTextSize(getContext(), 60);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        String title = ResourceUtil.findStringByName("permission_tv_title");
        titleView.setText(title);
        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setLayoutParams(titleLayoutParams);
        layout.addView(titleView);

        recyclerView = new RecyclerView(getContext());
        recyclerView.setId(2);
        // listWidth and listHeight are still 0 here; changeSize replaces them before the view is
        // ever attached.
        LayoutParams recyclerViewLayoutParams = new LayoutParams(listWidth,
                listHeight);
        recyclerViewLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        recyclerViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        recyclerView.setLayoutParams(recyclerViewLayoutParams);
        layout.addView(recyclerView);


        // Rows are spaced by a screen-scaled 18-unit gap from SpacesItemDecoration.
        recyclerView.addItemDecoration(new SpacesItemDecoration(screenUtil.getVerticalPX(18)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new PermissionAdapter(getContext(), this.dataList));

        bottomLayout = new RelativeLayout(getContext());
        // The footer takes the list's width and left edge, so the deny text starts in line with
        // the list rows.
        LayoutParams bottomLayoutParams = new LayoutParams(listWidth, LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.addRule(RelativeLayout.BELOW, recyclerView.getId());
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, recyclerView.getId());
        bottomLayout.setLayoutParams(bottomLayoutParams);
        layout.addView(bottomLayout);
        denyView = new TextView(getContext());
        denyView.setClickable(false);
        denyView.setId(3);
        denyView.setPadding(0, 0, 0, 0);
        txtColor = ResourceUtil.findColorByName("permission_des_color");
        denyView.setTextColor(txtColor);
        float desSize =
                ScreenUtil.countTextSize(getContext(), 40);
        denyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, desSize);
        denyView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        String desTitle = ResourceUtil.findStringByName("permission_deny_tv_title");
        denyView.setText(desTitle);

        LayoutParams desLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        denyView.setLayoutParams(desLayoutParams);
        bottomLayout.addView(denyView);

        TextView desContent = new TextView(getContext());
        desContent.setClickable(false);
        desContent.setId(4);
        desContent.setPadding(0, 0, 0, 0);
        txtColor = ResourceUtil.findColorByName("permission_des_color");
        desContent.setTextColor(txtColor);

        desSize =
                ScreenUtil.countTextSize(getContext(), 36);
        desContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, desSize);
        String denyDes = ResourceUtil.findStringByName("permission_deny_tv_des");
        // Html.fromHtml parses the string resource as markup, so tags in it render as styling
        // instead of showing as literal text.
        desContent.setText(Html.fromHtml(denyDes));
        LayoutParams desContentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        desContentLayoutParams.addRule(RelativeLayout.BELOW, denyView.getId());
        desContentLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, denyView.getId());
        desContent.setLayoutParams(desContentLayoutParams);
        bottomLayout.addView(desContent);

        okButton = new Button(getContext());
        okButton.setPadding(0, 0, 0, 0);
        okButton.setBackgroundResource(ResourceUtil.findDrawableIdByName("permission_bt_img"));
        float buttonSize = ScreenUtil.countTextSize(getContext(), 40);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonSize);
        okButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // A ColorStateList lets the button text colour follow button states such as pressed.
        ColorStateList txtColorSl = ResourceUtil.findColorStateListByName("text_color_white_selector");
        okButton.setTextColor(txtColorSl);
        String okTxt = ResourceUtil.findStringByName("btn_permission_ok");
        okButton.setText(okTxt);

        LayoutParams okButtonLayoutParams = new LayoutParams(buttonWidth,
                buttonHeight);
        // Button sits under the description, centred in the footer, with its size left at 0 by 0
        // until changeSize.
        okButtonLayoutParams.addRule(RelativeLayout.BELOW, desContent.getId());
        okButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        okButton.setLayoutParams(okButtonLayoutParams);
        bottomLayout.addView(okButton);
        // The close listener is given the page itself.
        okButton.setOnClickListener(new PermissionViewCloseListener(this));

        // Must come last: changeSize returns early while titleView is null and otherwise writes
        // into the params of every child built above.
        changeSize();

    }

    public void changeSize() {
        ScreenUtil screenUtil = ScreenUtil.getInstance(getContext());
        // Orientation is queried on each call, so a rotation is picked up the next time this runs.
        boolean isPor = !ScreenUtil.getInstance(getContext()).isLandscape(getContext());
        if (isPor) {
            //竖屏尺寸兼容酌情调整
            double widthPercent = 0.9;
            // In this branch the width comes from getScreenHeight and the height from
            // getScreenWidth, and aspectRatio is width over height as ScreenUtil reports them.
            listWidth = (int) ((float) screenUtil.getScreenHeight() * widthPercent);
            double aspectRatio = (1.0f * screenUtil.getScreenWidth()) / screenUtil.getScreenHeight();
            int secondPageRows = 3;
            double heightPercent = 0.48;
            // Higher ratios allow more rows and a larger share of the screen; e.g. getScreenWidth
            // 2160 and getScreenHeight 1200 give aspectRatio 1.8, so 5 rows and 0.62, listHeight
            // 1339 px and listWidth 1080 px.
            if (aspectRatio >= 1.9) {
                secondPageRows = 6;
                heightPercent = 0.66;
            } else if (aspectRatio >= 1.7) {
                secondPageRows = 5;
                heightPercent = 0.62;
            } else if (aspectRatio >= 1.6) {
                secondPageRows = 4;
                heightPercent = 0.56;
            } else if (aspectRatio >= 1.5) {
                secondPageRows = 4;
                heightPercent = 0.52;
            } else if (aspectRatio >= 1.4) {
                heightPercent = 0.5;
            } else {
                heightPercent = 0.48;
            }

            listHeight = (int) ((float) screenUtil.getScreenWidth() * heightPercent);
            // Up to secondPageRows items the list wraps its content; beyond that the fixed height
            // applies and the RecyclerView scrolls, so in the example above 5 items wrap and 6 get
            // 1339 px.
            if (itemCount <= secondPageRows) {
                listHeight = LayoutParams.WRAP_CONTENT;
            }

            titleMarginTop = 0;
            titleMarginBottom = screenUtil.getVerticalPX(40);
            denyMarginTop = 0;
            denyMarginBottom = screenUtil.getVerticalPX(20);
            buttonMarginTop = screenUtil.getVerticalPX(30);
            // Button size is the same in both orientations; only the margins differ.
            buttonWidth = screenUtil.getVerticalPX(374);
            buttonHeight = screenUtil.getVerticalPX(94);
        } else {
            double widthPercent = 0.9;
            listWidth = (int) ((float) screenUtil.getScreenWidth() * widthPercent);

            //横屏尺寸兼容酌情调整
            double heightPercent = 0.46;
            int secondPageRows = 3;
            listHeight = (int) ((float) screenUtil.getScreenHeight() * heightPercent);
            // This test is strict, unlike the portrait one: 2 items wrap, while 3 already get 46%
            // of getScreenHeight.
            if (itemCount < secondPageRows) {
                listHeight = LayoutParams.WRAP_CONTENT;
            }
            titleMarginTop = 0;
            titleMarginBottom = screenUtil.getVerticalPX(30);
            denyMarginTop = 0;
            denyMarginBottom = screenUtil.getVerticalPX(16);
            buttonMarginTop = screenUtil.getVerticalPX(20);
            buttonWidth = screenUtil.getVerticalPX(374);
            buttonHeight = screenUtil.getVerticalPX(94);
        }

        // The size fields are still stored when the views don't exist yet; only the layout param
        // updates are skipped.
        if (titleView == null) {
            return;
        }
        LayoutParams titleParams = (LayoutParams) titleView.getLayoutParams();
        // Margins are changed on the existing params object and then reapplied with
        // setLayoutParams so that a new layout pass is requested.
        titleParams.setMargins(0, titleMarginTop, 0, titleMarginBottom);
        titleView.setLayoutParams(titleParams);

        LayoutParams recyclerViewParams = (LayoutParams) recyclerView.getLayoutParams();
        LayoutParams bottomParams = (LayoutParams) bottomLayout.getLayoutParams();
        recyclerViewParams.width = listWidth;
        recyclerViewParams.height = listHeight;
        recyclerView.setLayoutParams(recyclerViewParams);
        // Keeps the footer as wide as the list after each resize.
        bottomParams.width = listWidth;
        bottomLayout.setLayoutParams(bottomParams);


        LayoutParams denyParams = (LayoutParams) denyView.getLayoutParams();
        denyParams.setMargins(0, denyMarginTop, 0, denyMarginBottom);
        denyView.setLayoutParams(denyParams);

        // desContent keeps its construction params; only the title, deny text and button margins
        // are changed here.
        LayoutParams buttonParams = (LayoutParams) okButton.getLayoutParams();
        buttonParams.setMargins(0, buttonMarginTop, 0, 0);
        buttonParams.width = buttonWidth;
        buttonParams.height = buttonHeight;
        okButton.setLayoutParams(buttonParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only when the configuration change is delivered to this view rather than the
        // activity being recreated; the resize then uses the new orientation.
        super.onConfigurationChanged(newConfig);
        changeSize();
    }
}
