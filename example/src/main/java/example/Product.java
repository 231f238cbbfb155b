/*
 * JPA entity for a product with a unique name, a stock quantity, a price, a release date, an
 * availability flag and a many-to-one category. Its methods are plain accessors, and toString
 * returns the name.
 */
package example;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.NotEmpty;

@Entity
public class Product {

    @Id
    @GeneratedValue
    private Long id;
    /**
     * The name must be non-empty and unique, with at most 40 characters; EntityPropertyDescriptor
     * reports this length as the display width of this text property.
     */
    @NotEmpty
    @Column(unique = true, length = 40)
    private String name;
    private Integer quantity;
    /**
     * Precision 10 and scale 2 allow up to 8 integer digits and 2 decimals, for example
     * 12345678.99; the descriptor reads these as the property's precision and scale.
     */
    @Column(precision = 10, scale = 2, columnDefinition = "numeric(10,2)")
    private BigDecimal price;
    /**
     * Only the date part is stored, and PropertyType.converter maps it to DATE rather than
     * DATETIME.
     */
    @Temporal(TemporalType.DATE)
    private Date released;
    private boolean available;
    /**
     * EntityPropertyDescriptor reports this property as ENTITY_MANY_TO_ONE before looking at its
     * Java type.
     */
    @ManyToOne
    private Category category;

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

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Date getReleased() {
        return released;
    }

    public void setReleased(Date released) {
        this.released = released;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    @Override
    public String toString() {
        return name;
    }
}
