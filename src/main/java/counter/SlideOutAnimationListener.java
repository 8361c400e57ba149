/*
 * Finishes the title swap started by CounterFragment.animateTitle. Once the slide to the right
 * ends, it sets the new text and slides the title back into place over 500 ms, starting one screen
 * width to the left.
 */
package counter;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slide the title back in after it scrolls out. */
public final class SlideOutAnimationListener implements Animation.AnimationListener {
    public final CounterFragment owner;
    public final String text;

    public SlideOutAnimationListener(CounterFragment owner, String text) {
        this.owner = owner; this.text = text;
    }

    @Override public final void onAnimationStart(Animation a) {}

    @Override public final void onAnimationEnd(Animation a) {
        owner.titleView.setText(this.text);
        owner.titleView.measure(0, 0);
        // screenWidth was set by animateTitle before the first slide began, so it is current here.
        Animation anim = new TranslateAnimation(-owner.screenWidth, 0, 0, 0);
        anim.setDuration(500);
        anim.setRepeatMode(-1);
        anim.setRepeatCount(0);
        // The return slide has no listener, so each animateTitle call swaps the text only once.
        anim.setAnimationListener(null);
        owner.titleView.setAnimation(anim);
        owner.titleView.startAnimation(anim);
    }

    @Override public final void onAnimationRepeat(Animation a) {}
}
