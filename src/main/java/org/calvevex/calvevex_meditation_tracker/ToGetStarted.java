/*
 * Runs a nine-slide introduction screen. onCreate binds the views, gives four text views the Open
 * Sans font from assets, sets currentSlide to 1, hands this activity to the skip, next and touch
 * listeners, and draws slide 1. showSlide first resets the parts of the screen all slides share.
 * It then sets the title, text and picture for the requested slide and marks one of the nine
 * indicator dots as on. Slide 9 swaps the main picture for calvevexImage, hides skip and relabels
 * next, and values outside 1 to 9 draw slide 1. showSlide never changes currentSlide.
 */
package org.calvevex.calvevex_meditation_tracker;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import org.calvevex.calvevexMeditationTracker.R;

import app.ui.handlers.ActivityFinishListener;
import app.ui.handlers.PlayClickListener;
import app.ui.handlers.ToGetStartedTouchListener;

public class ToGetStarted extends AppCompatActivity {
    /**
     * The title and body text change on every slide; all four text views use the typeface loaded
     * in onCreate.
     */
    public TextView titleText;
    public TextView instructionsText;
    public TextView skipText;
    public TextView nextText;

    /**
     * Visible on slides 1 to 8; on slide 9 it is GONE and calvevexImage takes its place.
     */
    public ImageView principalImage;
    /**
     * Nine page dots, one per slide in order; after any showSlide call exactly one of them shows
     * circle_on.
     */
    public ImageView indicatorImage1;
    public ImageView indicatorImage2;
    public ImageView indicatorImage3;
    public ImageView indicatorImage4;
    public ImageView indicatorImage5;
    public ImageView indicatorImage6;
    public ImageView indicatorImage7;
    public ImageView indicatorImage8;
    public ImageView indicatorImage9;
    /**
     * INVISIBLE, still taking its space, on slides 1 to 8, and visible only on slide 9.
     */
    public ImageView calvevexImage;

    /**
     * Target of the ToGetStartedTouchListener attached in onCreate.
     */
    public RelativeLayout tutorialLayout;

    /**
     * Current slide number, counted from 1. It is public and the listeners hold this activity, so
     * it can be read and changed from outside; showSlide does not write it.
     */
    public int currentSlide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_get_started);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorWhite));
        }


        // createFromAsset reads opensans.ttf from the assets folder and throws if the file is
        // absent.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "opensans.ttf");
        this.titleText = this.findViewById(R.id.principalTittleTextView);
        this.instructionsText = this.findViewById(R.id.principalInstructionsTextView);
        // Besides the font, skipText and nextText each get a click listener further down.
        this.skipText = this.findViewById(R.id.skipTextView);
        this.nextText = this.findViewById(R.id.nextTextView);
        this.calvevexImage = this.findViewById(R.id.calvevexPrincipalImageView);

        this.titleText.setTypeface(typeface);
        this.instructionsText.setTypeface(typeface);
        this.skipText.setTypeface(typeface);
        this.nextText.setTypeface(typeface);

        // The layout must contain the main image and nine indicator views of these types, or the
        // assignments throw ClassCastException.
        this.principalImage = this.findViewById(R.id.principalImageView);
        this.indicatorImage1 = this.findViewById(R.id.image1);
        this.indicatorImage2 = this.findViewById(R.id.image2);
        this.indicatorImage3 = this.findViewById(R.id.image3);
        this.indicatorImage4 = this.findViewById(R.id.image4);
        this.indicatorImage5 = this.findViewById(R.id.image5);
        this.indicatorImage6 = this.findViewById(R.id.image6);
        this.indicatorImage7 = this.findViewById(R.id.image7);
        this.indicatorImage8 = this.findViewById(R.id.image8);
        this.indicatorImage9 = this.findViewById(R.id.image9);

        this.tutorialLayout = this.findViewById(R.id.relativeLayoutTutorial);

        // Starts at 1 to match the showSlide(1) call at the end of onCreate.
        this.currentSlide = 1;

        // Each listener gets this activity itself, which exposes currentSlide and showSlide
        // publicly; nothing in this class reads the integer passed along with it.
        this.skipText.setOnClickListener(new ActivityFinishListener(this, 1));

        this.nextText.setOnClickListener(new PlayClickListener(this, 2));

        // Half the screen width in pixels, by integer division: a 1080 px wide screen gives 540,
        // and 1081 px also gives 540.
        this.tutorialLayout.setOnTouchListener(new ToGetStartedTouchListener(this, getResources().getDisplayMetrics().widthPixels / 2));

        // Must come after every findViewById call, since showSlide uses every view field.
        this.showSlide(1);
    }

    public final void showSlide(int slide) {
        // Reset first: no padding on the main picture, skip visible, and next labelled with
        // R.string.next. Only slide 9 changes skip and next, so going from slide 9 back to slide 8
        // restores them.
        this.principalImage.setPadding(0, 0, 0, 0);
        this.skipText.setVisibility(View.VISIBLE);
        this.nextText.setText(getString(R.string.next));

        // Each case sets all nine indicators, so no dot lit on an earlier slide stays on.
        switch (slide) {
            case 1:
                // Undoes slide 9 by hiding calvevexImage and showing the main picture again; cases
                // 2 to 8 start with the same two steps.
                this.calvevexImage.setVisibility(View.INVISIBLE);
                this.principalImage.setVisibility(View.VISIBLE);
                this.titleText.setText(getString(R.string.slide1_title));
                this.instructionsText.setText(getString(R.string.slide1_content));
                this.principalImage.setImageResource(R.drawable.tutorial_image_1);

                // Slide 1 lights only the first dot.
                this.indicatorImage1.setImageResource(R.drawable.circle_on);
                this.indicatorImage2.setImageResource(R.drawable.circle_off);
                this.indicatorImage3.setImageResource(R.drawable.circle_off);
                this.indicatorImage4.setImageResource(R.drawable.circle_off);
                this.indicatorImage5.setImageResource(R.drawable.circle_off);
                this.indicatorImage6.setImageResource(R.drawable.circle_off);
                this.indicatorImage7.setImageResource(R.drawable.circle_off);
                this.indicatorImage8.setImageResource(R.drawable.circle_off);
                this.indicatorImage9.setImageResource(R.drawable.circle_off);
                break;
            case 2:
                this.calvevexImage.setVisibility(View.INVISIBLE);
                this.principalImage.setVisibility(View.VISIBLE);
                // The second slide uses the slide1_5 strings, so from slide 3 on each string key
                // is one lower than the slide number, while the drawable keeps the slide number.
                this.titleText.setText(getString(R.string.slide1_5_title));
                this.instructionsText.setText(getString(R.string.slide1_5_content));
                this.principalImage.setImageResource(R.drawable.tutorial_image_2);

                this.indicatorImage1.setImageResource(R.drawable.circle_off);
                this.indicatorImage2.setImageResource(R.drawable.circle_on);
                this.indicatorImage3.setImageResource(R.drawable.circle_off);
                this.indicatorImage4.setImageResource(R.drawable.circle_off);
                this.indicatorImage5.setImageResource(R.drawable.circle_off);
                this.indicatorImage6.setImageResource(R.drawable.circle_off);
                this.indicatorImage7.setImageResource(R.drawable.circle_off);
                this.indicatorImage8.setImageResource(R.drawable.circle_off);
                this.indicatorImage9.setImageResource(R.drawable.circle_off);
                break;
            case 3:
                this.calvevexImage.setVisibility(View.INVISIBLE);
                this.principalImage.setVisibility(View.VISIBLE);
                // Example: showSlide(3) shows slide2_title and slide2_content with
                // tutorial_image_3 and lights indicatorImage3.
                this.titleText.setText(getString(R.string.slide2_title));
                this.instructionsText.setText(getString(R.string.slide2_content));
                this.principalImage.setImageResource(R.drawable.tutorial_image_3);

                this.indicatorImage1.setImageResource(R.drawable.circle_off);
                this.indicatorImage2.setImageResource(R.drawable.circle_off);
                this.indicatorImage3.setImageResource(R.drawable.circle_on);
                this.indicatorImage4.setImageResource(R.drawable.circle_off);
                this.indicatorImage5.setImageResource(R.drawable.circle_off);
                this.indicatorImage6.setImageResource(R.drawable.circle_off);
                this.indicatorImage7.setImageResource(R.drawable.circle_off);
                this.indicatorImage8.setImageResource(R.drawable.circle_off);
                this.indicatorImage9.setImageResource(R.drawable.circle_off);
                break;
            case 4:
                this.calvevexImage.setVisibility(View.INVISIBLE);
                this.principalImage.setVisibility(View.VISIBLE);
                // Same shift here: showSlide(4) uses the slide3 strings, tutorial_image_4 and the
                // fourth dot.
                this.titleText.setText(getString(R.string.slide3_title));
                this.instructionsText.setText(getString(R.string.slide3_content));
                this.principalImage.setImageResource(R.drawable.tutorial_image_4);

                this.indicatorImage1.setImageResource(R.drawable.circle_off);
                this.indicatorImage2.setImageResource(R.drawable.circle_off);
                this.indicatorImage3.setImageResource(R.drawable.circle_off);
                this.indicatorImage4.setImageResource(R.drawable.circle_on);
                this.indicatorImage5.setImageResource(R.drawable.circle_off);
                this.indicatorImage6.setImageResource(R.drawable.circle_off);
                this.indicatorImage7.setImageResource(R.drawable.circle_off);
                this.indicatorImage8.setImageResource(R.drawable.circle_off);
                this.indicatorImage9.setImageResource(R.drawable.circle_off);
                break;
            case 5:
                this.calvevexImage.setVisibility(View.INVISIBLE);
                this.principalImage.setVisibility(View.VISIBLE);
                this.titleText.setText(getString(R.string.slide4_title));
                this.instructionsText.setText(getString(R.string.slide4_content));
                this.principalImage.setImageResource(R.drawable.tutorial_image_5);

                this.indicatorImage1.setImageResource(R.drawable.circle_off);
                this.indicatorImage2.setImageResource(R.drawable.circle_off);
                this.indicatorImage3.setImageResource(R.drawable.circle_off);
                this.indicatorImage4.setImageResource(R.drawable.circle_off);
                this.indicatorImage5.setImageResource(R.drawable.circle_on);
                this.indicatorImage6.setImageResource(R.drawable.circle_off);
                this.indicatorImage7.setImageResource(R.drawable.circle_off);
                this.indicatorImage8.setImageResource(R.drawable.circle_off);
                this.indicatorImage9.setImageResource(R.drawable.circle_off);
                break;
            // Slides 6 to 8 follow the same pattern: strings numbered one lower, tutorial_image
            // with the slide number, and the dot at that position.
            case 6:
                this.calvevexImage.setVisibility(View.INVISIBLE);
                this.principalImage.setVisibility(View.VISIBLE);
                this.titleText.setText(getString(R.string.slide5_title));
                this.instructionsText.setText(getString(R.string.slide5_content));
                this.principalImage.setImageResource(R.drawable.tutorial_image_6);

                this.indicatorImage1.setImageResource(R.drawable.circle_off);
                this.indicatorImage2.setImageResource(R.drawable.circle_off);
                this.indicatorImage3.setImageResource(R.drawable.circle_off);
                this.indicatorImage4.setImageResource(R.drawable.circle_off);
                this.indicatorImage5.setImageResource(R.drawable.circle_off);
                this.indicatorImage6.setImageResource(R.drawable.circle_on);
                this.indicatorImage7.setImageResource(R.drawable.circle_off);
                this.indicatorImage8.setImageResource(R.drawable.circle_off);
                this.indicatorImage9.setImageResource(R.drawable.circle_off);
                break;
            case 7:
                this.calvevexImage.setVisibility(View.INVISIBLE);
                this.principalImage.setVisibility(View.VISIBLE);
                this.titleText.setText(getString(R.string.slide6_title));
                this.instructionsText.setText(getString(R.string.slide6_content));
                this.principalImage.setImageResource(R.drawable.tutorial_image_7);

                this.indicatorImage1.setImageResource(R.drawable.circle_off);
                this.indicatorImage2.setImageResource(R.drawable.circle_off);
                this.indicatorImage3.setImageResource(R.drawable.circle_off);
                this.indicatorImage4.setImageResource(R.drawable.circle_off);
                this.indicatorImage5.setImageResource(R.drawable.circle_off);
                this.indicatorImage6.setImageResource(R.drawable.circle_off);
                this.indicatorImage7.setImageResource(R.drawable.circle_on);
                this.indicatorImage8.setImageResource(R.drawable.circle_off);
                this.indicatorImage9.setImageResource(R.drawable.circle_off);
                break;
            case 8:
                // Slide 8 is the last one with a main picture; coming back here from slide 9 makes
                // that picture visible again with tutorial_image_8.
                this.calvevexImage.setVisibility(View.INVISIBLE);
                this.principalImage.setVisibility(View.VISIBLE);
                this.titleText.setText(getString(R.string.slide7_title));
                this.instructionsText.setText(getString(R.string.slide7_content));
                this.principalImage.setImageResource(R.drawable.tutorial_image_8);

                this.indicatorImage1.setImageResource(R.drawable.circle_off);
                this.indicatorImage2.setImageResource(R.drawable.circle_off);
                this.indicatorImage3.setImageResource(R.drawable.circle_off);
                this.indicatorImage4.setImageResource(R.drawable.circle_off);
                this.indicatorImage5.setImageResource(R.drawable.circle_off);
                this.indicatorImage6.setImageResource(R.drawable.circle_off);
                this.indicatorImage7.setImageResource(R.drawable.circle_off);
                this.indicatorImage8.setImageResource(R.drawable.circle_on);
                this.indicatorImage9.setImageResource(R.drawable.circle_off);
                break;
            // Final slide: the main image becomes GONE, so it takes no layout space, and
            // calvevexImage is shown. No image resource is set here, so the main image keeps the
            // previous slide's picture while hidden.
            case 9:
                // The closing slide has its own title and content strings rather than a numbered
                // pair.
                this.titleText.setText(getString(R.string.slide_end_title));
                this.instructionsText.setText(getString(R.string.slide_end_content));
                this.principalImage.setVisibility(View.GONE);
                this.calvevexImage.setVisibility(View.VISIBLE);

                // Only the ninth dot is lit.
                this.indicatorImage1.setImageResource(R.drawable.circle_off);
                this.indicatorImage2.setImageResource(R.drawable.circle_off);
                this.indicatorImage3.setImageResource(R.drawable.circle_off);
                this.indicatorImage4.setImageResource(R.drawable.circle_off);
                this.indicatorImage5.setImageResource(R.drawable.circle_off);
                this.indicatorImage6.setImageResource(R.drawable.circle_off);
                this.indicatorImage7.setImageResource(R.drawable.circle_off);
                this.indicatorImage8.setImageResource(R.drawable.circle_off);
                this.indicatorImage9.setImageResource(R.drawable.circle_on);

                // Skip is made INVISIBLE, so it still takes its space, and next shows the
                // R.string.start label instead of R.string.next.
                this.skipText.setVisibility(View.INVISIBLE);
                this.nextText.setText(getString(R.string.start));
                break;
            // Any other number, such as 0 or 10, draws slide 1 and leaves currentSlide as it was.
            default:
                // Same end result as case 1, with the two visibility calls in the opposite order.
                this.principalImage.setVisibility(View.VISIBLE);
                this.calvevexImage.setVisibility(View.INVISIBLE);
                this.titleText.setText(getString(R.string.slide1_title));
                this.instructionsText.setText(getString(R.string.slide1_content));
                this.principalImage.setImageResource(R.drawable.tutorial_image_1);

                this.indicatorImage1.setImageResource(R.drawable.circle_on);
                this.indicatorImage2.setImageResource(R.drawable.circle_off);
                this.indicatorImage3.setImageResource(R.drawable.circle_off);
                this.indicatorImage4.setImageResource(R.drawable.circle_off);
                this.indicatorImage5.setImageResource(R.drawable.circle_off);
                this.indicatorImage6.setImageResource(R.drawable.circle_off);
                this.indicatorImage7.setImageResource(R.drawable.circle_off);
                this.indicatorImage8.setImageResource(R.drawable.circle_off);
                this.indicatorImage9.setImageResource(R.drawable.circle_off);
                break;
        }
    }
}
