/*
 * JPA entity for a named category. Its equality and hash follow the generated id, so two instances
 * loaded separately compare equal once both have ids.
 */
package example;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.validator.NotEmpty;

@Entity
public class Category {

    @Id
    @GeneratedValue
    private Long id;
    @NotEmpty
    @Column(unique = true, length = 30)
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The menus of the page match the chosen category to their items by id. */
    @Override
    public boolean equals(Object other) {
        // An unsaved category (null id) equals only itself, so two new categories stay distinct
        // even with the same name.
        return this == other || other instanceof Category && id != null && id.equals(((Category) other).id);
    }

    @Override
    public int hashCode() {
        // Uses the identity hash while the id is null, matching equals, which then holds only for
        // the same instance.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
