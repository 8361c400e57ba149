package app.model;

import io.realm.RealmObject;
import io.realm.c1_2;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Realm model for a dated announcement; instances sort by createdAt.
 */
public class Announcement extends RealmObject implements c1_2, Comparable {

    public String summary;

    public String author;

    public String note;

    public String title;

    public String tag;

    public Date createdAt;

    public int sortKey;

    public int rating;

    public int ranking;

    public Announcement() {
        // Lets a Realm proxy attach its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * d returns sortKey, e rating and j ranking.
     */
    @Override
    public int d() {
        return sortKey;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int e() {
        return rating;
    }

    /**
     * f returns title, g summary, h tag, k author and l note.
     */
    @Override
    public String f() {
        return title;
    }

    @Override
    public String g() {
        return summary;
    }

    @Override
    public String h() {
        return tag;
    }

    @Override
    public final boolean equals(Object obj) {
        // Never equal, even to itself, so collection lookups by equality never find an instance.
        return false;
    }

    @Override
    public final int hashCode() {
        // Constant hash keeps the equals contract while putting all instances in one bucket.
        return 0;
    }

    @Override
    public Date i() {
        return createdAt;
    }

    @Override
    public int j() {
        return ranking;
    }

    @Override
    public String k() {
        return author;
    }

    @Override
    public String l() {
        return note;
    }

    @Override
    public boolean m() {
        // Always false; no field backs it.
        return false;
    }

    // Orders announcements by their creation date
    @Override
    public final int compareTo(Object another) {
        // Throws ClassCastException for non-Announcement arguments and NullPointerException when
        // either createdAt is null.
        Announcement other = (Announcement) another;
        return i().compareTo(other.i());
    }
}
