package types;

/**
 * The practice types the calendar lists: "TIMER" practices and "MALA" practices.
 */
public final class PracticeKinds {

    public static boolean isTimer(String type) {
        // With the constant first, a null type gives false instead of throwing; null and "MALA"
        // both count as not timer.
        return "TIMER".equals(type);
    }
}
