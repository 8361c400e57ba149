package practices;

import app.model.AppPreferences;

import java.util.Date;

/**
 * One stored practice as the calendar lists it and hands it to its save screen: type "TIMER" or
 * "MALA", its values as text the way the save screens read them back (time as "HH:MM:SS"), and
 * calvevexId "offline" while the server holds no copy of it.
 */
public final class Practice {
    public String id, calvevexId, name, time, notes, type, beads, malas, beadsPerMala, mood, place;
    public Date date;

    /**
     * elapsed must be a whole number as text; parseLong throws NumberFormatException on empty or
     * non-digit text.
     */
    public Practice(String type, int id, String calvevexId, String name, String elapsed, String mood, String place, String notes, Date date) {
        this.type = type;
        // The id is kept as text; PracticeSwipeCallback parses it back with Integer.parseInt.
        this.id = "" + id;
        this.calvevexId = calvevexId;
        this.name = name;
        this.time = AppPreferences.formatDuration(Long.parseLong(elapsed));
        this.mood = mood;
        this.place = place;
        this.notes = notes;
        this.date = date;
    }

    /** The counts of a mala practice. */
    public Practice withBeads(int beads, int malas, int beadsPerMala) {
        this.beads = "" + beads;
        this.malas = "" + malas;
        this.beadsPerMala = "" + beadsPerMala;
        return this;
    }
}
