/*
 * Keeps the statistics header in step with the pager. Selecting page 0 hands off to the owner's
 * calendar header setup. Any other page hides the header button, sets the statistics title and
 * swaps the dot images.
 */
package statistics;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import org.calvevex.calvevexMeditationTracker.R;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback
{
	public final SecondTabFragment owner;

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public final void onPageSelected(int page)
	{
		// Every non-zero page counts as the statistics page; with two pages, that is page 1.
		if(page == SecondTabFragment.FIRST_PAGE)
		{
			owner.showCalendarTab();
		}
		else
		{
			owner.headerButton.setVisibility(View.GONE);
			owner.title.setText(owner.getResources().getString(R.string.statistics_big));
			owner.firstDot.setImageResource(R.drawable.circle_off);
			owner.secondDot.setImageResource(R.drawable.circle_on);
		}

	}

	public PageChangeListener(SecondTabFragment owner)
	{
		super();
		this.owner = owner;
	}

}
