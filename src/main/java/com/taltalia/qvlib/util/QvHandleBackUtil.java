package com.taltalia.qvlib.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Lets fragments consume the back key. A fragment that implements HandleBackInterface is asked
 * (through onBackPressed) when it is added, visible and resumed; the visible fragments are asked
 * newest first, and the first that returns true consumes the key. A fragment's own child
 * fragments are asked through handleBackPress(Fragment). A FragmentManager with entries on its
 * back stack and no fragment that consumed the key pops one entry instead.
 */
public class QvHandleBackUtil {

    private QvHandleBackUtil() {
    }

    /**
     * @return true when a fragment of the activity consumed the back key
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        if (activity == null) return false;
        return handleBackPress(activity.getSupportFragmentManager());
    }

    /**
     * For a fragment's onBackPressed: asks its child fragments.
     *
     * @return true when a child fragment consumed the back key
     */
    public static boolean handleBackPress(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) return false;
        return handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentManager fragmentManager) {
        if (fragmentManager == null) return false;
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (isFragmentBackHandled(child)) {
                return true;
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 0 && !fragmentManager.isStateSaved()) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    public static boolean isFragmentBackHandled(Fragment fragment) {
        return fragment != null
                && fragment.isAdded()
                && fragment.isVisible()
                && fragment.isResumed()
                && fragment.getUserVisibleHint()
                && fragment instanceof HandleBackInterface
                && ((HandleBackInterface) fragment).onBackPressed();
    }

    public interface HandleBackInterface {
        /**
         * @return true when the back key was consumed
         */
        boolean onBackPressed();
    }
}
