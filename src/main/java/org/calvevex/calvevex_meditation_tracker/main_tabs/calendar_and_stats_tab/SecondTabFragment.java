/*
 * Builds a screen with a toolbar, a title, two icons, a back button and a ViewPager2. The pager is
 * filled with a StatsPagerAdapter built from this fragment, and a PageChangeCallback and a
 * ClickHandler are registered, both receiving this fragment. The view fields are looked up in t
 * before setupHeader or z use them, so calling either earlier dereferences null.
 */
package org.calvevex.calvevex_meditation_tracker.main_tabs.calendar_and_stats_tab;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Date;

import listeners.ClickHandler;

import org.calvevex.calvevex_meditation_tracker.R;

import pager.PageChangeCallback;
import pager.StatsPagerAdapter;

public class SecondTabFragment extends Fragment {
    public SecondTabFragment self;
    public ImageView backButton;
    public ImageView secondIcon;
    public ImageView firstIcon;
    public TextView titleView;
    public Toolbar toolbar;
    /**
     * Holds the moment the view was last built; each run of t overwrites it.
     */
    public Date createdDate;
    public View rootView;
    public ViewPager2 viewPager;

    @Keep
    public SecondTabFragment() {
    }

    @Override
    public final View t(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(2131492934, container, false);
        self = this;
        Typeface font = Typeface.createFromAsset(l().getAssets(), "opensans.ttf");

        viewPager = rootView.findViewById(R.id.pager);
        backButton = rootView.findViewById(R.id.goBack);
        titleView = rootView.findViewById(R.id.title);
        titleView.setTypeface(font);
        firstIcon = rootView.findViewById(R.id.firstIcon);
        secondIcon = rootView.findViewById(R.id.secondIcon);
        toolbar = rootView.findViewById(R.id.toolbar);
        j().t(toolbar);
        StatsPagerAdapter adapter = new StatsPagerAdapter(this, k(), W, 0);
        viewPager.setAdapter(adapter);
        createdDate = new Date();
        // Adds the page callback straight to the pager's callback list
        PageChangeCallback pageCallback = new PageChangeCallback(0, this);
        ((ArrayList) viewPager.n.b).add(pageCallback);
        backButton.setOnClickListener(new ClickHandler(4, this));
        // Runs last because it dereferences the back button, the title and both icons, all of
        // which are bound just above.
        setupHeader();

        return rootView;

    }

    public final void setupHeader() {
        backButton.setVisibility(View.VISIBLE);
        titleView.setAllCaps(true);
        titleView.setText(o().getString(2131886150));
        firstIcon.setImageResource(2131230865);
        secondIcon.setImageResource(2131230864);
    }


    @Override
    public final void z() {
        N = true;
        // A View keeps a single click listener, so this replaces the handler set in t with a fresh
        // ClickHandler built with the same argument 4 and this fragment.
        backButton.setOnClickListener(new ClickHandler(4, this));
    }

}
