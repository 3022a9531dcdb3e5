/*
 * Keeps isVisible in step with every user-visible-hint change and calls the subclass's lazyLoad
 * each time the fragment becomes visible, not just the first time.
 */
package com.velnora.yonyou.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载 Fragment: 可见时调用 lazyLoad
 */
public abstract class LazyFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
