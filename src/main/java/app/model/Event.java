package app.model;

import io.realm.RealmObject;
import io.realm.a1_2;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Realm model for a dated event.
 */
public class Event extends RealmObject implements a1_2 {

    public String summary;

    public String venue;

    public String name;

    public String link;

    public String code;

    public int position;

    public int capacity;

    public Date startDate;

    public Event() {
        // Lets a Realm proxy attach its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * d returns capacity and j returns position.
     */
    @Override
    public int d() {
        return capacity;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int e() {
        // Always zero, independent of any field.
        return 0;
    }

    /**
     * f returns name, g summary, h link, k venue and l code; i returns startDate.
     */
    @Override
    public String f() {
        return name;
    }

    @Override
    public String g() {
        return summary;
    }

    @Override
    public String h() {
        return link;
    }

    @Override
    public Date i() {
        return startDate;
    }

    @Override
    public int j() {
        return position;
    }

    @Override
    public String k() {
        return venue;
    }

    @Override
    public String l() {
        return code;
    }
}
