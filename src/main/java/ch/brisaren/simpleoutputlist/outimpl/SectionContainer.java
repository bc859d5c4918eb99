/*
 * Holds one section to render: optional details before and after a list, the list itself, an
 * optional subtitle, a page-break flag and a header flag. The has methods only test for null, and
 * the builder reads the parts in that order, from the before details through to the page break.
 */
package ch.brisaren.simpleoutputlist.outimpl;

import ch.brisaren.simpleoutputlist.core.Details;

import java.util.Collection;

/**
 * Contient une sous section (details, liste, ....)
 */
class SectionContainer<T> {

    private String subTitle;

    /**
     * An empty collection still counts as a list for hasList.
     */
    private Collection<? extends T> list;

    private boolean jump = false;

    /**
     * A list gets a header row unless this is set to false.
     */
    private boolean header = true;

    private Details beforeDetail;
    private Details afterDetail;

    public Details getAfterDetail() {
        return afterDetail;
    }

    public void setAfterDetail(Details afterDetail) {
        this.afterDetail = afterDetail;
    }

    public Details getBeforeDetail() {
        return beforeDetail;
    }

    public void setBeforeDetail(Details beforeDetail) {
        this.beforeDetail = beforeDetail;
    }

    public boolean hasBeforeDetail() {
        return beforeDetail != null;
    }

    public boolean hasList() {
        return list != null;
    }

    public boolean hasAfterDetail() {
        return afterDetail != null;
    }

    public boolean isJump() {
        return jump;
    }

    public void setJump(boolean jump) {
        this.jump = jump;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Collection<? extends T> getList() {
        return list;
    }

    public void setList(Collection<? extends T> list) {
        this.list = list;
    }

    public boolean hasHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean hasSubtitle() {
        return subTitle != null;
    }
}
