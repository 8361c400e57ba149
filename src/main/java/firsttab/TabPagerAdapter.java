package firsttab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import counter.CounterFragment;
import counter.TimerFragment;

import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.FirstTabFragment;

/**
 * The first tab's two pages: the mala counter (page 0) and the meditation timer (page 1).
 */
public final class TabPagerAdapter extends FragmentStateAdapter {

    public final FirstTabFragment fragment;

    public TabPagerAdapter(FirstTabFragment fragment, FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.fragment = fragment;
    }

    @Override
    public Fragment createFragment(int position) {
        // Each creation of page 0 replaces fragment.counterFragment, so it refers to the newest
        // counter. The timer page is not kept anywhere.
        if (position == 0) {
            // The menu's malas/beads switch animates the counter's title through this reference.
            fragment.counterFragment = new CounterFragment(fragment.mainActivity, fragment);
            return fragment.counterFragment;
        }
        return new TimerFragment(fragment.mainActivity, fragment);
    }

    @Override
    public int getItemCount() {
        // This must match createFragment, where any position other than 0 yields a timer.
        return 2;
    }
}
