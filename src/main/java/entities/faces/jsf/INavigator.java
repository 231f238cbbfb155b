/*
 * Paging contract for a navigator bar: actions move between pages, and getters tell the bar
 * whether to render, which buttons to disable, and which page numbers to show.
 */
package entities.faces.jsf;

@Deprecated
public interface INavigator {

    public boolean getDisabledNavigator();

    public boolean getRenderedNavigator();

    public void actionFirst();

    public boolean getDisabledActionFirst();

    public void actionLast();

    public boolean getDisabledActionLast();

    public void actionNext();

    public boolean getDisabledActionNext();

    public void actionPrevious();

    public boolean getDisabledActionPrevious();

    public int getTotalPages();

    public int getCurrent();
}
