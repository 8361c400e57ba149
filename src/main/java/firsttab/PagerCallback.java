package firsttab;

import androidx.viewpager2.widget.ViewPager2;

import org.calvevex.calvevexMeditationTracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab.FirstTabFragment;

/**
 * Keeps the first tab's toolbar in step with the page shown: the title, the page icons and the
 * page number that the menu button reads (1, the timer, opens the sounds screen).
 */
public final class PagerCallback extends ViewPager2.OnPageChangeCallback {

    public final int kind;
    public final FirstTabFragment fragment;

    public PagerCallback(int kind, FirstTabFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // This is stored before the views change, and the menu button reads this value.
        fragment.currentPage = position;
        // Only position 1 shows the timer title. Every other position, 0 included, falls into the
        // counter branch.
        if (position == 1) {
            fragment.titleText.setText(fragment.getString(R.string.timer_big));
            fragment.malasIcon.setBackgroundResource(R.drawable.circular_button_unselected);
            // After each call exactly one of the two icons is selected.
            fragment.beadsIcon.setBackgroundResource(R.drawable.circular_button_selected);
        } else {
            fragment.titleText.setText(fragment.getString(R.string.counter_big));
            fragment.malasIcon.setBackgroundResource(R.drawable.circular_button_selected);
            fragment.beadsIcon.setBackgroundResource(R.drawable.circular_button_unselected);
        }
    }
}
