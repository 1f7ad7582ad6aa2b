/*
 * User-centre screen: getCreateIntent packs the page and url extras, BaseActivity inflates the
 * sjactivity_base layout, and on first creation a UserWebfragment built with the current
 * orientation is added to the contentFrame container.
 */
package com.pelmetor.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelmetor.module.BaseActivity;
import com.pelmetor.module.user.fragment.UserWebfragment;
import com.pelmetor.utils.ResourceUtils;

/**
 * User centre: hosts UserWebfragment, which opens the page named by the "page" extra, or the
 * "url" extra when no page is given.
 */
public class UserActicity extends BaseActivity {

    /**
     * A null page or url is stored as a null extra rather than being left out.
     */
    public static Intent getCreateIntent(Context context, String page, String url) {
        Intent intent = new Intent(context, UserActicity.class);
        intent.putExtra("page", page);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public int getContentViewId() {
        return ResourceUtils.getResourceId(this, "sjactivity_base", "layout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            // 1 portrait, 2 landscape, as Configuration.orientation gives them
            UserWebfragment fragment = UserWebfragment.newInstance(getResources().getConfiguration().orientation);
            addFragmentToActivity(getFragmentManager(), fragment, ResourceUtils.getResourceId(this, "contentFrame", "id"));
        }
    }
}
