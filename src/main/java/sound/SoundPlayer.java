package sound;

import android.content.Context;
import android.media.MediaPlayer;

import org.calvevex.calvevexMeditationTracker.R;

/**
 * Plays the app's bundled sounds (res/raw) once each: the end-of-session bells, the reminder
 * tones, the session start sound and the counter tap.
 */
public final class SoundPlayer {

    public final Context context;

    public SoundPlayer(Context context) {
        this.context = context;
    }

    /**
     * Each call makes its own player, so sounds started close together overlap rather than cut
     * each other off.
     */
    private void playSound(int rawId) {
        MediaPlayer player = MediaPlayer.create(context, rawId);
        // create returns null when the sound cannot be opened; there is then nothing to play.
        if (player == null) return;
        // The listener is set before start so that even a very short sound releases its player
        // when done.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    /** The timer's start sound. */
    public void playStartSound() { playSound(R.raw.start); }

    /** The counter's tap sound. */
    public void playTapSound() { playSound(R.raw.tap); }

    public void playBell1() { playSound(R.raw.bell1); }

    public void playBell2() { playSound(R.raw.bell2); }

    public void playBell3() { playSound(R.raw.bell3); }

    public void playBell4() { playSound(R.raw.bell4); }

    public void playBell5() { playSound(R.raw.bell5); }

    public void playBowlMixdown() { playSound(R.raw.bowlmixdown); }

    public void playStrings() { playSound(R.raw.strings); }

    public void playReminder() { playSound(R.raw.reminder); }

    public void playWakeup() { playSound(R.raw.wakeup); }

    public void playSolem() { playSound(R.raw.solemn); }

    public void playMindful() { playSound(R.raw.mindful); }

    public void playOri() { playSound(R.raw.ori); }

    public void playRise() { playSound(R.raw.rise); }

    public void playShine() { playSound(R.raw.shine); }
}
