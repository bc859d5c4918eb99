/*
 * Records the layout of a document as an optional title plus an ordered list of sections. addList
 * opens each section, which holds one list with its optional subtitle, header and footer details,
 * page jump and header flag. Every other section call acts on the most recently added section, so
 * addList must come first. A second subtitle, or a second detail of the same kind, on one section
 * is rejected until another addList opens a new section.
 */
package ch.brisaren.simpleoutputlist.outimpl;

import ch.brisaren.simpleoutputlist.annotation.style.Align;
import ch.brisaren.simpleoutputlist.core.Details;
import ch.brisaren.simpleoutputlist.exception.TechnicalException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class Container<T> {
    private String title;
    private Align titleAlign;
    private List<SectionContainer<T>> sectionContainers;
    private String outputName;

    public Container() {
        this.sectionContainers = new ArrayList<SectionContainer<T>>();
    }

    public Container<T> title(String title, Align align) {
        this.title = title;
        this.titleAlign = align;
        return this;
    }

    public Container<T> headerDetails(Details details) {
        // Details attach to the last section only, and setting them twice on one section throws
        // instead of replacing the first.
        checkIsSectionNotEmpty();
        if (resolveCurrentSection().hasBeforeDetail()) {
            throw new TechnicalException(
                    "You must make a new call to addList() before call the function headerDetails");
        } else {
            resolveCurrentSection().setBeforeDetail(details);
        }
        return this;
    }

    public Container<T> footerDetails(Details details) {
        checkIsSectionNotEmpty();
        if (resolveCurrentSection().hasAfterDetail()) {
            throw new TechnicalException(
                    "You must make a new call to addList() before call the function footerDetails");
        } else {
            resolveCurrentSection().setAfterDetail(details);
        }
        return this;
    }

    public Container<T> jump() {
        checkIsSectionNotEmpty();
        resolveCurrentSection().setJump(true);
        return this;
    }

    Container<T> outputName(String name) {
        this.outputName = name;
        return this;
    }

    /**
     * This always opens a new section, even for an empty collection, and so allows subTitle,
     * headerDetails and footerDetails to be set again.
     */
    public Container<T> addList(Collection<? extends T> list) {
        sectionContainers.add(new SectionContainer<T>());
        resolveCurrentSection().setList(list);
        return this;
    }

    public Container<T> subTitle(String title) {
        checkIsSectionNotEmpty();
        SectionContainer<T> section = resolveCurrentSection();
        if (section.hasSubtitle()) {
            throw new TechnicalException(
                    "You must make a new call to addList() before call the function addSubTitle");
        }
        section.setSubTitle(title);
        return this;
    }

    public boolean hasTitle() {
        return title != null;
    }

    private void checkIsSectionNotEmpty() {
        // Every section-level call made before the first addList ends here.
        if (sectionContainers.size() == 0) {
            throw new TechnicalException("You must use the addList() function before call the function addSubTitle");
        }
    }

    private SectionContainer<T> resolveCurrentSection() {
        // The current section is the last one added, and every caller either checks for an empty
        // list first or has just added a section, so the index is never -1.
        return sectionContainers.get(sectionContainers.size() - 1);
    }

    /**
     * The field itself is returned, so changes made by the caller alter this container.
     */
    public List<SectionContainer<T>> getSections() {
        return sectionContainers;
    }

    public boolean isOutputNameEmpty() {
        return outputName == null;
    }

    public String getOutputName() {
        return outputName;
    }

    public String getTitle() {
        return title;
    }

    public Align getTitleAlign() {
        return titleAlign;
    }

    public void noHeader() {
        checkIsSectionNotEmpty();
        resolveCurrentSection().setHeader(false);
    }
}
