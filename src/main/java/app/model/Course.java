package app.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.s0_2;

/**
 * Realm model whose interface getters map to fields as named below.
 */
public class Course extends RealmObject implements s0_2 {

    public String title;

    public String subtitle;

    public String label;

    public String thumbnailUrl;

    public String imageUrl;

    public String footer;

    public int order;

    public boolean active;

    public int count;

    public Course() {
        // Lets a Realm proxy attach its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every new instance, proxied or not, starts with this title, so callers must overwrite
        // it.
        setTitle("Curso Ejemplo 2");
    }

    @Override
    public boolean B() {
        // B returns active, C footer, F label, P subtitle.
        return active;
    }

    @Override
    public String C() {
        return footer;
    }

    @Override
    public String F() {
        return label;
    }

    @Override
    public String P() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int d() {
        // d returns order and e returns count.
        return order;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    @Override
    public int e() {
        return count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * f returns title, q imageUrl and u thumbnailUrl.
     */
    @Override
    public String f() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String q() {
        return imageUrl;
    }

    @Override
    public String u() {
        return thumbnailUrl;
    }
}
