package app.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.w0_2;

/**
 * Realm model: d returns level, D description and e title.
 */
public class Attendee extends RealmObject implements w0_2 {

    public String title;

    public String description;

    public int level;

    public Attendee() {
        // Lets a Realm proxy attach its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int d() {
        return level;
    }

    @Override
    public String D() {
        return description;
    }

    @Override
    public String e() {
        return title;
    }
}
