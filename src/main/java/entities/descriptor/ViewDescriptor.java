package entities.descriptor;

import java.util.List;
import java.util.Map;

/**
 * The parts of a page: filters, the table's header, body and footer (each a descriptor, a list,
 * an Object[] row, a group or a table), its actions and the view parameters.
 */
public class ViewDescriptor {

    /**
     * Each part may be null or any of the kinds above; none of them is checked.
     */
    private final Object filterDescriptors;
    private final Object headerDescriptors;
    private final Object bodyDescriptors;
    private final Object footerDescriptors;
    private final List<IActionDescriptor> actions;
    private final Map<String, Object> params;

    public ViewDescriptor(final Object filterDescriptors, final Object headerDescriptors, final Object bodyDescriptors,
            final Object footerDescriptors, final List<IActionDescriptor> actions, final Map<String, Object> params) {
        this.filterDescriptors = filterDescriptors;
        this.headerDescriptors = headerDescriptors;
        this.bodyDescriptors = bodyDescriptors;
        this.footerDescriptors = footerDescriptors;
        // The list and map are kept, not copied, so a caller's later changes show through.
        this.actions = actions;
        this.params = params;
    }

    public Object getFilterDescriptors() {
        return filterDescriptors;
    }

    public Object getHeaderDescriptors() {
        return headerDescriptors;
    }

    public Object getBodyDescriptors() {
        return bodyDescriptors;
    }

    public Object getFooterDescriptors() {
        return footerDescriptors;
    }

    public List<IActionDescriptor> getActions() {
        return actions;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
