package ch.brisaren.simpleoutputlist.core;

import ch.brisaren.simpleoutputlist.annotation.style.Align;

import java.util.Collection;

/**
 * Interface à implémenter pour générer une liste dans le format demande
 * 
 */
public interface SimpleOutPutListGenerator<T> {
    /**
     * The generate function of the different implementations
     * 
     * @param fileName Constructed path of the generated file
     * @return The generated object of this implementation
     */
    <R> R generate(String fileName);

    /**
     * Add an element (on top of the document, before the marker)
     * scope: pdf, docx
     *
     * @param values object to put in the element
     */
    void addDetails(Details values);

    /**
     * Add a title
     *
     * @param title
     */
    void addTitle(String title, Align align);

    /**
     * Add a list of objects to the document
     *
     * @param values List to display
     * @param isFirst List to display is the first of the series, if the title is defined, attach to this list.
     */
    void addList(Collection<? extends T> values, boolean isFirst);

    /**
     * Add a sub title
     *
     * @param subTitle Title added
     */
    void addSubtitle(String subTitle);

    /**
     * Jump to a new page
     */
    void jump();

    /**
     * Return the type class of the object returned by the generate function of the corresponding implementation
     *
     * @return Class used by this implementation.
     */
    <I> I getImplementedClass();
}
