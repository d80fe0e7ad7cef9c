/*
 * Base for the SDK pages: it keeps the layout id that onCreateView inflates, builds pages
 * reflectively for SdkUiActivity.addFragment, and supplies back navigation between them.
 */
package com.brirator.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brirator.ui.SdkUiActivity;

public class BaseFragment extends Fragment{

    public int layoutId;

    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Creates the page through its public no-argument constructor, which each shown page defines;
     * if creation fails, the stack trace is printed and null is returned.
     */
    public static <T extends BaseFragment> T newInstance(Class<T> _class) {
        try {
            T fragment = _class.newInstance();
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void onBackPressed() {
        getFragmentManager().popBackStack();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId,container,false);
        return view;
    }

    /**
     * If the target page exists, the login home is reached by popping every entry: the home was
     * never on the back stack, so all pages above it are removed and it is shown again. Other
     * targets pop to the latest entry named page and keep it. If the page does not exist, it is
     * added with animation.
     */
    public void popBackToPage(String page) {
        if(getFragmentManager().findFragmentByTag(page) != null) {
            if("TAG_PAGE_LOGIN_HOME".equals(page) ) {
                getFragmentManager().popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                getFragmentManager().popBackStackImmediate(page,0);
            }
        } else {
            ((SdkUiActivity)getActivity()).addFragment(page,null,true);
        }
    }
}
