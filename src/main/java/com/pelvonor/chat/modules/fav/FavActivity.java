/*
 * Hosts a single FavFragment in R.id.fragment_container under a top bar titled with R.string.fav.
 * onCreate sets up the fragment before wiring the bar. The back button closes the screen, and
 * activity results are passed on to the fragment.
 */
package com.pelvonor.chat.modules.fav;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.modules.dynamic.DynamicAddActivity;

public class FavActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds either the restored fragment or the newly added one, and is used later to forward
     * results.
     */
    private FavFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_activity);
        // A fragment restored from saved state is reused; a new one is added only when none exists.
        fragment = (FavFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new FavFragment();

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            // Unlike commit, this does not throw if the activity state has already been saved, but
            // the add may then be missing from that saved state.
            transaction.commitAllowingStateLoss();
        }

        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.fav));
        findViewById(R.id.backBtn).setOnClickListener(this);
        // The right-hand top bar button is hidden on this screen.
        findViewById(R.id.topBarRightBtn).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.topBarRightBtn) {
            startActivityForResult(new Intent(this, DynamicAddActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests started through this activity arrive here rather than in the
        // fragment, so they are handed on. The check skips forwarding while the fragment is
        // detached.
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
