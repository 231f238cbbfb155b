/*
 * Base for page beans that look up the current FacesContext on each call and keep no reference to
 * it. It reads request parameters and scope maps, evaluates EL, and finds the name the bean is
 * stored under. Its faces messages take their text from I18N by key; when the key is missing, the
 * given default is used, and the arguments are formatted into it.
 */
package util.jsf;

import java.io.Serializable;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import util.convert.I18N;

/**
 * Base of a page's backing bean: the request, session and application values, faces messages
 * through I18N, and EL.
 */
public abstract class BackBeanViewPage implements Serializable {

    private static final long serialVersionUID = 1L;

    private static FacesContext context() {
        return FacesContext.getCurrentInstance();
    }

    private static ExternalContext external() {
        return context().getExternalContext();
    }

    /**
     * The request parameters.
     */
    public Map<String, String> getParams() {
        return external().getRequestParameterMap();
    }

    public Object getSessionMapValue(final String key) {
        return external().getSessionMap().get(key);
    }

    public Object getApplicationMapValue(final String key) {
        return external().getApplicationMap().get(key);
    }

    public void addInfoMessage(final String clientId, final String key, final String defaultMessage) {
        addInfoMessage(clientId, key, defaultMessage, null);
    }

    public void addInfoMessage(final String clientId, final String key, final String defaultMessage, final Object[] args) {
        addMessage(FacesMessage.SEVERITY_INFO, clientId, key, defaultMessage, args);
    }

    public void addWarnMessage(final String clientId, final String key, final String defaultMessage) {
        addWarnMessage(clientId, key, defaultMessage, null);
    }

    public void addWarnMessage(final String clientId, final String key, final String defaultMessage, final Object[] args) {
        addMessage(FacesMessage.SEVERITY_WARN, clientId, key, defaultMessage, args);
    }

    public void addErrorMessage(final String clientId, final String key, final String defaultMessage) {
        addErrorMessage(clientId, key, defaultMessage, null);
    }

    public void addErrorMessage(final String clientId, final String key, final String defaultMessage, final Object[] args) {
        addMessage(FacesMessage.SEVERITY_ERROR, clientId, key, defaultMessage, args);
    }

    /**
     * The exception's class name is the key, so a bundle entry for that class replaces the
     * toString() text. A null client id makes the message global.
     */
    public void addExceptionMessage(final Exception exception) {
        addErrorMessage(null, exception.getClass().getName(), exception.toString());
    }

    private static void addMessage(final FacesMessage.Severity severity, final String clientId, final String key,
            final String defaultMessage, final Object[] args) {
        // Only the summary is set and the detail is null. Without arguments the text is used as it
        // is, so braces and quotes stay literal.
        context().addMessage(clientId, new FacesMessage(severity, I18N.getMessage(key, defaultMessage, args), null));
    }

    public Object evalEL(final String expression) {
        return context().getApplication().evaluateExpressionGet(context(), expression, Object.class);
    }

    /**
     * The name under which this bean stands in the request, view, session or application map.
     */
    public String getBackBeanName() {
        FacesContext context = context();
        // Maps are searched from request to application. The view map is read with create=false so
        // the search never creates one, and it is skipped when there is no view root.
        Map<?, ?>[] scopes = {external().getRequestMap(), context.getViewRoot() == null ? null : context.getViewRoot().getViewMap(false),
            external().getSessionMap(), external().getApplicationMap()};
        for (Map<?, ?> scope : scopes) {
            if (scope != null) {
                for (Map.Entry<?, ?> entry : scope.entrySet()) {
                    // Matches by identity, not equals. The first key found, in search order, wins.
                    if (entry.getValue() == this) {
                        return entry.getKey().toString();
                    }
                }
            }
        }
        // Null when the bean is in none of the maps, for example one created with new.
        return null;
    }
}
