/*
 * Hosts the timer-and-counter tab: a ViewPager2 fed by a TabPagerAdapter, a toolbar and a menu
 * button. onCreateView() binds these views, makes the toolbar the activity's action bar, reads the
 * malasOrBeads preference and moves the pager to page 1 without animation. The child fragments
 * reach back into its viewPager and menuButton fields to lock or free the pager while a practice
 * runs.
 */
package org.calvevex.calvevex_meditation_tracker.main_tabs.timer_and_counter_tab;

import app.ui.handlers.PlayClickListener;

import firsttab.PagerCallback;
import firsttab.TabPagerAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import org.calvevex.calvevex_meditation_tracker.R;
import org.calvevex.calvevex_meditation_tracker.main_tabs.MainTabsActivity;
import counter.CounterFragment;

public class FirstTabFragment extends Fragment {

    public TabPagerAdapter pagerAdapter;
    public FirstTabFragment instance;
    public int currentPage;
    public ImageView menuButton;
    /**
     * One callback object serves the whole life of the fragment; onCreateView() registers it on
     * each new pager it inflates.
     */
    public final PagerCallback pageChangeCallback = new PagerCallback(1, this);
    public TextView titleText;
   public View rootView;
   public MainTabsActivity mainActivity;
   /**
    * Holds "Malas" until onCreateView() reads the preference; a missing preference also yields
    * "Malas".
    */
   public String malasOrBeads = "";
   public ImageView malasIcon, beadsIcon;
    public Toolbar toolbar;
    public CounterFragment counterFragment;
    public ViewPager2 viewPager;

    @Keep
    public FirstTabFragment(){

    }

    @Keep
    public FirstTabFragment(MainTabsActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is made in onCreate() before any view exists, so onCreateView() can attach it
        // each time the view is created again.
        pagerAdapter = new TabPagerAdapter(this, getChildFragmentManager(), getLifecycle());

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_first_tab, container, false);

        malasOrBeads = "Malas";//DEFAULT

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "opensans.ttf");

        //ImageViews
        menuButton = rootView.findViewById(R.id.menu_button);

        //TextViews
        titleText = rootView.findViewById(R.id.title_label);

        //ViewPager
        viewPager = rootView.findViewById(R.id.view_pager);

        //****************************************************************************************/

        titleText.setTypeface(tf);
        viewPager.setUserInputEnabled(true);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        malasIcon = rootView.findViewById(R.id.malas_icon);
        beadsIcon = rootView.findViewById(R.id.beads_icon);
        toolbar = rootView.findViewById(R.id.first_tab_toolbar);

        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);

        instance = this;
        // currentPage and the setCurrentItem() call below must agree; page 1 is the adapter's
        // second page.
        currentPage = 1;

        SharedPreferences prefs = requireActivity().getSharedPreferences("CalvevexMeditationTrackerPreferences", Context.MODE_PRIVATE);

        malasOrBeads = prefs.getString("malasOrBeads", "Malas");

        malasIcon.setBackgroundResource(R.drawable.circular_button_selected);
        beadsIcon.setBackgroundResource(R.drawable.circular_button_unselected);

        // Handler code 6 is set here and again in onResume(), so each return to the fragment
        // replaces the listener with a new one.
        menuButton.setOnClickListener(new PlayClickListener(this, 6));
        // The pager opens on the timer; the page callback then sets the title and icons.
        viewPager.setCurrentItem(currentPage, false);

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();

        menuButton.setOnClickListener(new PlayClickListener(this, 6));

    }

    /**
     * Stops swiping between the timer and the counter while a practice runs.
     */
    public final void disableTabs() {
        // Only onCreateView() here, or CounterFragment.resetCounter() through the viewPager field,
        // turns input back on.
        viewPager.setUserInputEnabled(false);
    }

}
