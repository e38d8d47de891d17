/*
 * Shared base for the app's fragments. It keeps the host activity and, once that activity exists,
 * takes the book repository from a BaseActivity host and the UserManager singleton. It registers
 * the fragment on the EventBus until the fragment is destroyed. Subclasses get helpers that show
 * and hide loading, hint and progress overlays. They also get a deferred refresh: setting
 * pendingRefresh makes the next onResume call refreshData once.
 */
package com.zalbevia.student.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.manager.BookRepository;
import com.zalbevia.student.manager.EventBusManager;
import com.zalbevia.student.manager.UserManager;

import org.greenrobot.eventbus.Subscribe;

/**
 * fragment的基类
 */
public class BaseFragment extends Fragment {

    /**
     * Stays null when the host is not a BaseActivity, so subclasses that use it need such a host.
     */
    protected BookRepository bookRepository;
    protected UserManager userManager;

    private Activity activity;

    /**
     * Set by subclasses to ask for one refreshData call at the next onResume, which clears it
     * before calling.
     */
    protected boolean pendingRefresh;

    /**
     * Animation started by showLoading and kept so hideLoading can stop it; null when none is
     * running.
     */
    AnimationDrawable loadingAnimation;

    private boolean autoRefresh = true;

    @Subscribe
    public void onEvent(String event) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (activity instanceof BaseActivity) {
            bookRepository = ((BaseActivity) activity).getBookRepository();
        }

        this.userManager = UserManager.getInstance();
        // Registration lasts until onDestroy, so events are delivered while the fragment is
        // stopped as well; a view made again finds the fragment registered already.
        if (!EventBusManager.getInstance().getBus().isRegistered(this))
            EventBusManager.getInstance().getBus().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated; without it the bus would keep a
        // reference to the destroyed fragment and go on calling its handlers.
        EventBusManager.getInstance().getBus().unregister(this);
    }

    public void showLoading(View view) {
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        // The loading view must contain an ImageView with this id whose drawable is an
        // AnimationDrawable, or the casts throw.
        loadingAnimation = (AnimationDrawable) ((ImageView) view.findViewById(R.id.loadingview_image)).getDrawable();
        loadingAnimation.start();
    }

    public void hideLoading(View view) {
        // Works when showLoading was never called or the animation was already stopped.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        view.setVisibility(View.GONE);
    }

    public void showHint(View view, int resourceId, View.OnClickListener retry) {
        view.setVisibility(View.VISIBLE);
        // The whole hint view becomes the retry target, replacing any listener set before.
        view.setOnClickListener(retry);
        view.bringToFront();
        ((ImageView) view.findViewById(R.id.hintview_image)).setImageResource(resourceId);
    }

    public void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public void showProgress(String text) {
        ((BaseActivity) activity).showProgress(text);
    }

    public void dismissProgress() {
        // Null only before onAttach has run.
        if (activity != null) {
            ((BaseActivity) activity).hideProgress();
        }
    }

    public void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public void refreshData() {

    }

    /**
     * Called once, when the host first shows this fragment.
     */
    public void onLoadStart() {

    }

    /**
     * Called when a load has put its content in place.
     */
    public void onLoadFinished() {

    }

    /**
     * Only clears the flag; callers read it through isAutoRefresh.
     */
    public void disableAutoRefresh() {
        this.autoRefresh = false;
    }

    public boolean isAutoRefresh() {
        return this.autoRefresh;
    }

}
