/*
 * Builds a two-page pager screen under a shared header. onCreateView inflates the layout, stores
 * the header views in public fields, makes the toolbar the action bar, and attaches the adapter
 * and page listener. It then shows the calendar header. PageChangeListener and showCalendarTab
 * both work on those fields, so the fields must be set before any page callback runs.
 */
package statistics;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import org.calvevex.calvevexMeditationTracker.R;

import app.stats.CalendarFragment;
import app.stats.StatsFragment;
import app.ui.handlers.ButtonListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

public  class  SecondTabFragment extends Fragment
{
	public static final int FIRST_PAGE = 0;
	public ViewPager2 viewPager;
	public ImageView firstDot; // header left circle
	public ImageView secondDot; // header right circle

	public ImageView headerButton;
	public TextView title;
	public Toolbar toolbar;
	public View rootView;

	/**
	 * Self-reference set in onCreateView so the inner adapter can pass the outer fragment to
	 * CalendarFragment.
	 */
	public SecondTabFragment fragment;

	public Date startTime;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_second_tab, container, false);
		fragment = this;
		Typeface iconTypeFace = Typeface.createFromAsset(requireContext().getAssets(), "opensans.ttf");

		viewPager = rootView.findViewById(R.id.secondTabViewpager);
		headerButton = rootView.findViewById(R.id.header_button);

		title = rootView.findViewById(R.id.title);
		title.setTypeface(iconTypeFace);

		firstDot = rootView.findViewById(R.id.first_dot);
		secondDot = rootView.findViewById(R.id.second_dot);

		toolbar = rootView.findViewById(R.id.secondTabToolBar);

		((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
		TabPagerAdapter pageAdapter = new TabPagerAdapter(getChildFragmentManager(), getLifecycle());
		viewPager.setAdapter(pageAdapter);

		startTime = new Date();

		// listen the page change
		viewPager.registerOnPageChangeCallback(new PageChangeListener(this));
		headerButton.setOnClickListener(new ButtonListener(this,5));

		// show calendar tab by default
		showCalendarTab();

		return rootView;

	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// The header button listener is set both here and in onCreateView, so each resume installs
		// a new ButtonListener with the same arguments.
		headerButton.setOnClickListener(new ButtonListener(this,5));

	}

	/**
	 * Counterpart of the else branch in PageChangeListener; keep the two in step when changing the
	 * header.
	 */
	public final void showCalendarTab()
	{
		headerButton.setVisibility(View.VISIBLE);
		title.setAllCaps(true);
		title.setText(getResources().getString(R.string.calendar_titulo));
		firstDot.setImageResource(R.drawable.circle_on);
		secondDot.setImageResource(R.drawable.circle_off);
	}



	public final class TabPagerAdapter extends FragmentStateAdapter
	{


		public TabPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle)
		{
			super(fragmentManager, lifecycle);
		}

		@Override
		public final Fragment createFragment(int position)
		{
			// Each call builds a fresh StatsFragment. For position 0 it is handed to the new
			// CalendarFragment, while the position 1 call returns a separate instance.
			StatsFragment statsFragment = new StatsFragment();
			CalendarFragment calendarFragment = new CalendarFragment(fragment,statsFragment);
			if (position == 1)
			{
				return statsFragment;
			}
			return calendarFragment;


		}

		@Override
		public final int getItemCount() {
			// Fixed at two pages, which matches the listener's rule that every non-zero page is
			// the statistics page.
			return 2;
		}
	}



}
