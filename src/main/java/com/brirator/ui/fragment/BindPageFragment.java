/*
 * Page where the user binds an account, skips binding, or goes back to the login home. Clicks are
 * told apart by view id, and each bind item passes its view tag to LoginManager.userBind as the
 * platform.
 */
package com.brirator.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.brirator.core.ui.LoginManager;
import com.brirator.core.ui.widget.PixelationTextView;
import com.brirator.seaui.R;

public class BindPageFragment extends BaseFragment implements View.OnClickListener, PixelationTextView.OnHtmlClickListener {

    public BindPageFragment() {
        super(R.layout.fragment_bind_page);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All four views share this listener, so the click handler must tell them apart.
        getView().findViewById(R.id.btn_back).setOnClickListener(this);
        getView().findViewById(R.id.bind_item_google).setOnClickListener(this);
        getView().findViewById(R.id.bind_item_facebook).setOnClickListener(this);
        getView().findViewById(R.id.bind_btn_skip).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // System back matches the back button and returns to the login home.
        popBackToPage("TAG_PAGE_LOGIN_HOME");
    }


    @Override
    public void onClick(View v) {
        if(R.id.btn_back == v.getId()) {
            popBackToPage("TAG_PAGE_LOGIN_HOME");
        } else if(R.id.bind_btn_skip == v.getId()) {
            LoginManager.getInstance().continueGuest();
        } else {
            // Reached only by the bind items, whose view tags in the layout name the platform.
            LoginManager.getInstance().userBind(v.getTag().toString());
        }
    }

    @Override
    public void onHtmlClick(String attr, String value) {

    }


}
